/*
 * Converts between dp and pixels with the system display density, reads a view's window
 * coordinates and sets top gravity on API 10 and older.
 */
package com.zenvilio.sharedres.utils;

import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class ViewUtils {

    /**
     * E.g. a density of 2.0 turns 16 dp into 32 px; no Context is needed.
     */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float convertPixelToDp(float px){
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getXLocationInWindow(View v) {
        int[] locationOfView = new int[2];
        v.getLocationInWindow(locationOfView);
        return locationOfView[0];
    }

    public static int getYLocationInWindow(View v) {
        int[] locationOfView = new int[2];
        v.getLocationInWindow(locationOfView);
        return locationOfView[1];
    }

    public static void setGravityToTopForGingerbread(FrameLayout.LayoutParams params) {
        // On newer versions the params are left untouched.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            params.gravity = Gravity.TOP;
        }
    }
}
