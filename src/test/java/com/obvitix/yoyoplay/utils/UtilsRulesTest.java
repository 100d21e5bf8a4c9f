/*
 * Checks the utils helpers for usernames, styled text and bitmaps: the username condenser, the
 * spannable that bolds a name and colors query matches, the letter avatar, rotation, lossless PNG
 * encoding and sprite merging. Native graphics mode makes Robolectric draw real pixels, which
 * every getPixel assertion depends on. The solid-color bitmaps from plain give each bitmap test
 * inputs whose pixels are known.
 */
package com.obvitix.yoyoplay.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.obvitix.yoyoplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsRulesTest {

    /**
     * The Robolectric application, which supplies resources such as the orange color.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Solid ARGB_8888 bitmap, so any pixel read back from an area left unchanged equals color.
     */
    private static Bitmap plain(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void usernameSpacesBecomePeriods() {
        // Every space becomes a period: three words give two periods.
        assertEquals("gina.gold.star", StringMunipulation.condenseUsername("gina gold star", context));
    }

    @Test
    public void spannableBoldsNameAndColorsQueryAsRegexes() {
        // In "alice\nhi alice" only the leading "alice" at 0 to 5 is bolded, not the one after
        // "hi". The query is a regex, so "l.c" matches "lic" at 1 to 4, and again only that first
        // match is colored orange.
        Spannable text = CustomSpannable.getSpannable("alice\nhi alice", "alice", context, "l.c");
        StyleSpan[] bold = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(0, text.getSpanStart(bold[0]));
        assertEquals(5, text.getSpanEnd(bold[0]));
        ForegroundColorSpan[] color = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, color.length);
        assertEquals(context.getColor(R.color.orange), color[0].getForegroundColor());
        assertEquals(1, text.getSpanStart(color[0]));
        assertEquals(4, text.getSpanEnd(color[0]));

        Spannable none = CustomSpannable.getSpannable("bob\n", "zed", context, "q");
        // When neither name nor query occurs, no span of any type is added, which asking for
        // Object.class checks.
        assertEquals(0, none.getSpans(0, none.length(), Object.class).length);
    }

    @Test
    public void letterAvatarIsAFilledCircleWithWhiteLetter() {
        // Without a photo the result is a 60 by 60 square: its corner at (1,1) is transparent, a
        // point near the left edge at mid height has the fill color, and a white pixel somewhere
        // marks the drawn letter.
        Bitmap small = BitmapUtils.setRoundedCroppedBitmap(60, 14, "W", 1, -13, 3, false, null, Color.BLUE);
        assertEquals(60, small.getWidth());
        assertEquals(60, small.getHeight());
        assertEquals(0, small.getPixel(1, 1));
        assertEquals(Color.BLUE, small.getPixel(4, 30));
        assertTrue(hasWhite(small));

        Bitmap photo = plain(100, 80, Color.RED);
        // With the flag set and a photo given, the output keeps the photo's 100 by 80 size, its
        // far corner at (95,75) stays red, and blue fill and white appear near the top left.
        Bitmap large = BitmapUtils.setRoundedCroppedBitmap(60, 14, "W", 1, -20, 3, true, photo, Color.BLUE);
        assertEquals(100, large.getWidth());
        assertEquals(80, large.getHeight());
        assertEquals(Color.RED, large.getPixel(95, 75));
        assertEquals(Color.BLUE, large.getPixel(10, 15));
        assertEquals(Color.WHITE, large.getPixel(1, 25));
    }

    /**
     * Needs an exact opaque white pixel; scans column by column and returns at the first one.
     */
    private static boolean hasWhite(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == Color.WHITE) return true;
            }
        }
        return false;
    }

    @Test
    public void rotateEncodeAndMergeSprites() {
        Bitmap source = plain(30, 10, Color.GREEN);
        // A zero angle returns the same object; 90 degrees makes a new bitmap with width and
        // height swapped, so 30 by 10 becomes 10 by 30.
        assertSame(source, BitmapUtils.rotateBitmap(source, 0));
        Bitmap turned = BitmapUtils.rotateBitmap(source, 90);
        assertNotSame(source, turned);
        assertEquals(10, turned.getWidth());
        assertEquals(30, turned.getHeight());

        byte[] png = BitmapUtils.bitmapTobytesNoCompress(source);
        // The first four bytes must be the PNG signature, and decoding gives green at the far
        // corner (29,9), so size and colors survive the round trip.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(Color.GREEN, decoded.getPixel(29, 9));

        ArrayList<Bitmap> sprites = new ArrayList<>(Arrays.asList(plain(20, 20, Color.RED), plain(20, 20, Color.BLUE)));
        Bitmap merged = BitmapUtils.mergeSprite(sprites);
        // Two 20 by 20 sprites merge into a 50 by 10 strip: red at x 5, blue at x 15 and
        // transparent at x 25, so the sprites are laid left to right in list order with empty
        // space after them.
        assertEquals(50, merged.getWidth());
        assertEquals(10, merged.getHeight());
        assertEquals(Color.RED, merged.getPixel(5, 5));
        assertEquals(Color.BLUE, merged.getPixel(15, 5));
        assertEquals(0, merged.getPixel(25, 5));
    }
}
