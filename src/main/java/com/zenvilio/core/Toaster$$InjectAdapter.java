/*
 * Supplies the Toaster to the Dagger 1 graph from an Application-qualified Context. The true flag
 * marks the binding as a singleton, matching Toaster's @Singleton, so the graph keeps one
 * instance.
 */
package com.zenvilio.core;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link Toaster}.
 */
public final class Toaster$$InjectAdapter extends Binding<Toaster>
    implements Provider<Toaster> {
  private Binding<Context> context;

  public Toaster$$InjectAdapter() {
    super("com.zenvilio.core.Toaster",
        "members/com.zenvilio.core.Toaster", true, Toaster.class);
  }

  @Override
  public void attach(Linker linker) {
    // Because of the Application qualifier in the key, a Context bound under another qualifier
    // does not satisfy this request.
    context =
      (Binding<Context>) linker.requestBinding("@com.zenvilio.core.Application()/android.content.Context", Toaster.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }

  @Override
  public Toaster get() {
    Toaster result = new Toaster(context.get());
    return result;
  }

}
