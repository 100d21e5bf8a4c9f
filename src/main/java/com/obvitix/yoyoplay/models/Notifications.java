/*
 * A notification record linking an acting user, a post, an optional comment, a type, a seen state,
 * a priority and a rating. It crosses component boundaries as a Parcel, with User, Poster and
 * Comments nested as their own parcelables. The Parcel constructor and writeToParcel must keep the
 * same field order and types. Nullable Booleans use the same one-byte encoding as the other
 * models.
 */
package com.obvitix.yoyoplay.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Notifications implements Parcelable {
    private User user_data;
    private Poster post_data;
    private Comments comments;
    private String long_time;
    private String type;
    private String post_id, post_comment_key, user_id, user_post_id;
    /**
     * Defaults to empty only for objects built with the no-argument constructor. A parcelled copy
     * takes whatever was written, which can be null.
     */
    private String post_url = "";
    private Boolean follow_current,background;
    private float rated;
    private long priority;
    private int seen,position;

    public Notifications() {

    }

    /**
     * The order of reads follows writeToParcel exactly. Changing either side without the other
     * misaligns every later field.
     */
    protected Notifications(Parcel in) {
        long_time = in.readString();
        post_id = in.readString();
        post_url = in.readString();
        post_comment_key = in.readString();
        seen = in.readInt();
        position = in.readInt();
        byte tmpFollowCurrent = in.readByte();
        // A byte of 0 gives null, 1 gives true, and 2 or anything else gives false.
        follow_current = tmpFollowCurrent == 0 ? null : tmpFollowCurrent == 1;
        user_data = in.readParcelable(User.class.getClassLoader());
        user_id = in.readString();
        user_post_id = in.readString();
        byte tmpBackground = in.readByte();
        background = tmpBackground == 0 ? null : tmpBackground == 1;
        type = in.readString();
        // Each nested object is rebuilt through its own CREATOR. Poster and Comments must keep
        // their own read and write orders in step for this to work.
        post_data = in.readParcelable(Poster.class.getClassLoader());
        comments = in.readParcelable(Comments.class.getClassLoader());
        priority = in.readLong();
        rated = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(long_time);
        dest.writeString(post_id);
        dest.writeString(post_url);
        dest.writeString(post_comment_key);
        dest.writeInt(seen);
        dest.writeInt(position);
        // Encodes null as 0, true as 1 and false as 2, so a missing flag survives the round trip
        // as null.
        dest.writeByte((byte) (follow_current == null ? 0 : follow_current ? 1 : 2));
        dest.writeParcelable(user_data, flags);
        dest.writeString(user_id);
        dest.writeString(user_post_id);
        dest.writeByte((byte) (background == null ? 0 : background ? 1 : 2));
        dest.writeString(type);
        dest.writeParcelable(post_data, flags);
        // A null comments value is written as a null marker and reads back as null.
        dest.writeParcelable(comments, flags);
        dest.writeLong(priority);
        dest.writeFloat(rated);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Notifications> CREATOR = new Creator<Notifications>() {
        @Override
        public Notifications createFromParcel(Parcel in) {
            return new Notifications(in);
        }

        @Override
        public Notifications[] newArray(int size) {
            return new Notifications[size];
        }
    };

    public Boolean getBackground() {
        return background;
    }

    public void setBackground( Boolean background ) {
        this.background = background;
    }

    public void setPost_comment_key(String post_comment_key) {
        this.post_comment_key = post_comment_key;
    }

    public void setRated(float rated) {
        this.rated = rated;
    }

    /**
     * The priority is carried through the parcel as a long alongside the other fields.
     */
    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public void setUser_post_id(String user_post_id) {
        this.user_post_id = user_post_id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public void setPost_url(String post_url) {
        this.post_url = post_url;
    }
}
