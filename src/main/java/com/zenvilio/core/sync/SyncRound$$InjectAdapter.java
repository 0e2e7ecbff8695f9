/*
 * Supplies SyncRound instances to the dependency graph. The constructor registers the binding
 * under SyncRound's class name, and attach looks up one binding for each constructor parameter.
 * getDependencies reports those bindings, and get builds a fresh SyncRound from their current
 * values. attach has to run before get, because the six binding fields stay null until then.
 */
package com.zenvilio.core.sync;

import com.zenvilio.core.CurrentAccountIdProvider;
import com.zenvilio.core.UserPreferences;
import com.zenvilio.events.BroadcastEvents;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of dependencies for the {@link Provider} of type {@link SyncRound}.
 *
 */
public final class SyncRound$$InjectAdapter extends Binding<SyncRound> implements Provider<SyncRound> {
  /**
   * Each field holds the binding for one SyncRound constructor parameter, and attach is what fills
   * all six.
   */
  private Binding<CurrentAccountIdProvider> accountIdProvider;
  private Binding<SyncRemoteApiClient> syncRemoteApiClient;
  private Binding<UserPreferences> userPreferences;
  private Binding<EntityChangesRepository> entityChangesRepository;
  private Binding<SyncAdapterFactory> syncAdapterFactory;
  private Binding<BroadcastEvents> events;

  public SyncRound$$InjectAdapter() {
    // The first key is the one other bindings request, as SyncService's adapter does for
    // SyncRound. The second key names member injection, and false is passed for the singleton
    // flag.
    super("com.zenvilio.core.sync.SyncRound", "members/com.zenvilio.core.sync.SyncRound", false, SyncRound.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified class names and must match the keys that the providers of these
    // types register. SyncRound.class is passed as the requester of each binding.
    accountIdProvider = (Binding<CurrentAccountIdProvider>) linker.requestBinding("com.zenvilio.core.CurrentAccountIdProvider", SyncRound.class, getClass().getClassLoader());
    syncRemoteApiClient = (Binding<SyncRemoteApiClient>) linker.requestBinding("com.zenvilio.core.sync.SyncRemoteApiClient", SyncRound.class, getClass().getClassLoader());
    userPreferences = (Binding<UserPreferences>) linker.requestBinding("com.zenvilio.core.UserPreferences", SyncRound.class, getClass().getClassLoader());
    entityChangesRepository = (Binding<EntityChangesRepository>) linker.requestBinding("com.zenvilio.core.sync.EntityChangesRepository", SyncRound.class, getClass().getClassLoader());
    syncAdapterFactory = (Binding<SyncAdapterFactory>) linker.requestBinding("com.zenvilio.core.sync.SyncAdapterFactory", SyncRound.class, getClass().getClassLoader());
    events = (Binding<BroadcastEvents>) linker.requestBinding("com.zenvilio.events.BroadcastEvents", SyncRound.class, getClass().getClassLoader());
  }

  /**
   * Used internally to get dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six go into getBindings and none into injectMembersBindings, since SyncRound receives
    // its dependencies only through its constructor.
    getBindings.add(accountIdProvider);
    getBindings.add(syncRemoteApiClient);
    getBindings.add(userPreferences);
    getBindings.add(entityChangesRepository);
    getBindings.add(syncAdapterFactory);
    getBindings.add(events);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<SyncRound>}.
   */
  @Override
  public SyncRound get() {
    // Arguments follow the constructor's parameter order, which puts the adapter factory before
    // events.
    SyncRound result = new SyncRound(accountIdProvider.get(), syncRemoteApiClient.get(), userPreferences.get(), entityChangesRepository.get(), syncAdapterFactory.get(), events.get());
    return result;
  }

}
