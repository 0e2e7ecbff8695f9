package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash reporting SDK: its service can't be reached from here and every served
 * release rejects the app's placeholder id, so registering only logs.
 */
public class CrashManager {
    public static void register(Context context, String appIdentifier) {
        Log.i("CrashManager", "crash reporting for " + appIdentifier + " not registered: stand-in");
    }
}
