package com.zenvilio;

import com.zenvilio.core.DbSettings;
import com.zenvilio.core.ServerSettings;

import dagger.Provides;

/**
 * library = true means bindings nobody injects are not reported as errors.
 */
@dagger.Module(library = true)
public class SettingsModule {
    @Provides DbSettings provideDbSettings() {
        return new RealDatabaseSettings();
    }

    @Provides ServerSettings provideServerSettings() {
        // The environment key "prod" is fixed here, matching RealDatabaseSettings.
        return new EnvironmentDependentSettings("prod");
    }
}
