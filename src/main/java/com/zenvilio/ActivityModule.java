/*
 * Binds one activity under three keys: unqualified Activity, ActivityContext-qualified Activity,
 * and ActivityContext-qualified Context. It also provides a navigator built around that same
 * activity.
 */
package com.zenvilio;

import android.app.Activity;
import android.content.Context;

import com.zenvilio.core.ActivityContext;
import com.zenvilio.core.ActivityNavigator;

import javax.inject.Singleton;

import dagger.Provides;

/**
 * Per-activity bindings: the activity itself, as Activity and as context, and its navigator.
 */
@dagger.Module(injects = ActivityNavigator.class, complete = false, library = true)
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * All three of these provide methods return the same stored activity object.
     */
    @Provides @ActivityContext Activity provideActivityContextActivity() {
        return activity;
    }

    @Provides Activity provideActivity() {
        return activity;
    }

    @Provides @ActivityContext Context provideActivityContext() {
        return activity;
    }

    @Provides @Singleton ActivityNavigator provideActivityNavigator() {
        return new ActivityNavigatorImpl(activity);
    }
}
