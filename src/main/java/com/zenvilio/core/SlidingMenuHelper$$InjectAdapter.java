/*
 * Supplies SlidingMenuHelper instances to the Dagger 1 object graph. attach resolves the two
 * constructor dependencies through the Linker, getDependencies reports them to the graph, and get
 * builds a new helper from their current values. attach must run before get, since both dependency
 * fields stay null until then.
 */
package com.zenvilio.core;

import android.app.Activity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link SlidingMenuHelper}.
 */
public final class SlidingMenuHelper$$InjectAdapter
  extends Binding<SlidingMenuHelper>
  implements Provider<SlidingMenuHelper> {
  private Binding<Activity> activity;
  private Binding<ActivityNavigator> navigator;

  public SlidingMenuHelper$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, the singleton flag and the
    // requiring class; false leaves the binding unscoped.
    super("com.zenvilio.core.SlidingMenuHelper",
        "members/com.zenvilio.core.SlidingMenuHelper", false,
        SlidingMenuHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key carries the ActivityContext qualifier as a prefix, so only an Activity bound under
    // that qualifier satisfies the request.
    activity =
      (Binding<Activity>) linker.requestBinding("@com.zenvilio.core.ActivityContext()/android.app.Activity",
          SlidingMenuHelper.class, getClass().getClassLoader());
    navigator =
      (Binding<ActivityNavigator>) linker.requestBinding("com.zenvilio.core.ActivityNavigator", SlidingMenuHelper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    getBindings.add(activity);
    getBindings.add(navigator);
  }

  @Override
  public SlidingMenuHelper get() {
    SlidingMenuHelper result = new SlidingMenuHelper(activity.get(), navigator.get());
    return result;
  }

}
