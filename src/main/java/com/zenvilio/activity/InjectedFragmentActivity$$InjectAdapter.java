package com.zenvilio.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for injection of {@code InjectedFragmentActivity}.
 *
 */
public final class InjectedFragmentActivity$$InjectAdapter
    extends Binding<InjectedFragmentActivity>
    implements MembersInjector<InjectedFragmentActivity> {
  private Binding<ActivityLifecycleListener> activityLifecycleListener;

  /**
   * Creates a new binding to {@code InjectedFragmentActivity}. This constructor
   * is for internal use only and applications should not directly instantiate
   * bindings.
   */
  public InjectedFragmentActivity$$InjectAdapter() {
    // Provide key is null because the class is abstract. It can only have members injected, never
    // be constructed through the graph.
    super(null, "members/com.zenvilio.activity.InjectedFragmentActivity", false, InjectedFragmentActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // The listener is resolved by interface name. The module registered for this key decides the
    // instance.
    activityLifecycleListener = (Binding<ActivityLifecycleListener>) linker.requestBinding(
        "com.zenvilio.activity.ActivityLifecycleListener", InjectedFragmentActivity.class,
        getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // This is a field injection, so it is listed as a members dependency only.
    injectMembersBindings.add(activityLifecycleListener);
  }

  @Override
  public void injectMembers(InjectedFragmentActivity object) {
    // If the listener binding still points at ActivityTrackingModule's provider, this get()
    // throws.
    object.activityLifecycleListener = activityLifecycleListener.get();
  }

}
