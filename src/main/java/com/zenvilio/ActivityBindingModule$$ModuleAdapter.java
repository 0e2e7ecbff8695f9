/*
 * Tells the dependency graph how to get an ActivityModuleFactory from ActivityBindingModule. The
 * constructor registers the module's options, newModule creates the module, and getBindings maps
 * the factory's key to a provider adapter that calls the module's provide method on each get.
 */
package com.zenvilio;

import com.zenvilio.core.ActivityModuleFactory;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for ActivityBindingModule.
 */
public final class ActivityBindingModule$$ModuleAdapter extends ModuleAdapter<ActivityBindingModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ActivityBindingModule$$ModuleAdapter() {
    // overrides=false, complete=true, library=true, as declared on ActivityBindingModule.
    super(ActivityBindingModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public ActivityBindingModule newModule() {
    return new ActivityBindingModule();
  }

  @Override
  public void getBindings(BindingsGroup map, ActivityBindingModule module) {
    // Binds the factory's fully qualified type name to an adapter that holds this module instance.
    map.contributeProvidesBinding("com.zenvilio.core.ActivityModuleFactory", new ProvideActivityModuleFactoryProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for ActivityBindingModule.
   */
  public static final class ProvideActivityModuleFactoryProvidesAdapter
      extends ProvidesBinding<ActivityModuleFactory>
      implements Provider<ActivityModuleFactory> {
    private final ActivityBindingModule module;

    public ProvideActivityModuleFactoryProvidesAdapter(ActivityBindingModule module) {
      // The second argument is false, so the binding is not a singleton: each get calls the
      // provide method again, and that method builds a new factory each time.
      super("com.zenvilio.core.ActivityModuleFactory", false, "com.zenvilio.ActivityBindingModule", "provideActivityModuleFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ActivityModuleFactory get() {
      // Each call returns a new factory. That factory creates a new ActivityModule for whichever
      // activity it is given.
      return module.provideActivityModuleFactory();
    }
  }
}
