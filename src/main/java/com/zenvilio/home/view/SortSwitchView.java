/*
 * Draws a two-position toggle between alphabetical and expiration sorting: a white pill made from
 * a rectangle and two circles. The chosen side shows its enabled icon and the other side its
 * disabled icon. Each touch-down flips the alphabetical flag and requests a redraw, and callers
 * read the state through isAlphabetical. The preferred size is two icon widths wide and one icon
 * width high.
 */
package com.zenvilio.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvilio.home.R;

public class SortSwitchView extends View {
    /**
     * Decoded from resources when the view is constructed; the enabled A-Z icon's width sets the
     * preferred size in onMeasure.
     */
    private Bitmap azEnabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.az_sort_enabled);
    private Bitmap azDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.az_sort_disabled);
    private Bitmap alarmEnabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.expiration_sort_enabled);
    private Bitmap alarmDisabledBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.expiration_sort_disabled);

    /**
     * Both constructors run init, which sets this to true, so the toggle always starts
     * alphabetical.
     */
    private boolean alphabetical = true;
    private int padding;

    public SortSwitchView(Context context) {
        super(context);
        init();
    }

    public SortSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        alphabetical = true;
        // All three paints fill with anti-aliasing; onDraw draws everything with this white one.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        paintRed = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRed.setStyle(Paint.Style.FILL);
        paintRed.setColor(Color.RED);

        paintBlack = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBlack.setStyle(Paint.Style.FILL);
        paintBlack.setColor(Color.BLACK);
    }

    public boolean isAlphabetical() {
        return alphabetical;
    }

    /**
     * Does not call invalidate; onTouchEvent calls it after changing the flag.
     */
    public void setAlphabetical(boolean alphabetical) {
        this.alphabetical = alphabetical;
    }

    Paint paint;
    Paint paintRed;
    Paint paintBlack;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a 40-pixel icon, the desired size is 80 by 40; EXACTLY and AT_MOST specs below may
        // override or cap it.
        int desiredWidth = azEnabledBitmap.getWidth() * 2;
        int desiredHeight = desiredWidth / 2;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;


        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The geometry fits a 2:1 box. At 80 by 40, getWidth()/4 uses integer division and gives
        // 20, the radius is 20, the rectangle spans x 20 to 60, and the second circle centers at
        // 60.
        float leftCircleCenterX = getWidth() / 4;
        int circleRadius = getHeight() / 2;


        // draws the "string" that connects the 2 circles
        canvas.drawRect(circleRadius, 0, getWidth() - circleRadius, getHeight(), paint);

        // draws the 2 circles
        canvas.drawCircle(leftCircleCenterX, getHeight() / 2, circleRadius, paint);
        // This center equals getWidth() minus the radius only when the width is twice the height.
        canvas.drawCircle(leftCircleCenterX + 2 * circleRadius, getHeight() / 2, circleRadius, paint);

        if (alphabetical) {
            // The enabled A-Z icon sits at the top-left corner; the disabled alarm icon is
            // vertically centered at x equal to the A-Z width plus half the alarm width.
            canvas.drawBitmap(azEnabledBitmap, 0, 0, paint);
            canvas.drawBitmap(alarmDisabledBitmap,
                    azEnabledBitmap.getWidth() + alarmDisabledBitmap.getWidth() / 2,
                    getHeight() / 2 - alarmDisabledBitmap.getHeight() / 2,
                    paint);
        }

        else {
            // The disabled A-Z icon sits at half its own width from the left, vertically centered;
            // the enabled alarm icon sits at the top, flush with the right edge.
            canvas.drawBitmap(azDisabledBitmap, azDisabledBitmap.getWidth() / 2, getHeight() / 2 - azDisabledBitmap.getHeight() / 2, paint);
            canvas.drawBitmap(alarmEnabledBitmap, getWidth() - alarmEnabledBitmap.getWidth(), 0, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN flips the state. Returning true for every event keeps the rest of the
        // gesture coming to this view, so one tap toggles exactly once.
        if ( event.getAction() == MotionEvent.ACTION_DOWN ) {

            if (isAlphabetical()) {
                setAlphabetical(false);
            } else {
                setAlphabetical(true);
            }

            invalidate();
        }

        return true;
    }
}
