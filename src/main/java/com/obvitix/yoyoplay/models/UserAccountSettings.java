/*
 * Holds one user's profile texts and follower counts as plain fields with getters and setters, and
 * copies them into and out of a Parcel in a fixed order. The no-argument constructor plus setters
 * lets an instance be created empty and filled in, the way property-based mappers build objects.
 */
package com.obvitix.yoyoplay.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's account settings from the Realtime Database node of the same name. Parcelable, so it
 * can travel in a Bundle to the settings screen.
 */
public class UserAccountSettings implements Parcelable {
    private String display_name;
    private String dob;
    private String sex;
    private String relation;
    private String website;
    private long followers;
    private long following;

    /**
     * An empty instance has null strings and zero counts.
     */
    public UserAccountSettings() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: five strings, then followers, then
     * following. Reordering either side shifts every later field.
     */
    protected UserAccountSettings(Parcel in) {
        display_name = in.readString();
        dob = in.readString();
        sex = in.readString();
        relation = in.readString();
        website = in.readString();
        followers = in.readLong();
        following = in.readLong();
    }

    /**
     * Parcelable needs this static field, named CREATOR, to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<UserAccountSettings> CREATOR = new Creator<UserAccountSettings>() {
        @Override
        public UserAccountSettings createFromParcel(Parcel in) {
            return new UserAccountSettings(in);
        }

        @Override
        public UserAccountSettings[] newArray(int size) {
            return new UserAccountSettings[size];
        }
    };

    /**
     * A null string is written as null and read back as null, so unset fields survive the trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(display_name);
        dest.writeString(dob);
        dest.writeString(sex);
        dest.writeString(relation);
        dest.writeString(website);
        dest.writeLong(followers);
        dest.writeLong(following);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public long getFollowers() {
        return followers;
    }

    public void setFollowers(long followers) {
        this.followers = followers;
    }

    public long getFollowing() {
        return following;
    }

    public void setFollowing(long following) {
        this.following = following;
    }
}
