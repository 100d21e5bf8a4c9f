/*
 * Holds string constants shared across the app: ad identifiers for app, rewarded, interstitial and
 * banner placements, small text fragments for building display strings, link and storage
 * locations, a preference key suffix, and two intent action names. PlayActivity compares the
 * launching intent's action against NOTE_TARGET and MESSAGING_EVENT to decide where the invite
 * reference comes from.
 */
package com.obvitix.yoyoplay;

/**
 * Keeps the compiler and IDE from warning about constants that nothing references.
 */
@SuppressWarnings("unused")
public class Constants {

    public static final String adCode = "YOUR_ADMOB_APP_ID";
    public static final String RewardCode = "YOUR_REWARDED_AD_UNIT_ID";
    public static final String FullCode = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String tempCode = "ca-app-pub-3940256099942544~3347511713";
    public static final String tempreward = "ca-app-pub-3940256099942544/5224354917";
    public static final String tempinter = "ca-app-pub-3940256099942544/1033173712";
    public static final String livebanner= "YOUR_BANNER_AD_UNIT_ID";
    public static final String tempbanner = "ca-app-pub-3940256099942544/6300978111";


    public static final String SPACE_JAM = " ";
    public static final String ENTER = "\n";
    public static final String ZERO_SUM = "000000~000000~000000~000000~000000~000000";
    public static final String FIRE_SEARCH = "\uf8ff";
    public static final String FIREBASE_IMAGE_STORAGE = "photos/users/";
    public static final String OPEN_BLACKET = " ( ";
    public static final String CLOSE_BLACKET = " ) ";
    /**
     * When the launching intent carries this action, PlayActivity.checkFilters reads the user id
     * extra from it and stores that as the invite reference.
     */
    public static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String SAVED_RECYCLER_VIEW_STATUS_ID ="_id" ;
    public static final String DOMAIN_LINK = "https://emojiapp.example";
    public static final String PAGE_LINK = "https://links.emojiapp.example";
    public static final String BLANKO = "";
    /**
     * Checked first in PlayActivity.checkFilters, ahead of MESSAGING_EVENT; both actions lead to
     * the same handling.
     */
    public static final String NOTE_TARGET = "NOTETARGET";
    public static final String DEFAULT_SPRITE = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/photos%2Fusers%2FYOUR_USER_ID%2Frequest_talkey-MDlHc9Nf7lUm0hzLXyn?alt=media&token=YOUR_STORAGE_TOKEN";
    public static final String DEFAULT_URL = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/toons%2Ftoon_heads%2Ftoon_head_default_icon.png?alt=media&token=YOUR_STORAGE_TOKEN";

}
