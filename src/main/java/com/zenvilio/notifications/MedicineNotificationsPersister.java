/*
 * Keeps scheduled alarms in step with medicine data. The constructor subscribes to two event
 * kinds, and both handlers end in updateNotificationsForMedicineWithId. That method reloads the
 * medicine and either rebuilds its expiration and reminder alarms or removes every alarm for the
 * id. dispose ends both subscriptions and is needed to stop further updates.
 */
package com.zenvilio.notifications;

import com.zenvilio.core.Medicine;
import com.zenvilio.core.MedicineRepository;
import com.zenvilio.core.sync.MedicineChangedEvent;
import com.zenvilio.core.sync.SyncedEntityChangedLocallyEvent;
import com.zenvilio.events.BroadcastEvents;
import com.zenvilio.utils.Action;
import com.zenvilio.utils.Disposable;

import java.sql.SQLException;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class MedicineNotificationsPersister implements Disposable {

    private static final Logger LOG = LoggerFactory.getLogger("MedicineNotificationsPersister");

    private final NotificationAlarmsRepository notificationAlarmsRepository;
    private final MedicineRepository medicineRepository;

    private final Disposable observeSyncEntityChanges;
    private final Disposable observeMedicineChanges;


    @Inject
    public MedicineNotificationsPersister(NotificationAlarmsRepository notificationAlarmsRepository, MedicineRepository medicineRepository, BroadcastEvents events) {
        this.notificationAlarmsRepository = notificationAlarmsRepository;
        this.medicineRepository = medicineRepository;
        // Subscriptions start as soon as the object is built, with no separate start call.
        observeSyncEntityChanges = events.subscribe(SyncedEntityChangedLocallyEvent.class, new OnSyncedEntityChanged());
        observeMedicineChanges = events.subscribe(MedicineChangedEvent.class, new OnMedicineChanged());
    }

    @Override
    public void dispose() {
        observeSyncEntityChanges.dispose();
        observeMedicineChanges.dispose();
    }


    private class OnMedicineChanged implements Action<Medicine> {
        @Override
        public void call(Medicine medicine) {
            try {
                // Only the id is taken from the event. The medicine is reloaded, so its stored
                // state decides the alarms.
                MedicineNotificationsPersister.this.updateNotificationsForMedicineWithId(medicine.getId());
            } catch (SQLException e) {
                // The SQLException is logged and not rethrown, so the event delivery continues.
                LOG.error("Failed updated medicine {} notifications for current account", medicine.getId(), e);
            }
        }
    }

    private class OnSyncedEntityChanged implements Action<SyncedEntityChangedLocallyEvent.Arg> {
        @Override
        public void call(SyncedEntityChangedLocallyEvent.Arg arg) {
            // Events for other entity classes are ignored. For medicines, entityId is cast to
            // UUID, which would throw ClassCastException for any other id type.
            if (arg.entityClass.equals(Medicine.class)) {
                try {
                    updateNotificationsForMedicineWithId((UUID) arg.entityId);
                } catch (SQLException e) {
                    LOG.error("Failed updating notification for medicine", e);
                }
            }
        }
    }

    private void updateNotificationsForMedicineWithId(UUID medicineId) throws SQLException {
        LOG.debug("Will update notifications for medicine with id {}", medicineId);
        // A null result is treated as a deleted medicine. Example: after a delete, findById yields
        // null and all four alarm types for that id are cancelled.
        Medicine medicine = medicineRepository.findById(medicineId);

        if(medicine != null) {

            // The expiration update runs before the reminder update. Each one clears only its own
            // alarm types before setting new ones.
            notificationAlarmsRepository.createOrUpdateExpirationAlarm(medicine);
            notificationAlarmsRepository.createOrUpdateRemindAboutBuyingOnAlarm(medicine);

        } else {
            notificationAlarmsRepository.removeAlarms(medicineId);
        }
        LOG.debug("Done updating notifications for medicine with id {}", medicineId);
    }
}
