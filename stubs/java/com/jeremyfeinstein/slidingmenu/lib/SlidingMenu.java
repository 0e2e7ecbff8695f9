package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small replacement for the SlidingMenu library (not served by any registry here): a menu behind
 * the activity's window content, revealed by sliding the content to the right. Only the left
 * mode, attached to the whole window, is supported.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_WINDOW = 0;

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    private int behindOffset;
    private float fadeDegree;

    public SlidingMenu(Context context) {
        super(context);
        menuFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        addView(menuFrame);
        addView(contentFrame);
        menuFrame.setVisibility(View.GONE);
    }

    public void setMode(int mode) {
        if (mode != LEFT) {
            throw new IllegalArgumentException("Only LEFT is supported");
        }
    }

    public void setTouchModeAbove(int touchMode) {
        // The content is moved by toggle() only; no touch mode changes that.
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) menuFrame.getLayoutParams()).rightMargin = behindOffset;
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        contentFrame.addView(content);
        decor.addView(this);
    }

    public void setMenu(int layoutResId) {
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menuFrame);
    }

    public boolean isMenuShowing() {
        return menuFrame.getVisibility() == View.VISIBLE;
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            menuFrame.setVisibility(View.VISIBLE);
            contentFrame.setTranslationX(getWidth() - behindOffset);
            contentFrame.setAlpha(1 - fadeDegree);
        }
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        menuFrame.setVisibility(View.GONE);
        contentFrame.setTranslationX(0);
        contentFrame.setAlpha(1);
    }
}
