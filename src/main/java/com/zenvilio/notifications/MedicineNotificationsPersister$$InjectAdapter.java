/*
 * Builds the MedicineNotificationsPersister for a Dagger 1 object graph. attach resolves the
 * alarms repository, the medicine repository and the event bus by key. getDependencies reports all
 * three as constructor dependencies. get passes them to the constructor, and no field injection
 * takes place.
 */
package com.zenvilio.notifications;

import com.zenvilio.core.MedicineRepository;
import com.zenvilio.events.BroadcastEvents;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MedicineNotificationsPersister$$InjectAdapter extends Binding<MedicineNotificationsPersister>
        implements Provider<MedicineNotificationsPersister> {
    private Binding<NotificationAlarmsRepository> notificationAlarmsRepository;
    private Binding<MedicineRepository> medicineRepository;
    private Binding<BroadcastEvents> events;

    public MedicineNotificationsPersister$$InjectAdapter() {
        // The true flag makes the binding a singleton, matching @Singleton, so the event
        // subscriptions made in the constructor happen once per graph.
        super("com.zenvilio.notifications.MedicineNotificationsPersister", "members/com.zenvilio.notifications.MedicineNotificationsPersister", true, MedicineNotificationsPersister.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        notificationAlarmsRepository = (Binding<NotificationAlarmsRepository>) linker.requestBinding("com.zenvilio.notifications.NotificationAlarmsRepository", MedicineNotificationsPersister.class, getClass().getClassLoader());
        medicineRepository = (Binding<MedicineRepository>) linker.requestBinding("com.zenvilio.core.MedicineRepository", MedicineNotificationsPersister.class, getClass().getClassLoader());
        events = (Binding<BroadcastEvents>) linker.requestBinding("com.zenvilio.events.BroadcastEvents", MedicineNotificationsPersister.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Nothing goes into injectMembersBindings because the persister has no injected fields.
        getBindings.add(notificationAlarmsRepository);
        getBindings.add(medicineRepository);
        getBindings.add(events);
    }

    @Override
    public MedicineNotificationsPersister get() {
        // Constructing the persister also subscribes it to events as a side effect.
        MedicineNotificationsPersister result = new MedicineNotificationsPersister(notificationAlarmsRepository.get(), medicineRepository.get(), events.get());
        return result;
    }
}
