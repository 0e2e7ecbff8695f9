/*
 * Supplies MetadataSyncRound instances built from the remote API client, the global preferences
 * and the metadata repository. attach resolves the three bindings, getDependencies reports them
 * for linking, and get passes them to the constructor in that order.
 */
package com.zenvilio.core.metadata;

import com.zenvilio.core.GlobalPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link dagger.internal.Binding Binding} for
 * {@link com.zenvilio.core.metadata.MetadataSyncRound
 * MetadataSyncRound}.
 */
public final class MetadataSyncRound$$InjectAdapter extends Binding<MetadataSyncRound> implements Provider<MetadataSyncRound> {
    private Binding<MetadataRemoteApiClient> remoteApiClient;
    private Binding<GlobalPreferences> globalSettings;
    private Binding<MedicineMetadataRepository> repository;

    public MetadataSyncRound$$InjectAdapter() {
        super("com.zenvilio.core.metadata.MetadataSyncRound", "members/com.zenvilio.core.metadata.MetadataSyncRound", false, MetadataSyncRound.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        remoteApiClient = (Binding<MetadataRemoteApiClient>) linker.requestBinding("com.zenvilio.core.metadata.MetadataRemoteApiClient", MetadataSyncRound.class, getClass().getClassLoader());
        globalSettings = (Binding<GlobalPreferences>) linker.requestBinding("com.zenvilio.core.GlobalPreferences", MetadataSyncRound.class, getClass().getClassLoader());
        // A new repository from this binding also takes part in the repository's one-time dosage
        // form load check.
        repository = (Binding<MedicineMetadataRepository>) linker.requestBinding("com.zenvilio.core.metadata.MedicineMetadataRepository", MetadataSyncRound.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(remoteApiClient);
        getBindings.add(globalSettings);
        getBindings.add(repository);
    }

    @Override
    public MetadataSyncRound get() {
        MetadataSyncRound result = new MetadataSyncRound(remoteApiClient.get(), globalSettings.get(), repository.get());
        return result;
    }

}
