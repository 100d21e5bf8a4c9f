/*
 * A data holder that Room maps to one row of the games table, with one column per private field
 * and user_id as the primary key. Room reads and writes the rows through the getters and setters.
 * The 22-argument constructor fills every field in the table's column order. The static
 * DIFF_CALLBACK lets list adapters find changed rows: it pairs rows by timestamp and then compares
 * them with equals.
 */
package com.obvitix.yoyoplay.room;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "games")
public class KaraokeyNote {

    /**
     * List diffing uses this callback to pair old and new rows. Identity comes from timestamp, not
     * from the user_id key. Two notes with equal timestamps count as the same item, and a note
     * whose timestamp changes looks like one row removed and another added.
     */
    public static DiffUtil.ItemCallback<KaraokeyNote> DIFF_CALLBACK = new DiffUtil.ItemCallback<KaraokeyNote>(){
        @Override
        public boolean areItemsTheSame(@NonNull KaraokeyNote oldItem, @NonNull KaraokeyNote newItem) {
            return oldItem.getTimestamp() == newItem.getTimestamp();
        }

        @Override
        public boolean areContentsTheSame(@NonNull KaraokeyNote oldItem, @NonNull KaraokeyNote newItem) {
            // The contents check passes both notes to equals and runs only for pairs that
            // areItemsTheSame has already matched.
            return oldItem.equals(newItem);
        }
    };

    /**
     * The primary key of the games table. Because the DAO inserts with IGNORE, a second note with
     * the same user_id is not stored.
     */
    @NonNull
    @PrimaryKey
    private String user_id;

    @NonNull
    private String sprite;

    @NonNull
    private String profile_photo;

    /**
     * Boolean wrappers such as verified and played are stored as INTEGER columns marked NOT NULL.
     */
    @NonNull
    private Boolean verified;

    @NonNull
    private String username;

    @NonNull
    private String dob;

    @NonNull
    private String status;

    @NonNull
    private int score_one;

    @NonNull
    private int score_two;

    @NonNull
    private int os_one;

    @NonNull
    private int os_two;

    /**
     * DIFF_CALLBACK also uses timestamp to decide item identity.
     */
    @NonNull
    private long timestamp;

    /**
     * online_one and online_two are the only columns without NOT NULL in the table, so a row may
     * store null here.
     */
    @Nullable
    private Boolean online_one;

    @Nullable
    private Boolean online_two;

    @NonNull
    private String last_play;

    @NonNull
    private String player_one;

    @NonNull
    private String app;

    @NonNull
    private Boolean played;

    @NonNull
    private String talkey_path;

    @NonNull
    private String map_back;

    @NonNull
    private String map_now;

    @NonNull
    private String map_sel;

    /**
     * Every reference field stays null until a setter fills it. Their columns are NOT NULL, so
     * every field except online_one and online_two needs a value before the note is written.
     */
    public KaraokeyNote(){}

    /**
     * Takes each field in declaration order, which is also the column order of the games table.
     * Only online_one and online_two may be passed as null.
     */
    public KaraokeyNote(@NonNull String user_id, @NonNull String sprite, @NonNull String profile_photo,
                        @NonNull Boolean verified, @NonNull String username, @NonNull String dob, @NonNull String status,
                        @NonNull int score_one, @NonNull int score_two, @NonNull int os_one, @NonNull int os_two,
                        @NonNull long timestamp, @Nullable Boolean online_one, @Nullable Boolean online_two,
                        @NonNull String last_play, @NonNull String player_one, @NonNull String app, @NonNull Boolean played,
                        @NonNull String talkey_path, @NonNull String map_back, @NonNull String map_now, @NonNull String map_sel) {
        this.user_id = user_id;
        this.sprite = sprite;
        this.profile_photo = profile_photo;
        this.verified = verified;
        this.username = username;
        this.dob = dob;
        this.status = status;
        this.score_one = score_one;
        this.score_two = score_two;
        this.os_one = os_one;
        this.os_two = os_two;
        this.timestamp = timestamp;
        this.online_one = online_one;
        this.online_two = online_two;
        this.last_play = last_play;
        this.player_one = player_one;
        this.app = app;
        this.played = played;
        this.talkey_path = talkey_path;
        this.map_back = map_back;
        this.map_now = map_now;
        this.map_sel = map_sel;
    }

    public void setSprite(@NonNull String sprite) {
        this.sprite = sprite;
    }

    public void setProfile_photo(@NonNull String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public void setVerified(@NonNull Boolean verified) {
        this.verified = verified;
    }

    public void setUsername(@NonNull String username) {
        this.username = username;
    }

    public void setApp(@NonNull String app) {
        this.app = app;
    }

    public void setScore_one(@NonNull int score_one) {
        this.score_one = score_one;
    }

    public void setScore_two(@NonNull int score_two) {
        this.score_two = score_two;
    }

    public void setOs_one(@NonNull int os_one) {
        this.os_one = os_one;
    }

    public void setOs_two(@NonNull int os_two) {
        this.os_two = os_two;
    }

    /**
     * Update finds its row by this key, so changing user_id on a stored note makes a later update
     * target the row under the new id, or no row at all.
     */
    public void setUser_id(@NonNull String user_id) {
        this.user_id = user_id;
    }

    /**
     * Changing the timestamp changes how DIFF_CALLBACK pairs this note with its earlier version.
     */
    public void setTimestamp(@NonNull long timestamp) {
        this.timestamp = timestamp;
    }

    public void setOnline_one(@Nullable Boolean online_one) {
        this.online_one = online_one;
    }

    public void setOnline_two(@Nullable Boolean online_two) {
        this.online_two = online_two;
    }

    public void setLast_play(@NonNull String last_play) {
        this.last_play = last_play;
    }

    public void setPlayer_one(@NonNull String player_one) {
        this.player_one = player_one;
    }

    public void setPlayed(@NonNull Boolean played) {
        this.played = played;
    }

    public void setTalkey_path(@NonNull String talkey_path) {
        this.talkey_path = talkey_path;
    }

    public void setMap_back(@NonNull String map_back) {
        this.map_back = map_back;
    }

    public void setMap_now(@NonNull String map_now) {
        this.map_now = map_now;
    }

    public void setMap_sel(@NonNull String map_sel) {
        this.map_sel = map_sel;
    }

    public void setDob(@NonNull String dob) {
        this.dob = dob;
    }

    public void setStatus(@NonNull String status) {
        this.status = status;
    }

    public String getDob() {
        return dob;
    }

    public String getStatus() {
        return status;
    }

    public String getTalkey_path() {
        return talkey_path;
    }

    public String getMap_back() {
        return map_back;
    }

    public String getMap_now() {
        return map_now;
    }

    public String getMap_sel() {
        return map_sel;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getSprite() {
        return sprite;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public Boolean getVerified() {
        return verified;
    }

    public String getUsername() {
        return username;
    }

    public int getScore_one() {
        return score_one;
    }

    public int getScore_two() {
        return score_two;
    }

    public int getOs_one() {
        return os_one;
    }

    public int getOs_two() {
        return os_two;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * May return null, so unboxing the result to boolean without a check throws a
     * NullPointerException.
     */
    public Boolean getOnline_one() {
        return online_one;
    }

    public Boolean getOnline_two() {
        return online_two;
    }

    public String getLast_play() {
        return last_play;
    }

    public String getPlayer_one() {
        return player_one;
    }

    public String getApp() {
        return app;
    }

    /**
     * Returns the wrapper, which stays null on a note built with the empty constructor until
     * setPlayed runs.
     */
    public Boolean getPlayed() {
        return played;
    }
}
