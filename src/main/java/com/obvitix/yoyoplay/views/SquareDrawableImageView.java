/*
 * Draws a 6x6 board of square sprite tiles sized to the screen width, and turns taps into selected
 * cells for the current player. addBitmaps cuts two five-sprite strips into ten tiles in
 * masterMap, the first strip for player one and the second for player two, rotated opposite ways.
 * gridArr holds, for each cell, an index into those tiles. Taps passed to touchEvent are stored as
 * pixel strings. onDraw runs after resume or updateGrid invalidates the view; it matches taps
 * against cells, highlights the current player's own tiles and reports the accumulated row,col
 * list to the listeners, until clear resets it.
 */
package com.obvitix.yoyoplay.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.utils.BitmapUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class SquareDrawableImageView extends View {

    public static final String TAG = "sdv";
    /**
     * Divisor of the screen width that gives a tile's side, matching the six columns onDraw lays
     * out; a 1080 px wide screen gives 180 px tiles.
     */
    private static final int SCALE_TALKEY = 6;
    private int mScreenWidth;
    /**
     * Row-major 6x6 grid whose values index masterMap: 0 to 4 are first-strip tiles, 5 and above
     * are second-strip tiles.
     */
    private int[][] gridArr;
    private OnMicListener mMicListener;
    private OnSelListener mSelListener;
    private OnSwitchListener mSwitchListener;
    /**
     * Tiles 0-4 come from the first bitmap and 5-9 from the second; onDraw needs at least six
     * entries for its cell sizes and one entry beyond the largest grid value.
     */
    private ArrayList<Bitmap> masterMap = new ArrayList<>();
    private Boolean isPlay = false,isPlayerOne;
    private Context mContext;
    /**
     * Stays empty unless the view is created from an Activity; index 0 marks second-strip cells, 1
     * first-strip cells and 2 a selected cell.
     */
    private Integer[] colors = new Integer[0];
    private Boolean isRecDone = true;
    /**
     * Taps as "x,y" pixel strings, kept until clear and checked again on every draw.
     */
    private ArrayList<String> selRects = new ArrayList<>();
    /**
     * Selected cells as "row,col" strings, without duplicates; this same list object is handed to
     * OnSelListener.
     */
    private ArrayList<String> selPos = new ArrayList<>();

    public SquareDrawableImageView(Context context) {
        super(context);
        init(context);
    }

    public SquareDrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public SquareDrawableImageView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // keep the view square by using the width spec for both dimensions
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }


    /**
     * Screen width, context and colors are set only for an Activity context; otherwise
     * mScreenWidth stays 0, mContext null and colors empty.
     */
    private void init(Context context) {

        setDrawingCacheEnabled(true);

        if(context instanceof Activity) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity)context).getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
             mScreenWidth= displayMetrics.widthPixels;
            mContext = context;
            colors = new Integer[]{ContextCompat.getColor(context,R.color.green1), ContextCompat.getColor(mContext,R.color.red2), ContextCompat.getColor(mContext,R.color.colorPrimaryDark)};
        }
    }

    /**
     * Rebuilds masterMap from the first two bitmaps. With fewer than two, the
     * IndexOutOfBoundsException from get stops the loop, and only the tiles cut so far are kept.
     */
    public void addBitmaps(ArrayList<Bitmap> bitmaps)
    {
        int square = mScreenWidth/SCALE_TALKEY;
        int rotation1,rotation2;
        try {
            // A null isPlayerOne fails on unboxing and falls back to rotation1 = 0.
            rotation1 = !isPlayerOne?180:0;
        }
        catch (NullPointerException ignored){
            rotation1 = 0;
        }

        // rotation1 and rotation2 always differ: one is 180 and the other 0.
        rotation2= rotation1!=0?0:180;
        // Clearing first makes a repeated call replace the tiles instead of appending past index
        // 9.
        masterMap.clear();
        for(int k=0;k<2;k++) {
            try {
                Bitmap bitmap = bitmaps.get(k);

                // each source bitmap is a strip of 5 sprites
                for (int i = 0; i < 5; i++) {
                    // The first strip gets rotation1, so when isPlayerOne is false it is turned
                    // 180 degrees and the second strip stays upright.
                    if (k == 0) {
                        Bitmap spriteBitmap = sprite(bitmap, i, square);
                        masterMap.add(BitmapUtils.rotateBitmap(spriteBitmap, rotation1));
                        Log.d(TAG, "addBitmaps: player1 " + i + " " + masterMap.size());
                    } else {
                        Bitmap spriteBitmap = sprite(bitmap, i, square);
                        masterMap.add(BitmapUtils.rotateBitmap(spriteBitmap, rotation2));
                        Log.d(TAG, "addBitmaps: player2 " + i + " " + masterMap.size());
                    }
                }
            }
            catch (IndexOutOfBoundsException e)
            {
                break;
            }
        }
    }

    /**
     * Cuts column index from a strip split into five equal widths and scales it to a square. For a
     * 500 px wide strip, index 2 takes x 200 to 300 over the full height. Integer division drops
     * any leftover width at the right edge.
     */
    private Bitmap sprite(Bitmap bitmap,int index,int square)
    {
        Log.d(TAG, "addBitmaps: sprite "+bitmap.getWidth());
        int spriteLeft = (bitmap.getWidth()/5) * index;
        Bitmap outputbmp = Bitmap.createBitmap(square,square, Bitmap.Config.ARGB_8888);
        new Canvas(outputbmp).drawBitmap(bitmap,
                new Rect(spriteLeft, 0, spriteLeft+(bitmap.getWidth()/5), bitmap.getHeight()),
                new Rect(0, 0, square, square), null);
        return outputbmp;
    }

    /**
     * Not an onTouchEvent override, so the owner must forward events. Only ACTION_DOWN while
     * isRecDone is true records a tap and redraws; both down and up are reported as consumed.
     */
    public boolean touchEvent(MotionEvent event) throws IndexOutOfBoundsException {
        switch (event.getAction()) {
            //when the user taps on the board
            case MotionEvent.ACTION_DOWN:
                //get the tapped coordinates
                if(isRecDone) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                        String value = x + "," + y;
                        selRects.add(value);
                        resume();
                }
                return true;
            case MotionEvent.ACTION_UP:
                return true;
        }
        return false;
    }

    public void setPlayerOne(Boolean isOne)
    {
        isPlayerOne = isOne;
    }

    public void setPlay(Boolean play)
    {
        isPlay=play;
    }


    public Boolean getPlay()
    {
        return isPlay;
    }


    public void setRec(Boolean recDone)
    {
        isRecDone = recDone;
    }

    public void setListeners(OnMicListener micListener,OnSelListener selListener, OnSwitchListener switchListener)
    {
        mMicListener = micListener;
        mSelListener = selListener;
        mSwitchListener = switchListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The overlay colour is painted over the base green.
        canvas.drawColor(ContextCompat.getColor(mContext,R.color.green));
        canvas.drawColor(ContextCompat.getColor(mContext,R.color.black_overlay));
        for(int i = 0; i < 6; i++)
            for(int j = 0; j < 6; j++)
                try {
                    // With no grid yet, this throws NullPointerException, which is caught, so only
                    // the background is drawn.
                    int k = gridArr[i][j];
                    // Second-strip tiles get colors[0] and first-strip tiles colors[1], unless a
                    // tap selects the cell below.
                    int colorIndex = k >= 5 ? 0 : 1;
                    // All tiles share one square size, so tile j's width serves as the cell size;
                    // with 180 px tiles, cell (1,2) starts at x 360, y 180.
                    int x = masterMap.get(j).getWidth() * j;
                    int y = masterMap.get(j).getWidth() * i;
                    // Inset by 4 px, so a tap on the border strip between two cells matches
                    // neither of them.
                    RectF rectF = new RectF(x + 4, y + 4, x + masterMap.get(j).getWidth() - 4, y + masterMap.get(j).getWidth() - 4);
                    Log.d(TAG, "onDraw: is play loop out " + isPlayerOne);
                    if (isPlay && selRects.size() > 0) {
                        Log.d(TAG, "onDraw: is play " + selRects.size());
                        for (String tap : selRects) {
                            Log.d(TAG, "onDraw: is play loop " + tap);
                            if (rectF.contains(Integer.parseInt(tap.substring(0, tap.indexOf(","))), Integer.parseInt(tap.substring(tap.indexOf(",") + 1)))) {
                                Log.d(TAG, "onDraw: is play loop in " + isPlayerOne + " " + k);
                                // Player one may select only first-strip cells and player two only
                                // second-strip cells. Each redraw calls both listeners again for
                                // every stored tap that still hits such a cell.
                                if (isPlayerOne && k < 5) {
                                    Log.d(TAG, "onDraw: is play loop inner " + tap);
                                    colorIndex = 2;
                                    String pos = i + "," + j;
                                    if (!selPos.contains(pos))
                                        selPos.add(pos);

                                    mSelListener.onSelWidgets(selPos);
                                    mMicListener.onMicWidgets();
                                }
                                if (!isPlayerOne && k >= 5) {
                                    colorIndex = 2;
                                    String pos = i + "," + j;
                                    if (!selPos.contains(pos))
                                        selPos.add(pos);
                                    mSelListener.onSelWidgets(selPos);
                                    mMicListener.onMicWidgets();
                                }
                            }
                        }
                    }
                    int color = colors[colorIndex];
                    Paint paint = new Paint();
                    paint.setColor(color);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    paint.setStrokeWidth(4f);
                    canvas.drawBitmap(masterMap.get(k), masterMap.get(j).getWidth() * j, masterMap.get(j).getWidth() * i, null);
                    canvas.drawRoundRect(rectF, 10, 10, paint);
                }
                catch (NullPointerException ignored){}
                catch (IndexOutOfBoundsException e)
                {
                    // Reached when masterMap lacks index j or k, or colors is empty. The cell is
                    // left undrawn, and the listener runs once for each such cell on every draw.
                    mSwitchListener.onSwitch();
                }

    }

    /**
     * Also turns tap recording back on, so a later tap is stored even after setRec(false).
     */
    public void clear() {
       selPos.clear();
       selRects.clear();
       isRecDone = true;
       invalidate();
    }

    public void updateGrid(int[][] grid)
    {

        // The caller's array is kept, not copied, so the caller's later changes appear on the next
        // draw.
        gridArr = grid;

        Log.d(TAG, "updateGrid: updated ");
        resume();
    }


    public void resume() {
        if(gridArr==null) {
            gridArr = (int[][]) Array.newInstance(int.class, 6, 6);
            for (int i = 0; i < 6; i++)
                for (int j = 0; j < 6; j++) {
                    // The cast truncates Math.random() * 9, so the cells get random values from 0
                    // to 8.
                    gridArr[i][j] = (int) (Math.random() * 9f);
                }
        }
        invalidate();

        Log.d(TAG, "run: touch down drawn out " );
    }


    /**
     * Does nothing and stops no drawing state.
     */
    public void pause()
    {
    }



    public interface OnMicListener{
        void onMicWidgets();
    }


    public interface OnSelListener{
        /**
         * Receives selPos itself, which a later clear empties.
         */
        void onSelWidgets(ArrayList<String> position);
    }

    public interface OnSwitchListener{
        void onSwitch();
    }


}
