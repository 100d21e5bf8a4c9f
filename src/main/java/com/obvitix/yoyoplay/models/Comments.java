/*
 * A comment record that can be passed between Android components as a Parcel. It holds the
 * author's data, mentioned users, tags, media paths, counters, a bitmap and several nullable
 * flags. The Parcel constructor and writeToParcel must handle the same fields in the same order
 * and with the same types. Each Boolean is packed into one byte that keeps null apart from false.
 */
package com.obvitix.yoyoplay.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Comments implements Parcelable {
    private ArrayList<User> mData;
    private String comment,comment_key,user_id;
    private List<String> mentioned,tags;
    private String long_time;
    private User user_data;
    private String post_key;

    /**
     * Reads must mirror writeToParcel exactly. A field added to only one side shifts every later
     * read and silently corrupts the rest of the object.
     */
    protected Comments(Parcel in) {
        comment = in.readString();
        comment_key = in.readString();
        post_key = in.readString();
        user_id = in.readString();
        // The counters are declared at the bottom of the class. Only the order of reads and writes
        // matters to the parcel, not where a field is declared.
        likes=in.readLong();
        reports=in.readLong();
        mData = in.createTypedArrayList(User.CREATOR);
        image_path = in.readString();
        other_path = in.readString();
        talkey_path = in.readString();
        talkey_created = in.readString();
        duration = in.readString();
        height = in.readInt();
        mentioned = in.createStringArrayList();
        long_time = in.readString();
        tags = in.createStringArrayList();
        user_data = in.readParcelable(User.class.getClassLoader());
        // Three-state decoding: 0 gives null, 1 gives true, and any other byte gives false. For
        // example, 2 gives false.
        byte tmpLikeCurrent = in.readByte();
        likeCurrent = tmpLikeCurrent == 0 ? null : tmpLikeCurrent == 1;
        byte tmpLikexCurrent = in.readByte();
        likexCurrent = tmpLikexCurrent == 0 ? null : tmpLikexCurrent == 1;
        byte tmpMoreCurrent = in.readByte();
        moreCurrent = tmpMoreCurrent == 0 ? null : tmpMoreCurrent == 1;
        byte tmpHighlightCurrent = in.readByte();
        highlightCurrent = tmpHighlightCurrent == 0 ? null : tmpHighlightCurrent == 1;
        byte tmpReplies = in.readByte();
        replies = tmpReplies == 0 ? null : tmpReplies == 1;
        plays=in.readLong();
        byte tmpPlayed = in.readByte();
        played = tmpPlayed == 0 ? null : tmpPlayed == 1;
        // A bitmap written as null reads back as null.
        map_it = in.readParcelable(Bitmap.class.getClassLoader());
        replied = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(comment);
        dest.writeString(comment_key);
        dest.writeString(post_key);
        dest.writeString(user_id);
        dest.writeLong(likes);
        dest.writeLong(reports);
        dest.writeTypedList(mData);
        dest.writeString(image_path);
        dest.writeString(other_path);
        dest.writeString(talkey_path);
        dest.writeString(talkey_created);
        dest.writeString(duration);
        dest.writeInt(height);
        dest.writeStringList(mentioned);
        dest.writeString(long_time);
        dest.writeStringList(tags);
        dest.writeParcelable(user_data, flags);
        // The encoding here, null to 0, true to 1 and false to 2, is the one the constructor
        // decodes.
        dest.writeByte((byte) (likeCurrent == null ? 0 : likeCurrent ? 1 : 2));
        dest.writeByte((byte) (likexCurrent == null ? 0 : likexCurrent ? 1 : 2));
        dest.writeByte((byte) (moreCurrent == null ? 0 : moreCurrent ? 1 : 2));
        dest.writeByte((byte) (highlightCurrent == null ? 0 : highlightCurrent ? 1 : 2));
        dest.writeByte((byte) (replies == null ? 0 : replies ? 1 : 2));
        dest.writeLong(plays);
        dest.writeByte((byte) (played == null ? 0 : played ? 1 : 2));
        dest.writeParcelable(map_it, flags);
        dest.writeString(replied);
    }
    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Parcel looks up this public static field by name to rebuild a Comments, including when it is
     * nested inside Notifications.
     */
    public static final Creator<Comments> CREATOR = new Creator<Comments>() {
        @Override
        public Comments createFromParcel(Parcel in) {
            return new Comments(in);
        }

        @Override
        public Comments[] newArray(int size) {
            return new Comments[size];
        }
    };

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    /**
     * These fields are declared after the methods but still belong to the parcel layout above.
     */
    private long likes,reports,plays;
    private String image_path,replied;
    private int height;
    private String talkey_path;
    private String talkey_created,other_path;
    private Boolean likeCurrent,highlightCurrent,likexCurrent,played;
    private String duration;
    private Boolean moreCurrent,replies;
    private Bitmap map_it;
}
