/*
 * Tells the dependency graph about the four bindings ActivityModule provides. getBindings
 * registers them under four distinct keys, each backed by an adapter that calls into one
 * ActivityModule instance. There is no newModule override, because ActivityModule needs an
 * activity in its constructor. The module instance must come from outside, such as the factory in
 * ActivityBindingModule.
 */
package com.zenvilio;

import android.app.Activity;
import android.content.Context;

import com.zenvilio.core.ActivityNavigator;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for ActivityModule.
 */
public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {
  /**
   * ActivityNavigator is the one type listed as injectable from this module.
   */
  private static final String[] INJECTS = { "com.zenvilio.core.ActivityNavigator", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ActivityModule$$ModuleAdapter() {
    // overrides=false, complete=false, library=true, as declared on ActivityModule.
    super(ActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * The two Activity bindings differ only by the ActivityContext qualifier. Because of it, the
   * qualified and unqualified keys resolve separately even though both return the same activity.
   */
  @Override
  public void getBindings(BindingsGroup map, ActivityModule module) {
    // A qualified key is written as the qualifier annotation, then a slash, then the type name.
    map.contributeProvidesBinding("@com.zenvilio.core.ActivityContext()/android.app.Activity", new ProvideActivityContextActivityProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.Activity", new ProvideActivityProvidesAdapter(module));
    map.contributeProvidesBinding("@com.zenvilio.core.ActivityContext()/android.content.Context", new ProvideActivityContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.zenvilio.core.ActivityNavigator", new ProvideActivityNavigatorProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for ActivityModule.
   */
  public static final class ProvideActivityContextActivityProvidesAdapter extends ProvidesBinding<Activity> implements Provider<Activity> {
    private final ActivityModule module;

    public ProvideActivityContextActivityProvidesAdapter(ActivityModule module) {
      // The false argument makes this binding non-singleton. The module returns the same activity
      // each time anyway.
      super("@com.zenvilio.core.ActivityContext()/android.app.Activity", false, "com.zenvilio.ActivityModule", "provideActivityContextActivity");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Activity get() {
      return module.provideActivityContextActivity();
    }
  }

  /**
   * A {@code @Provides} method for ActivityModule.
   */
  public static final class ProvideActivityProvidesAdapter extends ProvidesBinding<Activity> implements Provider<Activity> {
    private final ActivityModule module;

    public ProvideActivityProvidesAdapter(ActivityModule module) {
      super("android.app.Activity", false, "com.zenvilio.ActivityModule", "provideActivity");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Activity get() {
      return module.provideActivity();
    }
  }

  /**
   * A {@code @Provides} method for ActivityModule.
   */
  public static final class ProvideActivityContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ActivityModule module;

    public ProvideActivityContextProvidesAdapter(ActivityModule module) {
      super("@com.zenvilio.core.ActivityContext()/android.content.Context", false, "com.zenvilio.ActivityModule", "provideActivityContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideActivityContext();
    }
  }

  /**
   * A {@code @Provides} method for ActivityModule.
   */
  public static final class ProvideActivityNavigatorProvidesAdapter extends ProvidesBinding<ActivityNavigator> implements Provider<ActivityNavigator> {
    private final ActivityModule module;

    public ProvideActivityNavigatorProvidesAdapter(ActivityModule module) {
      // The only adapter here built with true: the binding is a singleton, matching @Singleton on
      // provideActivityNavigator. The graph keeps the first navigator it gets and does not call
      // the module again.
      super("com.zenvilio.core.ActivityNavigator", true, "com.zenvilio.ActivityModule", "provideActivityNavigator");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ActivityNavigator get() {
      return module.provideActivityNavigator();
    }
  }
}
