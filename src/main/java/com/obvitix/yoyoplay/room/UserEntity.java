/*
 * Holds one cached user as a Room row. The constructor takes every stored field except local_id,
 * which SQLite assigns on insert; when reading rows, Room fills local_id through setLocal_id
 * because the constructor has no parameter for it. The getters are how Room reads each column when
 * writing. Every column ends up NOT NULL: the String and Boolean fields through @NonNull, and
 * local_id and priority because they are primitives.
 */
package com.obvitix.yoyoplay.room;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A user row in "users_table". local_id orders the rows; the Firestore user id is in column id,
 * unique, so inserting a known user is ignored.
 */
@Entity(tableName = "users_table", indices = {@Index(value = "id", unique = true)})
public class UserEntity {

    // A new object holds 0 here; with autoGenerate, Room treats 0 as unset and lets SQLite pick
    // the next AUTOINCREMENT value.
    @PrimaryKey(autoGenerate = true)
    private int local_id;

    // The field name and the column name differ: the column is id, and the unique index in the
    // entity annotation names the column, not user_id.
    @NonNull
    @ColumnInfo(name = "id")
    private String user_id;

    @NonNull
    private String sprite;

    @NonNull
    private String profile_photo;

    // Room stores this Boolean as 0 or 1 in an INTEGER column.
    @NonNull
    private Boolean verified;

    @NonNull
    private String username;

    @NonNull
    private String dob;

    @NonNull
    private String status;

    private long priority;

    // Room can build rows through this constructor because its parameter names match the field
    // names.
    public UserEntity(@NonNull String user_id, @NonNull String sprite, @NonNull String profile_photo,
                      @NonNull Boolean verified, @NonNull String username, @NonNull String dob,
                      @NonNull String status, long priority) {
        this.user_id = user_id;
        this.sprite = sprite;
        this.profile_photo = profile_photo;
        this.verified = verified;
        this.username = username;
        this.dob = dob;
        this.status = status;
        this.priority = priority;
    }

    public int getLocal_id() {
        return local_id;
    }

    public void setLocal_id(int local_id) {
        this.local_id = local_id;
    }

    @NonNull
    public String getUser_id() {
        return user_id;
    }

    @NonNull
    public String getSprite() {
        return sprite;
    }

    @NonNull
    public String getProfile_photo() {
        return profile_photo;
    }

    @NonNull
    public Boolean getVerified() {
        return verified;
    }

    @NonNull
    public String getUsername() {
        return username;
    }

    @NonNull
    public String getDob() {
        return dob;
    }

    @NonNull
    public String getStatus() {
        return status;
    }

    public long getPriority() {
        return priority;
    }
}
