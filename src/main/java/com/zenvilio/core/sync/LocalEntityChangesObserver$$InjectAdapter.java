/*
 * Dagger binding that builds the LocalEntityChangesObserver. attach requests the BroadcastEvents,
 * EntityChangesRepository and CurrentAccountIdProvider bindings, getDependencies reports all
 * three, and get passes their values to the constructor. attach has to run first, as the three
 * fields stay null until then.
 */
package com.zenvilio.core.sync;

import com.zenvilio.core.CurrentAccountIdProvider;
import com.zenvilio.events.BroadcastEvents;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LocalEntityChangesObserver$$InjectAdapter
        extends Binding<LocalEntityChangesObserver> implements Provider<LocalEntityChangesObserver> {
  private Binding<BroadcastEvents> events;
  private Binding<EntityChangesRepository> entityChangesRepository;
  private Binding<CurrentAccountIdProvider> accountIdProvider;

  public LocalEntityChangesObserver$$InjectAdapter() {
    // The true flag marks this binding as a singleton, in line with the class's @Singleton, so the
    // observer and its event subscription are created once per graph.
    super("com.zenvilio.core.sync.LocalEntityChangesObserver", "members/com.zenvilio.core.sync.LocalEntityChangesObserver", true, LocalEntityChangesObserver.class);
  }

  @Override
  public void attach(Linker linker) {
    events = (Binding<BroadcastEvents>)linker.requestBinding("com.zenvilio.events.BroadcastEvents", LocalEntityChangesObserver.class, getClass().getClassLoader());
    // This key carries no qualifier and resolves to EntityChangesRepository's own binding, which
    // in turn needs the qualified DatabaseEngine.
    entityChangesRepository = (Binding<EntityChangesRepository>)linker.requestBinding("com.zenvilio.core.sync.EntityChangesRepository", LocalEntityChangesObserver.class, getClass().getClassLoader());
    accountIdProvider = (Binding<CurrentAccountIdProvider>)linker.requestBinding("com.zenvilio.core.CurrentAccountIdProvider", LocalEntityChangesObserver.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(events);
    getBindings.add(entityChangesRepository);
    getBindings.add(accountIdProvider);
  }

  @Override
  public LocalEntityChangesObserver get() {
    // Arguments go in constructor order: events, then repository, then account id provider.
    LocalEntityChangesObserver result = new LocalEntityChangesObserver(events.get(), entityChangesRepository.get(), accountIdProvider.get());
    return result;
  }

}
