package com.zenvilio.faq;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link FaqStore}'s constructor.
 * <p>
 * This binding doesn't participate in injection; it's only used to
 * construct instances.
 */
public final class FaqStore$$InjectAdapter extends Binding<FaqStore>
    implements Provider<FaqStore> {
  private Binding<FaqRemoteApiClient> faqRemoteApiClient;
  private Binding<Context> context;

  public FaqStore$$InjectAdapter() {
    // The first two keys are the provide and members keys. False marks the binding as not a
    // singleton, so each get() builds a new FaqStore.
    super("com.zenvilio.faq.FaqStore", "members/com.zenvilio.faq.FaqStore", false, FaqStore.class);
  }

  /**
   * Invoked by Dagger to write the dependency bindings to this binding's
   * fields.
   */
  @Override public void attach(Linker linker) {
    faqRemoteApiClient = (Binding<FaqRemoteApiClient>) linker.requestBinding("com.zenvilio.faq.FaqRemoteApiClient", FaqStore.class, getClass().getClassLoader());
    // The key includes the @Application qualifier, so only the qualified Context binding can
    // satisfy it.
    context = (Binding<Context>) linker.requestBinding("@com.zenvilio.core.Application()/android.content.Context", FaqStore.class, getClass().getClassLoader());
  }

  /**
   * Invoked by Dagger to write this binding's dependency bindings to the
   * supplied set.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(faqRemoteApiClient);
    getBindings.add(context);
  }

  @Override public FaqStore get() {
    // attach must run before get, or both dependency bindings are still null.
    FaqStore result = new FaqStore(faqRemoteApiClient.get(), context.get());
    return result;
  }
}
