/*
 * Registers the two provider methods of SettingsModule with Dagger's binding map so the object
 * graph can supply DbSettings and ServerSettings. newModule creates the module instance.
 * getBindings wraps that instance in one adapter per provided type, keyed by the type's fully
 * qualified name. Each adapter's get() only calls back into the matching module method, so the
 * module decides what object is returned.
 */
package com.zenvilio;

import com.zenvilio.core.DbSettings;
import com.zenvilio.core.ServerSettings;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for SettingsModule.
 */
public final class SettingsModule$$ModuleAdapter extends ModuleAdapter<SettingsModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SettingsModule$$ModuleAdapter() {
    // Arguments in order: no injectable types, no static injections, does not override other
    // bindings, no includes, complete, and library, matching the flags declared on SettingsModule.
    super(SettingsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public SettingsModule newModule() {
    return new SettingsModule();
  }

  @Override
  public void getBindings(BindingsGroup map, SettingsModule module) {
    // These key strings must equal the keys that other bindings request through the Linker, so
    // renaming or moving DbSettings or ServerSettings means changing them here too.
    map.contributeProvidesBinding("com.zenvilio.core.DbSettings", new ProvideDbSettingsProvidesAdapter(module));
    map.contributeProvidesBinding("com.zenvilio.core.ServerSettings", new ProvideServerSettingsProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for SettingsModule.
   */
  public static final class ProvideDbSettingsProvidesAdapter extends ProvidesBinding<DbSettings> implements Provider<DbSettings> {
    private final SettingsModule module;

    public ProvideDbSettingsProvidesAdapter(SettingsModule module) {
      // false means not singleton. Every get() calls provideDbSettings() again, which yields a
      // new RealDatabaseSettings.
      super("com.zenvilio.core.DbSettings", false, "com.zenvilio.SettingsModule", "provideDbSettings");
      this.module = module;
      // Marks the binding as belonging to a library module, like the module's library = true flag,
      // so an unused binding is tolerated.
      setLibrary(true);
    }

    @Override
    public DbSettings get() {
      return module.provideDbSettings();
    }
  }

  /**
   * A {@code @Provides} method for SettingsModule.
   */
  public static final class ProvideServerSettingsProvidesAdapter extends ProvidesBinding<ServerSettings> implements Provider<ServerSettings> {
    private final SettingsModule module;

    public ProvideServerSettingsProvidesAdapter(SettingsModule module) {
      super("com.zenvilio.core.ServerSettings", false, "com.zenvilio.SettingsModule", "provideServerSettings");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ServerSettings get() {
      // Each call builds a new EnvironmentDependentSettings("prod"), because the binding is not a
      // singleton.
      return module.provideServerSettings();
    }
  }
}
