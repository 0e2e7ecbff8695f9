/*
 * Dagger binding that builds LayoutHelper from a Context qualified with @ActivityContext. attach
 * must run first, because it resolves the Context binding that getDependencies reports and that
 * get() reads. Each get() then passes the current Context into a new LayoutHelper, since the
 * binding is not a singleton.
 */
package com.zenvilio.editmedicine.view;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LayoutHelper$$InjectAdapter extends Binding<LayoutHelper> implements Provider<LayoutHelper> {
  private Binding<Context> context;

  public LayoutHelper$$InjectAdapter() {
    super("com.zenvilio.editmedicine.view.LayoutHelper", "members/com.zenvilio.editmedicine.view.LayoutHelper", false, LayoutHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key joins the qualifier annotation and the type, and it must match the key under which
    // the activity Context is provided.
    context = (Binding<Context>) linker.requestBinding("@com.zenvilio.core.ActivityContext()/android.content.Context", LayoutHelper.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }

  @Override
  public LayoutHelper get() {
    LayoutHelper result = new LayoutHelper(context.get());
    return result;
  }

}
