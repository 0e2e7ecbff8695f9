package net.hockeyapp.android;

import android.util.Log;

/**
 * Stand-in for the crash reporting SDK's exception store: nothing is sent anywhere, the exception
 * is only logged.
 */
public class ExceptionHandler {
    public static void saveException(Throwable exception, CrashManagerListener listener) {
        Log.e("ExceptionHandler", "exception not saved: stand-in", exception);
    }
}
