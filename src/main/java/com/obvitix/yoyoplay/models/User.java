/*
 * Holds one user's profile as read from a Firestore user document, and carries it between Android
 * components as a Parcelable. Firestore mapping goes through the public accessors and the
 * no-argument constructor. @DocumentId fills user_id from the document's id, and @Exclude keeps
 * the id and the bitmap out of what gets written back. The Parcel constructor reads every field in
 * exactly the order writeToParcel writes them, so the two must always change together. Each
 * nullable Boolean travels as one byte: 0 for null, 1 for true, 2 for false.
 */
package com.obvitix.yoyoplay.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.firestore.DocumentId;
import com.google.firebase.firestore.Exclude;

import java.util.List;

/**
 * Many fields, such as phone_number, exits, blocked, end_date and position, have no accessor here.
 * Within this class they are set only by the Parcel constructor, and they leave it only through
 * writeToParcel.
 */
public class User implements Parcelable {
    /**
     * When toObject maps a document, Firestore fills this with the document id rather than with a
     * stored field.
     */
    @DocumentId
    private String user_id;
    private String sprite;
    private String profile_photo;
    private Boolean verified;
    private String username;
    private String dob;
    private String status;
    private String phone_number;
    private String ref_number;
    private Boolean update;
    private Boolean online;
    private Boolean exits;
    private Boolean state;
    private Boolean action_req;
    private long last_su_dated;
    private Boolean blocked;
    private Boolean admin;
    private Boolean verify_req;
    /**
     * publish and sponsor start as false only for objects built with the no-argument constructor.
     * The Parcel constructor can still set them to null when a 0 byte was written.
     */
    private Boolean publish = false;
    private Boolean sponsor = false;
    private List<String> walkeys_backup;
    private String last_seen;
    private List<String> walkeys;
    private Boolean biz;
    private long priority;
    private long referred;
    private String end_date;
    private String other_id;
    private Bitmap bitmap;
    private Boolean artist;
    private int from_id;
    private String full_emoji_icon;
    private int position;

    /**
     * Firestore's toObject needs a no-argument constructor so it can create the object before it
     * fills the fields through the setters.
     */
    public User() {
    }

    /**
     * Android looks up this static field to rebuild a User from a Parcel. createFromParcel hands
     * the Parcel to the protected constructor below.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Only allocates the array: every element starts as null.
            return new User[size];
        }
    };

    public String getSprite() {
        return sprite;
    }

    public void setSprite(String sprite) {
        this.sprite = sprite;
    }


    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setReferred(long referred) {
        this.referred = referred;
    }

    public void setRef_number(String ref_number) {
        this.ref_number = ref_number;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public void setAdmin(Boolean admin) {
        this.admin = admin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public void setVerify_req(Boolean verify_req) {
        this.verify_req = verify_req;
    }

    public List<String> getWalkeys() {
        return walkeys;
    }

    public void setWalkeys(List<String> walkeys) {
        this.walkeys = walkeys;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Exclude
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setBiz(Boolean biz) {
        this.biz = biz;
    }

    public String getProfile_photo() {
        return profile_photo;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public String getFull_emoji_icon() {
        return full_emoji_icon;
    }

    public void setFull_emoji_icon(String full_emoji_icon) {
        this.full_emoji_icon = full_emoji_icon;
    }
    @Exclude
    public Bitmap getBitmap() {
        return bitmap;
    }
    @Exclude
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setArtist(Boolean artist) {
        this.artist = artist;
    }

    public void setWalkeys_backup(List<String> walkeys_backup) {
        this.walkeys_backup = walkeys_backup;
    }

    /**
     * Must read in the same order writeToParcel writes. Reading one field out of step shifts every
     * later value, for example a Boolean byte read as part of a string.
     */
    protected User(Parcel in) {
        user_id = in.readString();
        sprite = in.readString();
        profile_photo = in.readString();
        byte tmpVerified = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and 2 gives false, because 2
        // == 1 is false.
        verified = tmpVerified == 0 ? null : tmpVerified == 1;
        username = in.readString();
        dob = in.readString();
        status = in.readString();
        phone_number = in.readString();
        ref_number = in.readString();
        byte tmpUpdate = in.readByte();
        update = tmpUpdate == 0 ? null : tmpUpdate == 1;
        byte tmpOnline = in.readByte();
        online = tmpOnline == 0 ? null : tmpOnline == 1;
        byte tmpExits = in.readByte();
        exits = tmpExits == 0 ? null : tmpExits == 1;
        byte tmpState = in.readByte();
        state = tmpState == 0 ? null : tmpState == 1;
        byte tmpActionReq = in.readByte();
        action_req = tmpActionReq == 0 ? null : tmpActionReq == 1;
        last_su_dated = in.readLong();
        byte tmpBlocked = in.readByte();
        blocked = tmpBlocked == 0 ? null : tmpBlocked == 1;
        byte tmpAdmin = in.readByte();
        admin = tmpAdmin == 0 ? null : tmpAdmin == 1;
        byte tmpVerifyReq = in.readByte();
        verify_req = tmpVerifyReq == 0 ? null : tmpVerifyReq == 1;
        byte tmpPublish = in.readByte();
        publish = tmpPublish == 0 ? null : tmpPublish == 1;
        byte tmpSponsor = in.readByte();
        sponsor = tmpSponsor == 0 ? null : tmpSponsor == 1;
        last_seen = in.readString();
        // These lists are read back as new ArrayLists. A list written as null comes back as null.
        walkeys = in.createStringArrayList();
        walkeys_backup = in.createStringArrayList();
        byte tmpBiz = in.readByte();
        biz = tmpBiz == 0 ? null : tmpBiz == 1;
        priority = in.readLong();
        referred = in.readLong();
        end_date = in.readString();
        other_id = in.readString();
        // Bitmap's own class loader is passed so the nested Parcelable can be rebuilt. A null
        // bitmap written by writeParcelable reads back as null.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        byte tmpArtist = in.readByte();
        artist = tmpArtist == 0 ? null : tmpArtist == 1;
        from_id = in.readInt();
        full_emoji_icon = in.readString();
        position = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are declared among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(sprite);
        dest.writeString(profile_photo);
        // Example: verified == null writes 0, Boolean.TRUE writes 1, and Boolean.FALSE writes 2.
        // The constructor reverses this mapping.
        dest.writeByte((byte) (verified == null ? 0 : verified ? 1 : 2));
        dest.writeString(username);
        dest.writeString(dob);
        dest.writeString(status);
        dest.writeString(phone_number);
        dest.writeString(ref_number);
        dest.writeByte((byte) (update == null ? 0 : update ? 1 : 2));
        dest.writeByte((byte) (online == null ? 0 : online ? 1 : 2));
        dest.writeByte((byte) (exits == null ? 0 : exits ? 1 : 2));
        dest.writeByte((byte) (state == null ? 0 : state ? 1 : 2));
        dest.writeByte((byte) (action_req == null ? 0 : action_req ? 1 : 2));
        dest.writeLong(last_su_dated);
        dest.writeByte((byte) (blocked == null ? 0 : blocked ? 1 : 2));
        dest.writeByte((byte) (admin == null ? 0 : admin ? 1 : 2));
        dest.writeByte((byte) (verify_req == null ? 0 : verify_req ? 1 : 2));
        dest.writeByte((byte) (publish == null ? 0 : publish ? 1 : 2));
        dest.writeByte((byte) (sponsor == null ? 0 : sponsor ? 1 : 2));
        dest.writeString(last_seen);
        dest.writeStringList(walkeys);
        dest.writeStringList(walkeys_backup);
        dest.writeByte((byte) (biz == null ? 0 : biz ? 1 : 2));
        dest.writeLong(priority);
        dest.writeLong(referred);
        dest.writeString(end_date);
        dest.writeString(other_id);
        // The caller's flags are passed through to the Bitmap's own writeToParcel.
        dest.writeParcelable(bitmap, flags);
        dest.writeByte((byte) (artist == null ? 0 : artist ? 1 : 2));
        dest.writeInt(from_id);
        dest.writeString(full_emoji_icon);
        dest.writeInt(position);
    }
}
