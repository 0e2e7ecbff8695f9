package com.zenvilio.activity;

import android.app.Activity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Follows the resumed activities: the app is in the foreground while one of them is resumed.
 */
public class ActivityTracker implements ActivityLifecycleListener, ApplicationStateProvider {
    private final Set<Activity> resumedActivities = Collections.synchronizedSet(new HashSet<Activity>());

    @Override
    public void onResumed(Activity activity) {
        resumedActivities.add(activity);
    }

    @Override
    public void onPaused(Activity activity) {
        resumedActivities.remove(activity);
    }

    @Override
    public boolean isForegroundApp() {
        return !resumedActivities.isEmpty();
    }
}
