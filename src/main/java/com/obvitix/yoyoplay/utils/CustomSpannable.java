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
     * Bolds the first regex match of texttofind in text. Colors the first match of textToColor
     * with R.color.orange; textToColor is a pattern to search for, not the color used.
     */
    public static Spannable getSpannable(String text, String texttofind, Context context, String textToColor) {
        Spannable word = new SpannableString(text);
        Log.d(TAG, "getSpannable: text " + text + " " + texttofind);

        // Both strings are compiled as regular expressions, so metacharacters need escaping and
        // invalid syntax throws PatternSyntaxException. A pattern with no match leaves the text
        // unstyled.
        final Pattern boldPattern = Pattern.compile(texttofind);
        final Pattern colorPattern = Pattern.compile(textToColor);
        Matcher boldMatcher = boldPattern.matcher(text);
        Matcher colorMatcher = colorPattern.matcher(text);
        if (boldMatcher.find()) {
            Log.d(TAG, "getSpannable: text found " + text + " " + texttofind);
            word.setSpan(new StyleSpan(Typeface.BOLD), boldMatcher.start(), boldMatcher.end(), 0);  // Span to bold
        }
        if (colorMatcher.find()) {
            Log.d(TAG, "getSpannable: text found " + text + " " + texttofind);
            word.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange)), colorMatcher.start(), colorMatcher.end(), 0);  // Span to set text color to some RGB value
        }
        return word;
    }
}
