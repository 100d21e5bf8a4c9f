package com.obvitix.yoyoplay.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.obvitix.yoyoplay.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomSpannable {
    public static final String TAG = "CustomSpannable";

    /**
     * Bolds the first regex match of texttofind in pattern. Colors the first match of color with
     * R.color.orange; color is a pattern to search for, not the color used.
     */
    public static Spannable getSpannable(String pattern, String texttofind, Context context, String color) {
        Spannable word = new SpannableString(pattern);
        Log.d(TAG, "getSpannable: text " + pattern + " " + texttofind);

        // Both strings are compiled as regular expressions, so metacharacters need escaping and
        // invalid syntax throws PatternSyntaxException. A pattern with no match leaves the text
        // unstyled.
        final Pattern pattern1 = Pattern.compile(texttofind);
        final Pattern pattern2 = Pattern.compile(color);
        Matcher matcher1 = pattern1.matcher(pattern);
        Matcher matcher2 = pattern2.matcher(pattern);
        if (matcher1.find()) {
            Log.d(TAG, "getSpannable: text found " + pattern + " " + texttofind);
            word.setSpan(new StyleSpan(Typeface.BOLD), matcher1.start(), matcher1.end(), 0);  // Span to bold
        }
        if (matcher2.find()) {
            Log.d(TAG, "getSpannable: text found " + pattern + " " + texttofind);
            word.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange)), matcher2.start(), matcher2.end(), 0);  // Span to set text color to some RGB value
        }
        return word;
    }
}
