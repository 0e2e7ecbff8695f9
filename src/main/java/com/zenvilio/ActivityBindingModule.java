package com.zenvilio;

import android.app.Activity;

import com.zenvilio.core.ActivityModuleFactory;

import dagger.Provides;

/**
 * Provides the factory of the per-activity modules that DependencyGraph adds to the app graph.
 */
@dagger.Module(library = true)
public class ActivityBindingModule {
    @Provides ActivityModuleFactory provideActivityModuleFactory() {
        return new ActivityModuleFactory() {
            @Override
            public Object createModule(Activity activity) {
                return new ActivityModule(activity);
            }
        };
    }
}
