/*
 * Decides how an alarm for a medicine expiry or a seasonal reminder reaches the user. Both public
 * methods first build a NotificationActivity intent. When the app is in the foreground, that
 * activity is started at once. Otherwise a system notification carrying the same intent is posted,
 * but only if isPushNotificationEnabledForAccount finds the current account's push setting on.
 * Repository failures surface to the caller as SQLException.
 */
package com.zenvilio.notifications;

import android.content.Context;
import android.content.Intent;

import com.zenvilio.activity.ApplicationStateProvider;
import com.zenvilio.core.Account;
import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.AccountSettings;
import com.zenvilio.core.Application;
import com.zenvilio.core.CurrentAccountIdProvider;
import com.zenvilio.core.CurrentAccountMedicineRepository;
import com.zenvilio.core.Medicine;

import java.sql.SQLException;
import java.util.UUID;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationDisplayCoordinator {

    private static final Logger LOG = LoggerFactory.getLogger(NotificationDisplayCoordinator.class.getSimpleName());

    private final CurrentAccountMedicineRepository medicineRepository;
    private final AccountAndSettingsRepository settingsRepository;
    private final ApplicationStateProvider appStateProvider;
    private final SeasonalReminderSetup seasonalReminderSetup;
    private final CurrentAccountIdProvider idProvider;
    private final Context context;

    @Inject
    public NotificationDisplayCoordinator(
            CurrentAccountMedicineRepository medicineRepository,
            AccountAndSettingsRepository settingsRepository,
            ApplicationStateProvider appStateProvider,
            CurrentAccountIdProvider idProvider,
            SeasonalReminderSetup seasonalReminderSetup,
            @Application Context context) {

        this.medicineRepository = medicineRepository;
        this.settingsRepository = settingsRepository;
        this.appStateProvider = appStateProvider;
        this.seasonalReminderSetup = seasonalReminderSetup;
        this.idProvider = idProvider;
        this.context = context;
    }

    public void showExpirationNotification(UUID medicineId, NotificationType notificationType) throws SQLException {
        Medicine medicine = medicineRepository.findById(medicineId);
        // The lookup goes through the current-account medicine repository. A null result skips all
        // display and only logs a warning, so an id the repository does not return produces
        // neither an activity nor a notification.
        if (medicine != null) {
            Intent intent = NotificationActivity.buildIntent(context, MedicineExpirationNotification.class, medicineId, notificationType);
            // The context is the application context rather than an activity, so Android requires
            // NEW_TASK to start an activity from it. The flag is OR-ed in to keep whatever flags
            // buildIntent already set.
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

            if (appStateProvider.isForegroundApp()) {
                context.startActivity(intent);
            } else if (isPushNotificationEnabledForAccount()) {
                // UUID.hashCode depends only on the id's bits, so the same medicine always gets
                // the same notification id across calls.
                int notificationId = medicine.getId().hashCode();
                MedicineExpirationNotification notification = new MedicineExpirationNotification();
                notification.displaySystemNotification(notificationId, notificationType.getSystemNotificationTitle(context), context, intent);
            }
        } else {
            LOG.warn("Could not show expiration notification for medicine with id {} because it does not exist or belongs to different account", medicineId);
        }
    }

    public void showSeasonalNotification(Integer seasonalId, NotificationType notificationType) throws SQLException {
        // Unlike the medicine path, nothing is looked up before the foreground launch; the
        // reminder is read only when a system notification is needed.
        Intent intent = NotificationActivity.buildIntent(context, SeasonalExpirationNotification.class, seasonalId, notificationType);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

        if (appStateProvider.isForegroundApp()) {
            context.startActivity(intent);
        } else if (isPushNotificationEnabledForAccount()) {
            SeasonalReminder reminder = seasonalReminderSetup.findById(seasonalId);

            int notificationId = reminder.hashCode();
            SeasonalExpirationNotification notification = new SeasonalExpirationNotification();
            // The reminder's own message serves as the title, since NotificationType gives no
            // system title for SEASONAL.
            notification.displaySystemNotification(notificationId, reminder.getMessage(), context, intent);
        }
    }

    /**
     * Reads the current account id, loads that account and returns its push-notification flag,
     * logging when it is off. Callers reach this only after the foreground check, so the database
     * is queried only for background display.
     */
    private boolean isPushNotificationEnabledForAccount() throws SQLException {
        int accountId = idProvider.getAccountId();
        Account account = settingsRepository.findById(accountId);
        // An account never stored (a new user's local account) has the default settings.
        AccountSettings settings = (account != null ? account : new Account(accountId, null)).getOrCreateSettings();
        boolean isEnabled = settings.getPushNotificationsEnabled();
        if(!isEnabled) {
            LOG.info("Ignore notification because account {} has disabled notifications", accountId);
        }
        return isEnabled;
    }
}
