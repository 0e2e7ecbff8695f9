/*
 * Static wrappers around the HockeyApp SDK. Crash reporting and update checks register under the
 * same APP_ID, and saveException stores a throwable through the SDK's exception handler with no
 * listener.
 */
package com.zenvilio.sharedres;

import android.app.Activity;
import android.content.Context;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.ExceptionHandler;
import net.hockeyapp.android.UpdateManager;

public class HockeyApp {

	private static final String APP_ID = "YOUR_HOCKEYAPP_APP_ID";
	
	public static void checkForCrashes(Context context){
		CrashManager.register(context, APP_ID);
	}

	public static void checkForUpdates(Activity activity){
		UpdateManager.register(activity, APP_ID);
	}

	public static void saveException(Throwable throwable) {
		ExceptionHandler.saveException(throwable, null);
	}
}
