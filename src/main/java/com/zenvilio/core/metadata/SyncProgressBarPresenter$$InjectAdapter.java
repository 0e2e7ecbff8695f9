/*
 * Dagger binding that builds SyncProgressBarPresenter. attach asks the linker for the Activity
 * binding, getDependencies reports it as a constructor dependency, and get passes the current
 * Activity from that binding into the presenter's constructor, creating a new presenter each time.
 * attach has to run before get, or the activity binding is still null.
 */
package com.zenvilio.core.metadata;

import android.app.Activity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SyncProgressBarPresenter$$InjectAdapter extends Binding<SyncProgressBarPresenter> implements Provider<SyncProgressBarPresenter> {
  private Binding<Activity> activity;

  public SyncProgressBarPresenter$$InjectAdapter() {
    super("com.zenvilio.core.metadata.SyncProgressBarPresenter", "members/com.zenvilio.core.metadata.SyncProgressBarPresenter", false, SyncProgressBarPresenter.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    activity = (Binding<Activity>) linker.requestBinding("android.app.Activity", SyncProgressBarPresenter.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(activity);
  }

  @Override public SyncProgressBarPresenter get() {
    SyncProgressBarPresenter result = new SyncProgressBarPresenter(activity.get());
    return result;
  }
}
