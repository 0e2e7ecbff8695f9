/*
 * Dagger binding that builds SyncAdapterFactory through its constructor. attach must run first: it
 * asks the linker for bindings of the five constructor arguments. getDependencies reports those
 * bindings, and get reads each one in constructor order to create a new factory on every call. The
 * second and fifth arguments both use the SyncRemoteApiClient key, so they come from the same
 * binding.
 */
package com.zenvilio.core.sync;

import android.content.Context;

import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.MedicineRepository;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link SyncAdapterFactory}.
 *
 */
public final class SyncAdapterFactory$$InjectAdapter
    extends Binding<SyncAdapterFactory>
    implements Provider<SyncAdapterFactory>
{

  /**
   * Each field is null until attach has run.
   */
  private Binding<AccountAndSettingsRepository> accountRepository;
  private Binding<SyncRemoteApiClient> remoteApiClient;
  private Binding<MedicineRepository> medicineRepository;
  private Binding<Context> context;
  private Binding<SyncRemoteApiClient> syncApiClient;

  public SyncAdapterFactory$$InjectAdapter()
  {
    // The first key is the provide key and the second the members-injection key; false marks the
    // binding as not a singleton.
    super("com.zenvilio.core.sync.SyncAdapterFactory", "members/com.zenvilio.core.sync.SyncAdapterFactory", false,
          SyncAdapterFactory.class);
  }

  @Override
  public void attach(Linker linker)
  {
    accountRepository = (Binding<AccountAndSettingsRepository>) linker.requestBinding("com.zenvilio.core.AccountAndSettingsRepository", SyncAdapterFactory.class, getClass().getClassLoader());
    remoteApiClient = (Binding<SyncRemoteApiClient>) linker.requestBinding("com.zenvilio.core.sync.SyncRemoteApiClient", SyncAdapterFactory.class, getClass().getClassLoader());
    medicineRepository = (Binding<MedicineRepository>) linker.requestBinding("com.zenvilio.core.MedicineRepository", SyncAdapterFactory.class, getClass().getClassLoader());
    // The key carries the @Application qualifier, so the Context bound under that qualifier is
    // requested.
    context = (Binding<Context>) linker.requestBinding("@com.zenvilio.core.Application()/android.content.Context", SyncAdapterFactory.class, getClass().getClassLoader());
    syncApiClient = (Binding<SyncRemoteApiClient>) linker.requestBinding("com.zenvilio.core.sync.SyncRemoteApiClient", SyncAdapterFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    // Only constructor dependencies are reported, since the factory has no injected fields.
    getBindings.add(accountRepository);
    getBindings.add(remoteApiClient);
    getBindings.add(medicineRepository);
    getBindings.add(context);
    getBindings.add(syncApiClient);
  }

  @Override
  public SyncAdapterFactory get()
  {
    // Argument order must match the SyncAdapterFactory constructor exactly, because two arguments
    // share the SyncRemoteApiClient type.
    SyncAdapterFactory result = new SyncAdapterFactory(accountRepository.get(), remoteApiClient.get(), medicineRepository.get(), context.get(), syncApiClient.get());
    return result;
  }

}
