/*
 * Supplies the app-wide activity lifecycle listener and application state provider, both backed by
 * one ActivityTracker.
 */
package com.zenvilio;

import com.zenvilio.activity.ActivityLifecycleListener;
import com.zenvilio.activity.ActivityTracker;
import com.zenvilio.activity.ApplicationStateProvider;
import com.zenvilio.core.DependencyGraph;

import javax.inject.Singleton;

import dagger.Provides;

/**
 * Overrides ActivityTrackingModule's throwing providers with one tracker that is both listener
 * and state provider.
 */
@dagger.Module(injects = {ZenviLioApp.class, DependencyGraph.class}, overrides = true, complete = false, library = true)
public class AppModule {
    // Created once per AppModule instance. Both provide methods return this object, so the resumed
    // activities the listener records are what the state provider reads.
    private final ActivityTracker activityTracker = new ActivityTracker();

    @Provides @Singleton ActivityLifecycleListener provideActivityLifecycleListener() {
        return activityTracker;
    }

    @Provides @Singleton ApplicationStateProvider provideApplicationStateProvider() {
        return activityTracker;
    }
}
