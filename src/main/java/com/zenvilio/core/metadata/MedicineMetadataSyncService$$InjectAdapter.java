/*
 * Lets the object graph create MedicineMetadataSyncService and also fill in the fields of an
 * instance that already exists. get calls the no-argument constructor and then injectMembers.
 * injectMembers sets syncRoundRunnable and then hands the superclass fields to the
 * LocalServiceBase members binding. attach must run before either call, because it resolves both
 * bindings.
 */
package com.zenvilio.core.metadata;

import com.zenvilio.core.serviceutils.LocalServiceBase;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link dagger.internal.Binding Binding} for
 * {@link com.zenvilio.core.metadata.MedicineMetadataSyncService
 * MedicineMetadataSyncService}.
 */
public final class MedicineMetadataSyncService$$InjectAdapter extends Binding<MedicineMetadataSyncService> implements Provider<MedicineMetadataSyncService>, MembersInjector<MedicineMetadataSyncService> {
    private Binding<MetadataSyncRound> syncRoundRunnable;
    private Binding<LocalServiceBase> supertype;

    public MedicineMetadataSyncService$$InjectAdapter() {
        super("com.zenvilio.core.metadata.MedicineMetadataSyncService", "members/com.zenvilio.core.metadata.MedicineMetadataSyncService", false, MedicineMetadataSyncService.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        syncRoundRunnable = (Binding<MetadataSyncRound>) linker.requestBinding("com.zenvilio.core.metadata.MetadataSyncRound", MedicineMetadataSyncService.class, getClass().getClassLoader());
        // The members/ key asks only for field injection of the LocalServiceBase part of this
        // object, not for a way to construct a LocalServiceBase.
        supertype = (Binding<LocalServiceBase>) linker.requestBinding("members/com.zenvilio.core.serviceutils.LocalServiceBase", MedicineMetadataSyncService.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings go into injectMembersBindings because this class receives them only
        // through field injection, never as constructor arguments.
        injectMembersBindings.add(syncRoundRunnable);
        injectMembersBindings.add(supertype);
    }

    @Override
    public MedicineMetadataSyncService get() {
        MedicineMetadataSyncService result = new MedicineMetadataSyncService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MedicineMetadataSyncService object) {
        // The subclass field is set first, then the superclass fields are injected into the same
        // object.
        object.syncRoundRunnable = syncRoundRunnable.get();
        supertype.injectMembers(object);
    }

}
