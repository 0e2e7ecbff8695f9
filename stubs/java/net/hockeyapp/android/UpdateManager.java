package net.hockeyapp.android;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the update check of the crash reporting SDK: there is no update service here, so
 * registering only logs.
 */
public class UpdateManager {
    public static void register(Activity activity, String appIdentifier) {
        Log.i("UpdateManager", "update check for " + appIdentifier + " not registered: stand-in");
    }
}
