/*
 * Draws a two-state pill switch: a track made of a rectangle and two end circles, with a filled
 * thumb on the left and the positive label when active, or on the right with the negative label
 * when inactive. init builds every paint and size, taking the font size from the screen height and
 * the preferred width from the screen width, so the context given to either constructor must be an
 * Activity. onMeasure turns that width into a 2:1 size, and onDraw derives all geometry from the
 * view's actual size. Each ACTION_DOWN while enabled flips the state, tells the listener the new
 * value and redraws.
 */
package com.zenvilio.sharedres;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvilio.sharedres.utils.DeviceUtils;

public class YesNoSwitchView extends View {
    private boolean active;
    private Paint paintWhiteAlpha;
    private Paint paintNegative;
    private String negative;
    private Paint paintPositive;
    private Paint backgroundPaint;
    /**
     * Width of positive in paintWhiteAlpha, used to right-align that label; init and
     * setPositiveText keep it in step with the text.
     */
    private float positiveTextWidth;

    private String positive;
    private int padding;

    private int backgroundResourceInt;

    /**
     * Separate from View's own enabled state; only onTouchEvent reads it.
     */
    private boolean enabled = true;

    private int widthInPixels;
    private float fontSizeInPixels;

    private Context context;

    public YesNoSwitchView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public YesNoSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private YesNoSwitchViewListener listener;

    public void setListener(YesNoSwitchViewListener listener) {
        this.listener = listener;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Only stores the flag; the view shows it at its next draw, which onTouchEvent requests with
     * invalidate.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Recolors the track paint rather than the view's own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setCircleColorWhenNegative(int color) {
        paintNegative.setColor(color);
    }

    public void setCircleColorWhenPositive(int color) {
        paintPositive.setColor(color);
    }

    /**
     * Both labels share this paint, so this colors the positive and the negative text.
     */
    public void setTextColor(int color) {
        paintWhiteAlpha.setColor(color);
    }

    public void setPositiveText(String positiveText) {
        this.positive = positiveText;
        positiveTextWidth = paintWhiteAlpha.measureText(positive);
    }

    public void setNegativeText(String negativeText) {
        this.negative = negativeText;
    }

    /**
     * Defaults are active, the two built-in labels, white thumbs and the backgroundBrighter track.
     * The text paint gets the asset font and the screen-derived size before positiveTextWidth is
     * measured, because the width depends on both.
     */
    private void init() {
        this.positive = "ja";
        this.negative = "nein";

        this.backgroundResourceInt = R.color.backgroundBrighter;

        this.active = true;

        backgroundPaint = new Paint();
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(context.getResources().getColor(backgroundResourceInt));

        paintPositive = new Paint();
        paintPositive.setFlags(Paint.ANTI_ALIAS_FLAG);
        paintPositive.setStyle(Paint.Style.FILL);
        paintPositive.setColor(Color.WHITE);

        paintNegative = new Paint();
        paintNegative.setFlags(Paint.ANTI_ALIAS_FLAG);
        paintNegative.setStyle(Paint.Style.FILL);
        paintNegative.setColor(Color.WHITE);

        paintWhiteAlpha = new Paint();
        paintWhiteAlpha.setFlags(Paint.ANTI_ALIAS_FLAG);
        paintWhiteAlpha.setStyle(Paint.Style.FILL);

        // Font
        fontSizeInPixels = getFontSize();
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTPro-LtCn.otf");
        paintWhiteAlpha.setTypeface(tf);
        paintWhiteAlpha.setTextSize(fontSizeInPixels);
        paintWhiteAlpha.setColor(context.getResources().getColor(R.color.switchViewWhite));

        positiveTextWidth = paintWhiteAlpha.measureText(positive);

        // One fifth of the screen width, e.g. 1080 px gives 216 px.
        widthInPixels = DeviceUtils.getDeviceWidth((Activity)context) / 5;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Try for a width based on our minimum
        int desiredWidth = widthInPixels;
        // Half the width, so a 216 px width asks for a 108 px height.
        int desiredHeight = desiredWidth/2;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Measure Width
        int width = desiredWidth;
        if (widthMode == MeasureSpec.EXACTLY) {
            // Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            // Be whatever you want
            width = desiredWidth;
        }

        int height = desiredHeight;
        // Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            // Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            // Be whatever you want
            height = desiredHeight;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With the 2:1 size from onMeasure, e.g. 216 by 108: radius 54, x = 54, radMin 5 by
        // integer division. The end circles are centered at 54 and 162 and together span the full
        // width, the rectangle fills 54 to 162 between them, and the thumb radius is 49.
        float x = getWidth()/4;
        int radius = getHeight()/2;
        int cy = getHeight() / 2;

        float radMin = radius/10;

        // background
        canvas.drawRect(radius, 0, getWidth() - radius, getHeight(), backgroundPaint);

        // left circle background
        canvas.drawCircle(x, cy, radius, backgroundPaint);

        // right circle background
        canvas.drawCircle(radius*2 + x, cy, radius, backgroundPaint);

        // Each label's baseline sits at mid-height plus a third of the font size, which roughly
        // centers the glyphs vertically; the label is drawn on the side opposite the thumb.
        if (this.active) {
            // white circle
            canvas.drawText(positive, getWidth() - positiveTextWidth - fontSizeInPixels / 2, getHeight() / 2 + fontSizeInPixels / 3, paintWhiteAlpha);
            canvas.drawCircle(x, cy, radius - radMin , paintPositive);
        } else {
            canvas.drawText(negative, fontSizeInPixels / 3, getHeight() / 2 + fontSizeInPixels / 3, paintWhiteAlpha);

            // white circle
            canvas.drawCircle(radius*2 + x, cy, radius - radMin , paintNegative);
        }
    }

    /**
     * Toggles on ACTION_DOWN only, then calls the listener with the new state. It returns true for
     * every event, even when disabled, so the view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (enabled) {
                setActive(!this.isActive());

                if (listener != null) {
                    listener.switchActiveChanged(this, this.isActive());
                }

                invalidate();
            }
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Screen height divided by 35, in pixels, e.g. 1920 px gives 54 px text.
     */
    private int getFontSize() {
        return DeviceUtils.getDeviceHeight((Activity)context) / 35;
    }

    public interface YesNoSwitchViewListener {
        void switchActiveChanged(YesNoSwitchView switchView, Boolean active);
    }
}
