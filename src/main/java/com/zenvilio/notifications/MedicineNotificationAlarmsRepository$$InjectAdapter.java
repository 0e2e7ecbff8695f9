/*
 * Builds MedicineNotificationAlarmsRepository instances for a Dagger 1 object graph. attach looks
 * up three bindings by key and must run before get or injectMembers. getDependencies reports the
 * context as a constructor dependency and the medicine repository and toaster as field
 * dependencies. get constructs the object with the context and then fills the two injected fields.
 */
package com.zenvilio.notifications;

import android.content.Context;

import com.zenvilio.core.MedicineRepository;
import com.zenvilio.core.Toaster;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MedicineNotificationAlarmsRepository$$InjectAdapter extends Binding<MedicineNotificationAlarmsRepository>
        implements Provider<MedicineNotificationAlarmsRepository>,
        MembersInjector<MedicineNotificationAlarmsRepository> {
    private Binding<Context> contextBinding;
    private Binding<MedicineRepository> medicineRepositoryBinding;
    private Binding<Toaster> toasterBinding;

    public MedicineNotificationAlarmsRepository$$InjectAdapter() {
        // The false flag marks the binding as not a singleton, so each get call constructs a new
        // repository.
        super("com.zenvilio.notifications.MedicineNotificationAlarmsRepository", "members/com.zenvilio.notifications.MedicineNotificationAlarmsRepository", false, MedicineNotificationAlarmsRepository.class);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        // The key carries the @Application qualifier, so the application-wide Context is supplied
        // rather than an activity's.
        contextBinding = (Binding<Context>) linker.requestBinding("@com.zenvilio.core.Application()/android.content.Context", MedicineNotificationAlarmsRepository.class, getClass().getClassLoader());
        medicineRepositoryBinding = (Binding<MedicineRepository>) linker.requestBinding("com.zenvilio.core.MedicineRepository", MedicineNotificationAlarmsRepository.class, getClass().getClassLoader());
        toasterBinding = (Binding<Toaster>) linker.requestBinding("com.zenvilio.core.Toaster", MedicineNotificationAlarmsRepository.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(contextBinding);
        injectMembersBindings.add(medicineRepositoryBinding);
        injectMembersBindings.add(toasterBinding);
    }

    @Override public MedicineNotificationAlarmsRepository get() {
        MedicineNotificationAlarmsRepository result = new MedicineNotificationAlarmsRepository(contextBinding.get());
        // Fields are set only after construction, so the constructor cannot use medicineRepository
        // or toaster.
        injectMembers(result);
        return result;
    }

    @Override public void injectMembers(MedicineNotificationAlarmsRepository object) {
        object.medicineRepository = medicineRepositoryBinding.get();
        object.toaster = toasterBinding.get();
    }
}
