/*
 * Supplies MedicineMetadataRepository instances to the Dagger object graph by building each one
 * from a DatabaseEngine. The linker calls attach first, which resolves the engine binding that get
 * later reads. getDependencies reports that binding so the graph can check and link it before any
 * instance is built.
 */
package com.zenvilio.core.metadata;

import com.zenvilio.core.DatabaseEngine;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link dagger.internal.Binding Binding} for
 * {@link com.zenvilio.core.metadata.MedicineMetadataRepository
 * MedicineMetadataRepository}.
 */
public final class MedicineMetadataRepository$$InjectAdapter extends Binding<MedicineMetadataRepository> implements Provider<MedicineMetadataRepository> {
    private Binding<DatabaseEngine> databaseEngine;

    public MedicineMetadataRepository$$InjectAdapter() {
        super("com.zenvilio.core.metadata.MedicineMetadataRepository", "members/com.zenvilio.core.metadata.MedicineMetadataRepository", false, MedicineMetadataRepository.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The key carries the ForMedicineMetadata qualifier, so only a DatabaseEngine bound under
        // that annotation satisfies it, not an unqualified one.
        databaseEngine = (Binding<DatabaseEngine>) linker.requestBinding("@com.zenvilio.core.metadata.ForMedicineMetadata()/com.zenvilio.core.DatabaseEngine", MedicineMetadataRepository.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(databaseEngine);
    }

    @Override
    public MedicineMetadataRepository get() {
        // Each call builds a new repository; whether the engine is shared between them depends on
        // how its binding is scoped.
        MedicineMetadataRepository result = new MedicineMetadataRepository(databaseEngine.get());
        return result;
    }

}
