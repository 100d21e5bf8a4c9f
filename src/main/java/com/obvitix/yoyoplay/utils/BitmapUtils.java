/*
 * Draws and transforms Android bitmaps: a filled circle with a name on it, rotation, PNG encoding
 * and a side-by-side strip of half-size sprites. Each static method works only on the bitmaps
 * passed in and returns a new bitmap or byte array, and none keeps state between calls.
 */
package com.obvitix.yoyoplay.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class BitmapUtils {


    /**
     * Fills a circle with color and writes username in bold white at its centre. It draws onto a
     * copy of photo, or onto a blank width×width canvas when photo is null. In large mode the
     * circle's centre and radius come from txtSize, not width.
     */
    public static Bitmap setRoundedCroppedBitmap(int width, float density, String username, float topOffi,
                                                 float txtSize, float strokeWid, boolean large, Bitmap photo, int color) {
        // The output takes the photo's size when one is given, but the small-mode circle is still
        // placed and sized from width, not from the photo.
        Bitmap output;
        if (photo == null) {
            output = Bitmap.createBitmap(width,
                    width, Bitmap.Config.ARGB_8888);
        } else {
            output = Bitmap.createBitmap(photo.getWidth(),
                    photo.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(output);

        int bord;
        int nameTop;
        float nameP;
        float cameP;
        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        if (photo != null) {
            canvas.drawBitmap(photo, 0, 0, paint);
        }

        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        // Large mode uses the negated txtSize as centre x, radius and text x. With txtSize -40 the
        // circle sits at (40, 50) with radius 40, and the white ring is 4 px wide at radius 38, so
        // its outer edge meets the fill's edge.
        bord = (int) -txtSize;
        if (large) {
            cameP = 0.8f;
            nameP = 0.8f;
            canvas.drawCircle(bord, ((bord + bord / 4)),
                    bord, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(bord / 10);
            canvas.drawCircle(bord,
                    ((bord + bord / 4)), bord - (paint.getStrokeWidth() / 2), paint);


        } else {
            cameP = 3f;
            nameP = 0.8f;
            canvas.drawCircle(width / 2, width / 2,
                    width / 2, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(density * cameP);
        paint.setStrokeWidth(topOffi);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Small-mode text baseline: with width 200, strokeWid 2 and txtSize 10 it is 100 - (6 +
        // 30) / 2 = 82. Large mode replaces it with bord - (strokeWid + txtSize) * 0.8, which
        // gives 40 + 30.4, truncated to 70, for txtSize -40 and strokeWid 2.
        nameTop = (int) (((width / 2)) - ((3 * strokeWid + 3 * txtSize) / 2.0f));
        if (large) {
            nameTop = (int) (((bord)) - (((strokeWid + txtSize) * nameP)));
        } else {
            bord = width / 2;
        }
        canvas.drawText(username, bord, (nameTop),
                paint);

        return output;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) throws OutOfMemoryError {
        Matrix matrix;

        // A zero angle returns the same bitmap object; any other angle builds a new bitmap, and 90
        // or 270 degrees swaps width and height.
        if (rotate != 0) {

            matrix = new Matrix();
            matrix.postScale(1.0f, 1.0f);
            matrix.postRotate(rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);

        }

        return bitmap;
    }

    public static byte[] bitmapTobytesNoCompress(Bitmap bit) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the bytes.
        bit.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static Bitmap mergeSprite(ArrayList<Bitmap> sprites) {
        Bitmap merged;
        // The strip is 2.5 times the first sprite's width and half its height, and each sprite is
        // halved and placed at i times its own half width. With 100×80 sprites the strip is 250×40
        // and holds five of them, later ones are clipped, and an empty list throws on get(0).
        merged = Bitmap.createBitmap((int) (sprites.get(0).getWidth() * 2.5),
                sprites.get(0).getHeight() / 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (int i = 0; i < sprites.size(); i++) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(sprites.get(i), sprites.get(i).getWidth() / 2, sprites.get(i).getHeight() / 2, true),
                    i * (sprites.get(i).getWidth() / 2), 0, paint);
        }
        return merged;
    }
}
