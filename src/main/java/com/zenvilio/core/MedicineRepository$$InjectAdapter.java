package com.zenvilio.core;

import android.content.Context;

import com.zenvilio.events.BroadcastEvents;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} from {@link com.zenvilio.core.MedicineRepository}'s
 * constructor to {@link javax.inject.Provider}.
 */
public final class MedicineRepository$$InjectAdapter extends Binding<MedicineRepository> implements Provider<MedicineRepository> {
  /**
   * Bindings for the three constructor arguments, resolved in attach.
   */
  private Binding<BroadcastEvents> broadcastEvents;
  private Binding<DatabaseEngine> databaseEngine;
  private Binding<Context> context;

  public MedicineRepository$$InjectAdapter() {
    super("com.zenvilio.core.MedicineRepository", "members/com.zenvilio.core.MedicineRepository", false, MedicineRepository.class);
  }

  /**
   * Attach to {@link dagger.internal.Binding#get} and {@link dagger.internal.Binding#injectMembers}.
   */
  @Override
  public void attach(Linker linker) {
    broadcastEvents = (Binding<BroadcastEvents>)linker.requestBinding("com.zenvilio.events.BroadcastEvents", MedicineRepository.class, getClass().getClassLoader());
    // The @ForZenviLio qualifier is part of the key and must match the constructor
    // parameter's annotation.
    databaseEngine = (Binding<DatabaseEngine>)linker.requestBinding("@com.zenvilio.core.ForZenviLio()/com.zenvilio.core.DatabaseEngine", MedicineRepository.class, getClass().getClassLoader());
    context = (Binding<Context>)linker.requestBinding("@com.zenvilio.core.Application()/android.content.Context", MedicineRepository.class, getClass().getClassLoader());
  }

  /**
   * Add this binding's dependencies to {@code dependencies}. Require all
   * injected constructors, injectable fields and their types, and all
   * transitive dependencies. Used to calculate the object graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are needed before get can run; no members are injected.
    getBindings.add(broadcastEvents);
    getBindings.add(databaseEngine);
    getBindings.add(context);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   */
  @Override
  public MedicineRepository get() {
    // Builds a new repository on each call. Its DAOs are created on first use, so construction
    // does not query the database.
    MedicineRepository result = new MedicineRepository(broadcastEvents.get(), databaseEngine.get(), context.get());
    return result;
  }
}
