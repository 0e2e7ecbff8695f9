/*
 * Registers the two provider methods of ActivityTrackingModule with Dagger's binding map under the
 * keys of ActivityLifecycleListener and ApplicationStateProvider. newModule creates the module.
 * getBindings adds one adapter per type. Each adapter's get() delegates to the module method.
 * Because those methods throw, calling get() on these adapters fails unless the graph resolves the
 * keys from an overriding module instead.
 */
package com.zenvilio.activity;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for ActivityTrackingModule.
 */
public final class ActivityTrackingModule$$ModuleAdapter extends ModuleAdapter<ActivityTrackingModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ActivityTrackingModule$$ModuleAdapter() {
    // Same argument order as the other module adapters, but complete is false, so dependencies may
    // be left for other modules to satisfy. Library is true.
    super(ActivityTrackingModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public ActivityTrackingModule newModule() {
    return new ActivityTrackingModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ActivityTrackingModule module) {
    // The keys are fully qualified interface names. InjectedFragmentActivity requests the first
    // key for its lifecycle listener.
    map.contributeProvidesBinding("com.zenvilio.activity.ActivityLifecycleListener", new ProvideActivityLifecycleListenerProvidesAdapter(module));
    map.contributeProvidesBinding("com.zenvilio.activity.ApplicationStateProvider", new ProvideApplicationStateProviderProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for ActivityTrackingModule.
   */
  public static final class ProvideActivityLifecycleListenerProvidesAdapter
      extends ProvidesBinding<ActivityLifecycleListener>
      implements Provider<ActivityLifecycleListener> {
    private final ActivityTrackingModule module;

    public ProvideActivityLifecycleListenerProvidesAdapter(ActivityTrackingModule module) {
      super("com.zenvilio.activity.ActivityLifecycleListener", false, "com.zenvilio.activity.ActivityTrackingModule", "provideActivityLifecycleListener");
      this.module = module;
      // Library flag mirrors the module declaration, so an unused binding here is tolerated.
      setLibrary(true);
    }

    @Override
    public ActivityLifecycleListener get() {
      // Delegates to a method that always throws IllegalStateException.
      return module.provideActivityLifecycleListener();
    }
  }

  /**
   * A {@code @Provides} method for ActivityTrackingModule.
   */
  public static final class ProvideApplicationStateProviderProvidesAdapter
      extends ProvidesBinding<ApplicationStateProvider>
      implements Provider<ApplicationStateProvider> {
    private final ActivityTrackingModule module;

    public ProvideApplicationStateProviderProvidesAdapter(ActivityTrackingModule module) {
      super("com.zenvilio.activity.ApplicationStateProvider", false, "com.zenvilio.activity.ActivityTrackingModule", "provideApplicationStateProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ApplicationStateProvider get() {
      // Also throws, for the same reason as the listener provider.
      return module.provideApplicationStateProvider();
    }
  }
}
