/*
 * Declares the activity-tracking bindings only as placeholders: both provider methods throw
 * IllegalStateException, so a child module has to supply real implementations before either type
 * is injected.
 */
package com.zenvilio.activity;

import dagger.Provides;

/**
 * complete = false allows the module to rely on bindings from elsewhere, and library = true
 * tolerates unused bindings.
 */
@dagger.Module(complete = false, library = true)
public class ActivityTrackingModule {
    @Provides
    ActivityLifecycleListener provideActivityLifecycleListener() {
        throw new IllegalStateException("Must override this dependency in child module");
    }

    @Provides
    ApplicationStateProvider provideApplicationStateProvider() {
        throw new IllegalStateException("Must override this dependency in child module");
    }
}
