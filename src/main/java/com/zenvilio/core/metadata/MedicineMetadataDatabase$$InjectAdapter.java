package com.zenvilio.core.metadata;

import android.content.Context;

import com.zenvilio.core.DbSettings;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding} implementation for com.zenvilio.core.metadata.MedicineMetadataDatabase
 */
public final class MedicineMetadataDatabase$$InjectAdapter extends Binding<MedicineMetadataDatabase> implements Provider<MedicineMetadataDatabase> {
  /**
   * Both are resolved in attach() and must be linked before get() is called.
   */
  private Binding<Context> context;
  private Binding<DbSettings> dbSettings;

  /**
   * Creates a new binding to {@code com.zenvilio.core.metadata.MedicineMetadataDatabase}, injecting
   * members to {@code members/com.zenvilio.core.metadata.MedicineMetadataDatabase}.
   */
  public MedicineMetadataDatabase$$InjectAdapter() {
    // false marks this binding as not a singleton. get() builds a new instance on every call.
    super("com.zenvilio.core.metadata.MedicineMetadataDatabase", "members/com.zenvilio.core.metadata.MedicineMetadataDatabase", false, MedicineMetadataDatabase.class);
  }

  /**
   * Requests the bindings for the context and the database settings.
   *
   * @param linker the linker used to obtain required bindings.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The context must be bound under the @Application qualifier. An unqualified Context binding
    // does not match this key.
    context = (Binding<Context>) linker.requestBinding("@com.zenvilio.core.Application()/android.content.Context", MedicineMetadataDatabase.class, getClass().getClassLoader());
    dbSettings = (Binding<DbSettings>) linker.requestBinding("com.zenvilio.core.DbSettings", MedicineMetadataDatabase.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(dbSettings);
  }

  @Override
  public MedicineMetadataDatabase get() {
    // Only the constructor is called; no fields are injected afterwards.
    MedicineMetadataDatabase result = new MedicineMetadataDatabase(context.get(), dbSettings.get());
    return result;
  }

}
