/*
 * Shifts a root view inside a FrameLayout upward so that a chosen child sits just below the status
 * bar, and can put it back. moveLayoutUp acts only while the layout is in its default position, so
 * repeated calls don't keep adding offsets. resetLayoutPosition zeroes the top margin and lets the
 * next move take effect. The status bar height is read once at construction from the platform's
 * dimension resource.
 */
package com.zenvilio.editmedicine.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvilio.core.ActivityContext;
import com.zenvilio.sharedres.utils.ViewUtils;

import javax.inject.Inject;

public class LayoutHelper {

    private Context context;
    /**
     * Zero when the platform has no status_bar_height resource; the child is then aligned to the
     * very top of the screen.
     */
    private int statusBarHeight;
    private boolean defaultPosition;

    @Inject
    public LayoutHelper(@ActivityContext Context context) {
        this.context = context;
        defaultPosition = true;
        statusBarHeight = getStatusBarHeight(context);
    }

    public void moveLayoutUp(View rootView, View alignToTopView) {
        if (defaultPosition) {
            int[] xy = new int[2];
            alignToTopView.getLocationOnScreen(xy);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            ViewUtils.setGravityToTopForGingerbread(layoutParams);
            // Subtracts the child's screen Y and adds back the status bar height; for example, a
            // top margin of 0, a child at Y 600 and a status bar of 75 give -525, which puts the
            // child 75 px from the top.
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin - xy[1] + statusBarHeight, layoutParams.rightMargin, layoutParams.bottomMargin);
            rootView.setLayoutParams(layoutParams);
            defaultPosition = false;
        }
    }

    public void resetLayoutPosition(View rootView) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        ViewUtils.setGravityToTopForGingerbread(layoutParams);
        // Restores a top margin of 0, whatever the margin was before the move up.
        layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin);
        rootView.setLayoutParams(layoutParams);
        defaultPosition = true;
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which leaves the height at 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
