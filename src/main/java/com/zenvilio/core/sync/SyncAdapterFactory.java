/*
 * Builds the per-entity sync adapters from the repositories, API client and application Context it
 * receives. Local change adapters are looked up by the entity's simple class name in a map of
 * memoized suppliers. Each kind is therefore built on its first request, and that same instance is
 * returned afterwards for the life of this factory. Remote change adapters are created new on
 * every call, through overloads chosen by the dto type. An unknown class name throws
 * IllegalArgumentException.
 */
package com.zenvilio.core.sync;

import android.content.Context;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;
import com.google.common.collect.Maps;
import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.AccountSettings;
import com.zenvilio.core.Application;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.MedicineImage;
import com.zenvilio.core.MedicineRepository;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * The purpose of this class is to have dependency injection for Sync Adapters
 */
class SyncAdapterFactory
{
  private final AccountAndSettingsRepository accountRepository;
  private final SyncRemoteApiClient remoteApiClient;
  /**
   * Not final, but assigned only in the constructor.
   */
  private MedicineRepository medicineRepository;
  private Context context;
  private SyncRemoteApiClient syncApiClient;

  /**
   * Keys are simple class names, for example "Medicine" for com.zenvilio.core.Medicine, so a
   * lookup must use that exact spelling to find an adapter.
   */
  private final HashMap<String, Supplier<LocalChangesAdapter>> classToAdapterFactory;


  @Inject
  SyncAdapterFactory(AccountAndSettingsRepository accountRepository, SyncRemoteApiClient remoteApiClient, MedicineRepository medicineRepository, @Application Context context, SyncRemoteApiClient syncApiClient)
  {
    this.accountRepository = accountRepository;
    this.remoteApiClient = remoteApiClient;
    this.medicineRepository = medicineRepository;
    this.context = context;
    this.syncApiClient = syncApiClient;
    classToAdapterFactory = Maps.newHashMap();
    // memoize defers building the adapter to the first get and then keeps it, so repeated lookups
    // for the same class share one instance.
    classToAdapterFactory.put(AccountSettings.class.getSimpleName(), Suppliers.memoize(new Supplier<LocalChangesAdapter>()
    {
      @Override
      public LocalChangesAdapter get()
      {
        return createAccountSettingsLocalChangesAdapter();
      }
    }));
    classToAdapterFactory.put(Medicine.class.getSimpleName(), Suppliers.memoize(new Supplier<LocalChangesAdapter>()
    {
      @Override
      public LocalChangesAdapter get()
      {
        return createMedicinesLocalChangesAdapter();
      }
    }));
    classToAdapterFactory.put(MedicineImage.class.getSimpleName(), Suppliers.memoize(new Supplier<LocalChangesAdapter>()
    {
      @Override
      public LocalChangesAdapter get()
      {
        return createMedicineImageLocalChangesAdapter();
      }
    }));
  }

  private LocalChangesAdapter createAccountSettingsLocalChangesAdapter()
  {
    return new AccountSettingsLocalChangesAdapter(accountRepository, remoteApiClient);
  }

  private LocalChangesAdapter createMedicinesLocalChangesAdapter()
  {
    return new MedicinesLocalChangesAdapter(medicineRepository, remoteApiClient);
  }

  private LocalChangesAdapter createMedicineImageLocalChangesAdapter()
  {
    return new MedicineImagesLocalChangesAdapter(medicineRepository, remoteApiClient, context);
  }

  public RemoteChangesSyncAdapter createRemoteChangesSyncAdapter(AccountSettingsDto input)
  {
    return new AccountSettingsRemoteChangesSyncAdapter(input, accountRepository);
  }

  public RemoteChangesSyncAdapter createRemoteChangesSyncAdapter(MedicineDto input)
  {
    return new MedicineRemoteChangesSyncAdapter(input, medicineRepository, accountRepository);
  }

  public RemoteChangesSyncAdapter createRemoteChangesSyncAdapter(MedicineImageDto input)
  {
    // A new adapter holds this dto; its constructor throws NullPointerException when the dto is
    // null.
    return new MedicineImageRemoteChangesSyncAdapter(input, medicineRepository, syncApiClient, context);
  }

  public LocalChangesAdapter createLocalChangesSyncAdapter(String entityClassName)
  {
    // Only the three names registered in the constructor are found; any other name, including
    // null, yields no supplier.
    Supplier<LocalChangesAdapter> supplier = classToAdapterFactory.get(entityClassName);

    if (supplier == null)
    {
      throw new IllegalArgumentException("Could not create local change adapter for change " + entityClassName);
    }
    else
    {
      // The first call for a name builds the adapter, and later calls return the cached one.
      return supplier.get();
    }
  }
}
