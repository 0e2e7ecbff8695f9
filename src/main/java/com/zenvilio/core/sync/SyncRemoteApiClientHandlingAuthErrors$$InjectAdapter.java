package com.zenvilio.core.sync;

import com.zenvilio.core.AccountRemoteApiClient;
import com.zenvilio.core.CurrentAccountIdentityProvider;
import com.zenvilio.events.BroadcastEvents;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation mimicking the JSR 330
 * {@code Provider<com.zenvilio.core.sync.SyncRemoteApiClientHandlingAuthErrors>}
 * semantics, using the {@code @Inject} annotations on the target
 * constructor method(s).  By default, a {@code Binding} exists
 * for each injectable type.  This binding will be returned for any
 * {@code Provider<SyncRemoteApiClientHandlingAuthErrors>} requests.
 * <p/>This class is public for SPI visibility reasons. Custom binding modules
 * may need to create custom bindings to override standard binding behavior for
 * {@code SyncRemoteApiClientHandlingAuthErrors}, which requires subclassing this class.
 * <p/>The default runtime linker strategy is to use exact injections when possible.
 * Because of this, the runtime linker will not inject any parent class fields/methods
 * into an instance of this class. If this binding must be injected into a subclass,
 * override the {@link #getDependencies(java.util.Set, java.util.Set)}
 * method to inject methods declared on the parent class.
 */
public final class SyncRemoteApiClientHandlingAuthErrors$$InjectAdapter extends Binding<SyncRemoteApiClientHandlingAuthErrors> implements Provider<SyncRemoteApiClientHandlingAuthErrors> {
  /**
   * These bindings are set in attach(), and get() dereferences them, so get() must not run before
   * linking.
   */
  private Binding<SyncRemoteApiClient> client;
  private Binding<AccountRemoteApiClient> accountRemoteApiClient;
  private Binding<BroadcastEvents> events;
  private Binding<CurrentAccountIdentityProvider> identityProvider;

  public SyncRemoteApiClientHandlingAuthErrors$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, not-a-singleton (each get()
    // builds a new wrapper), and the class reported as requiring the bindings.
    super("com.zenvilio.core.sync.SyncRemoteApiClientHandlingAuthErrors", "members/com.zenvilio.core.sync.SyncRemoteApiClientHandlingAuthErrors", false, SyncRemoteApiClientHandlingAuthErrors.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key carries the @Retrofit qualifier to match the constructor parameter. It must change
    // together with that annotation.
    client = (Binding<SyncRemoteApiClient>) linker.requestBinding("@com.zenvilio.core.Retrofit()/com.zenvilio.core.sync.SyncRemoteApiClient", SyncRemoteApiClientHandlingAuthErrors.class, getClass().getClassLoader());
    accountRemoteApiClient = (Binding<AccountRemoteApiClient>) linker.requestBinding("com.zenvilio.core.AccountRemoteApiClient", SyncRemoteApiClientHandlingAuthErrors.class, getClass().getClassLoader());
    events = (Binding<BroadcastEvents>) linker.requestBinding("com.zenvilio.events.BroadcastEvents", SyncRemoteApiClientHandlingAuthErrors.class, getClass().getClassLoader());
    identityProvider = (Binding<CurrentAccountIdentityProvider>) linker.requestBinding("com.zenvilio.core.CurrentAccountIdentityProvider", SyncRemoteApiClientHandlingAuthErrors.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(client);
    getBindings.add(accountRemoteApiClient);
    getBindings.add(events);
    getBindings.add(identityProvider);
  }

  @Override
  public SyncRemoteApiClientHandlingAuthErrors get() {
    // No instance is cached. Each call constructs a fresh wrapper, though all of them share the
    // static AUTH_LOCK.
    SyncRemoteApiClientHandlingAuthErrors result = new SyncRemoteApiClientHandlingAuthErrors(client.get(), accountRemoteApiClient.get(), events.get(), identityProvider.get());
    return result;
  }

}
