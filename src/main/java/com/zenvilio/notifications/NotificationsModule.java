/*
 * Dagger 1 module for the notifications package. It lists the types the graph may inject and,
 * through complete = false, lets unresolved bindings come from other modules. It also binds
 * NotificationAlarmsRepository to the MedicineNotificationAlarmsRepository instance.
 */
package com.zenvilio.notifications;

import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.CurrentAccountIdProvider;

import dagger.Module;
import dagger.Provides;

@Module(
        complete = false,

        injects = {NotificationActivity.class,
                MedicineAlarmBroadcastReceiver.class,
                SeasonalReminderBroadcastReceiver.class,
                AccountAndSettingsRepository.class,
                CurrentAccountIdProvider.class,
                NotificationDisplayCoordinator.class,
                MedicineExpirationNotification.class,
                SeasonalReminderSetup.class,
                SeasonalExpirationNotification.class},

        library = true
)
public class NotificationsModule {

    @Provides
    NotificationAlarmsRepository provideNotificationAlarmsRepository(MedicineNotificationAlarmsRepository realRepository) {
        // Returns the argument unchanged, typed as the interface.
        return realRepository;
    }
}
