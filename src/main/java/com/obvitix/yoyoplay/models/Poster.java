/*
 * A post record that Firestore maps to and from documents and that the app passes between
 * components as a Parcel. It holds media paths, captions, tag lists, author data, counters and
 * many nullable flags. The Parcel constructor and writeToParcel list every field in one shared
 * order, and each nullable Boolean is packed into a single byte. getUsername is excluded from
 * Firestore's mapping, so username is left out when a post is written, though setUsername can
 * still fill it.
 */
package com.obvitix.yoyoplay.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.firestore.Exclude;

import java.util.ArrayList;
import java.util.List;

public class Poster implements Parcelable {
    /**
     * A typed list of users, written with writeTypedList and rebuilt with User.CREATOR.
     */
    private ArrayList<User> mData;
    private String caption;
    private Boolean online,live;
    private int pac;
    private String long_time,image_path,other_path,vid_path;
    private long challenge;
    private String pic,talkey_path,stickey_path,background;
    private String username;
    private List<String> tags;
    private List<String> imgs;
    private String post_id, user_id, comment_key;
    private User user_data;
    private Boolean played,sponsor, official;
    /**
     * Here comments is a count stored as a long, not the Comments model.
     */
    private long likes, comments, plays,reports;
    private String about,sponsorship,duration,pathey;
    private List<String> tagged,mentioned;
    /**
     * Like the other Boolean fields, these can be null, and the parcel keeps null apart from
     * false.
     */
    private Boolean likeCurrent,likexCurrent,moreCurrent,sharedCurrent,blocked;
    private String end_date,other_id;
    private long shared,seen,priority;
    private Boolean isPublish;
    private int position;

    /** Firestore's object mapping builds a post through this constructor. */
    public Poster() {
    }

    /**
     * Every read matches the write in the same position in writeToParcel. Skipping or reordering
     * one field shifts every field after it, for example making likes read the bytes of comments.
     */
    protected Poster(Parcel in) {
        caption = in.readString();
        byte tmpOnline = in.readByte();
        // 0 gives null, 1 gives true, and 2 gives false.
        online = tmpOnline == 0 ? null : tmpOnline == 1;
        pac = in.readInt();
        long_time = in.readString();
        image_path = in.readString();
        other_path = in.readString();
        vid_path = in.readString();
        challenge = in.readLong();
        talkey_path = in.readString();
        stickey_path = in.readString();
        background = in.readString();
        post_id = in.readString();
        user_id = in.readString();
        // A list written as null comes back as null, not as an empty list.
        tags = in.createStringArrayList();
        imgs = in.createStringArrayList();
        byte tmpLive = in.readByte();
        live = tmpLive == 0 ? null : tmpLive == 1;
        // Rebuilds each user through User.CREATOR, so User must keep its own parcel order intact.
        mData = in.createTypedArrayList(User.CREATOR);
        user_data = in.readParcelable(User.class.getClassLoader());
        byte tmpSponsor = in.readByte();
        sponsor = tmpSponsor == 0 ? null : tmpSponsor == 1;
        pic = in.readString();
        username = in.readString();
        comment_key = in.readString();
        likes = in.readLong();
        comments = in.readLong();
        plays = in.readLong();
        byte tmpPlayed = in.readByte();
        played = tmpPlayed == 0 ? null : tmpPlayed == 1;
        about = in.readString();
        tagged = in.createStringArrayList();
        byte tmpOfficial = in.readByte();
        official = tmpOfficial == 0 ? null : tmpOfficial == 1;
        sponsorship = in.readString();
        end_date = in.readString();
        byte tmpLikeCurrent = in.readByte();
        likeCurrent = tmpLikeCurrent == 0 ? null : tmpLikeCurrent == 1;
        byte tmpLikexCurrent = in.readByte();
        likexCurrent = tmpLikexCurrent == 0 ? null : tmpLikexCurrent == 1;
        byte tmpSharedCurrent = in.readByte();
        sharedCurrent = tmpSharedCurrent == 0 ? null : tmpSharedCurrent == 1;
        seen = in.readLong();
        shared = in.readLong();
        pathey = in.readString();
        mentioned = in.createStringArrayList();
        byte tmpIsPublish = in.readByte();
        isPublish = tmpIsPublish == 0 ? null : tmpIsPublish == 1;
        // Fields near the end were placed in the same relative position on both sides. A new field
        // must go at one matching spot in both methods.
        priority = in.readLong();
        position = in.readInt();
        other_id = in.readString();
        reports = in.readLong();
        duration = in.readString();
        byte tmpMoreCurrent = in.readByte();
        moreCurrent = tmpMoreCurrent == 0 ? null : tmpMoreCurrent == 1;
        byte tmpBlocked = in.readByte();
        blocked = tmpBlocked == 0 ? null : tmpBlocked == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caption);
        // Encodes null as 0, true as 1 and false as 2, matching the decoding in the constructor.
        dest.writeByte((byte) (online == null ? 0 : online ? 1 : 2));
        dest.writeInt(pac);
        dest.writeString(long_time);
        dest.writeString(image_path);
        dest.writeString(other_path);
        dest.writeString(vid_path);
        dest.writeLong(challenge);
        dest.writeString(talkey_path);
        dest.writeString(stickey_path);
        dest.writeString(background);
        dest.writeString(post_id);
        dest.writeString(user_id);
        dest.writeStringList(tags);
        dest.writeStringList(imgs);
        dest.writeByte((byte) (live == null ? 0 : live ? 1 : 2));
        // Each user is written through its own writeToParcel.
        dest.writeTypedList(mData);
        dest.writeParcelable(user_data, flags);
        dest.writeByte((byte) (sponsor == null ? 0 : sponsor ? 1 : 2));
        dest.writeString(pic);
        dest.writeString(username);
        dest.writeString(comment_key);
        dest.writeLong(likes);
        dest.writeLong(comments);
        dest.writeLong(plays);
        dest.writeByte((byte) (played == null ? 0 : played ? 1 : 2));
        dest.writeString(about);
        dest.writeStringList(tagged);
        dest.writeByte((byte) (official == null ? 0 : official ? 1 : 2));
        dest.writeString(sponsorship);
        dest.writeString(end_date);
        dest.writeByte((byte) (likeCurrent == null ? 0 : likeCurrent ? 1 : 2));
        dest.writeByte((byte) (likexCurrent == null ? 0 : likexCurrent ? 1 : 2));
        dest.writeByte((byte) (sharedCurrent == null ? 0 : sharedCurrent ? 1 : 2));
        dest.writeLong(seen);
        dest.writeLong(shared);
        dest.writeString(pathey);
        dest.writeStringList(mentioned);
        dest.writeByte((byte) (isPublish == null ? 0 : isPublish ? 1 : 2));
        dest.writeLong(priority);
        dest.writeInt(position);
        dest.writeString(other_id);
        dest.writeLong(reports);
        dest.writeString(duration);
        dest.writeByte((byte) (moreCurrent == null ? 0 : moreCurrent ? 1 : 2));
        // blocked is the last field on both sides, so nothing follows it in the parcel.
        dest.writeByte((byte) (blocked == null ? 0 : blocked ? 1 : 2));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel finds this public static field by name to rebuild posts, including ones nested inside
     * Notifications.
     */
    public static final Creator<Poster> CREATOR = new Creator<Poster>() {
        @Override
        public Poster createFromParcel(Parcel in) {
            return new Poster(in);
        }

        @Override
        public Poster[] newArray(int size) {
            return new Poster[size];
        }
    };

    /**
     * In this class background is a String path or value, unlike the Boolean background in
     * Notifications.
     */
    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }


    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Firestore skips this getter when turning a Poster into a document, so username is not
     * stored. Parcelling still carries it.
     */
    @Exclude
    public String getUsername(){
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
