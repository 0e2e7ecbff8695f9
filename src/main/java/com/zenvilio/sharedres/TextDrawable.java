/*
 * Renders a string as a Drawable by building an off-screen TextView inside a LinearLayout and
 * handing sizing and drawing to them. The constructor styles the text. getIntrinsicWidth,
 * getIntrinsicHeight and draw each call measureIfNeeded first, so whichever runs first measures
 * and lays out the layout once at its natural size, and later calls reuse that size.
 */
package com.zenvilio.sharedres;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class TextDrawable extends Drawable {

    private final TextView textView;
    private boolean measured;
    private LinearLayout layout;

    public TextDrawable(String text, Context context, int fontStyle) {

        // Both views are created from a context themed with fontStyle and wrapped by
        // CalligraphyContextWrapper, and the style and font are then also applied directly to the
        // TextView.
        Context textViewContext = new CalligraphyContextWrapper(new ContextThemeWrapper(context, fontStyle));
        layout = new LinearLayout(textViewContext);
        textView = new TextView(textViewContext);
        textView.setText(text);
        textView.setTextAppearance(context, fontStyle);
        CalligraphyUtils.applyFontToTextView(context, textView, "fonts/HelveticaNeueLTPro-LtCn.otf");
        layout.addView(textView);

        // setFlags replaces the paint's whole flag set with just anti-aliasing and linear text.
        textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);


    }
    /**
     * Runs only once. UNSPECIFIED specs let the layout take the text's own width and height, and
     * laying it out at 0,0 places the child for draw.
     */
    private void measureIfNeeded() {
        if (!measured) {
            measured = true;

            final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            layout.measure(widthSpec, heightSpec);
            layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        }
    }
    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
    @Override
    public int getIntrinsicWidth() {
        measureIfNeeded();
        return layout.getMeasuredWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        measureIfNeeded();
        return layout.getMeasuredHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        measureIfNeeded();
        layout.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        textView.getPaint().setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textView.getPaint().setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Text leaves the rest of the bounds transparent, so the drawable is reported as
        // translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
