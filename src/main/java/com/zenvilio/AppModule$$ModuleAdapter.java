/*
 * Tells the dependency graph about AppModule's two bindings. Both are singletons, and both
 * adapters call into one shared AppModule instance. newModule creates that instance with its
 * no-argument constructor. getBindings registers the listener and state-provider keys.
 */
package com.zenvilio;

import com.zenvilio.activity.ActivityLifecycleListener;
import com.zenvilio.activity.ApplicationStateProvider;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for AppModule.
 */
public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
  /**
   * "members/" keys allow members injection into ZenviLioApp and DependencyGraph.
   */
  private static final String[] INJECTS = { "members/com.zenvilio.ZenviLioApp", "members/com.zenvilio.core.DependencyGraph", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  /**
   * Passing overrides as true lets these bindings replace bindings for the same keys from other
   * modules in the graph.
   */
  public AppModule$$ModuleAdapter() {
    // overrides=true, complete=false, library=true, as declared on AppModule.
    super(AppModule.class, INJECTS, STATIC_INJECTIONS, true, INCLUDES, false, true);
  }

  @Override
  public AppModule newModule() {
    return new AppModule();
  }

  @Override
  public void getBindings(BindingsGroup map, AppModule module) {
    // Both keys lead to the same AppModule, which returns one shared tracker. Lifecycle events
    // recorded through the listener therefore show in the state provider.
    map.contributeProvidesBinding("com.zenvilio.activity.ActivityLifecycleListener", new ProvideActivityLifecycleListenerProvidesAdapter(module));
    map.contributeProvidesBinding("com.zenvilio.activity.ApplicationStateProvider", new ProvideApplicationStateProviderProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for AppModule.
   */
  public static final class ProvideActivityLifecycleListenerProvidesAdapter
      extends ProvidesBinding<ActivityLifecycleListener>
      implements Provider<ActivityLifecycleListener> {
    private final AppModule module;

    public ProvideActivityLifecycleListenerProvidesAdapter(AppModule module) {
      // true marks the binding as a singleton, matching @Singleton on the provide method.
      super("com.zenvilio.activity.ActivityLifecycleListener", true, "com.zenvilio.AppModule", "provideActivityLifecycleListener");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ActivityLifecycleListener get() {
      return module.provideActivityLifecycleListener();
    }
  }

  /**
   * A {@code @Provides} method for AppModule.
   */
  public static final class ProvideApplicationStateProviderProvidesAdapter
      extends ProvidesBinding<ApplicationStateProvider>
      implements Provider<ApplicationStateProvider> {
    private final AppModule module;

    public ProvideApplicationStateProviderProvidesAdapter(AppModule module) {
      // Also a singleton; after the first get, the graph keeps returning the same object.
      super("com.zenvilio.activity.ApplicationStateProvider", true, "com.zenvilio.AppModule", "provideApplicationStateProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ApplicationStateProvider get() {
      return module.provideApplicationStateProvider();
    }
  }
}
