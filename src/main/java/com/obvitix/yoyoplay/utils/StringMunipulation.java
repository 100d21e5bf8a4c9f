/*
 * Replaces every space in a username with the text of the period string resource; a null username
 * throws.
 */
package com.obvitix.yoyoplay.utils;

import android.content.Context;

import com.obvitix.yoyoplay.R;

public class StringMunipulation {

    public static String condenseUsername(String username, Context context) {
        return username.replace(" ", context.getString(R.string.period));

    }
}
