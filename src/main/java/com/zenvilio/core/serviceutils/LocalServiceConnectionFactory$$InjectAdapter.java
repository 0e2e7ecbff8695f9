/*
 * Dagger binding that builds LocalServiceConnectionFactory from the Context bound under the
 * @Application qualifier, as the key string in attach spells out. The factory therefore gets the
 * application-level context rather than whatever context the caller holds. attach must run before
 * get, and get creates a new factory each time.
 */
package com.zenvilio.core.serviceutils;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LocalServiceConnectionFactory$$InjectAdapter extends Binding<LocalServiceConnectionFactory> implements Provider<LocalServiceConnectionFactory> {
  private Binding<Context> context;

  public LocalServiceConnectionFactory$$InjectAdapter() {
    super("com.zenvilio.core.serviceutils.LocalServiceConnectionFactory", "members/com.zenvilio.core.serviceutils.LocalServiceConnectionFactory", false, LocalServiceConnectionFactory.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("@com.zenvilio.core.Application()/android.content.Context", LocalServiceConnectionFactory.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }

  @Override public LocalServiceConnectionFactory get() {
    LocalServiceConnectionFactory result = new LocalServiceConnectionFactory(context.get());
    return result;
  }
}
