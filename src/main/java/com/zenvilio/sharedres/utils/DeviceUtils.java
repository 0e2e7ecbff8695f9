/*
 * Reports the default display's width or height in pixels for an Activity, using Display.getSize
 * from API 13 and the older Display.getWidth and getHeight below it.
 */
package com.zenvilio.sharedres.utils;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;

public class DeviceUtils {

    public static int getDeviceHeight(Activity activity) {
        int deviceHeight;

        // Both branches read the same display; only the API used differs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            deviceHeight = size.y;
        } else {
            deviceHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        }

        return deviceHeight;
    }

    public static int getDeviceWidth(Activity activity) {
        int deviceWidth;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(size);
            deviceWidth = size.x;
        } else {
            deviceWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        }

        return deviceWidth;
    }
}
