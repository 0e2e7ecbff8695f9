/*
 * Handles alarm broadcasts whose data URI holds a medicine id and a notification type, and passes
 * expiration types to the notification coordinator. The coordinator comes either through injection
 * or from the application graph on the first broadcast. After that it is kept for later broadcasts
 * on the same instance.
 */
package com.zenvilio.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenvilio.core.DependencyGraph;

import java.sql.SQLException;
import java.util.UUID;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MedicineAlarmBroadcastReceiver extends BroadcastReceiver {

	private static final Logger LOG = LoggerFactory.getLogger(MedicineAlarmBroadcastReceiver.class.getSimpleName());

    private NotificationDisplayCoordinator notificationsPresenter;

    @Inject
	public MedicineAlarmBroadcastReceiver(final NotificationDisplayCoordinator notificationsPresenter) {
        this.notificationsPresenter = notificationsPresenter;
    }

    /**
     * The system creates manifest receivers through a no-argument constructor, which may run before
     * the application has registered its modules (Robolectric, the host here, does so at start).
     * The coordinator is taken from the application graph on the first broadcast.
     */
    public MedicineAlarmBroadcastReceiver() {
        this(null);
    }

    @Override
	public void onReceive(final Context context, final Intent intent) {

        LOG.debug("Received notification for intent {}", intent);
        // Only the no-argument path leaves this field null, so the graph lookup happens at most
        // once per instance.
        if (notificationsPresenter == null) {
            notificationsPresenter = DependencyGraph.appGraph().get(NotificationDisplayCoordinator.class);
        }

        try {
            Uri intentUri = intent.getData();
            MedicineNotificationUriValue medicineNotificationUri =
                    MedicineNotificationUriValue.fromUri(intentUri);

            // A null result means the URI could not be parsed; such intents are logged and
            // dropped.
            if (medicineNotificationUri != null) {

                LOG.debug("uriValue parameters medicineId={}, expirationType={}",
                        medicineNotificationUri.getMedicineId(),
                        medicineNotificationUri.getNotificationType().name());

                UUID medicineId = medicineNotificationUri.getMedicineId();

                boolean isExpirationNotification =
                        MedicineNotificationUriValue.isExpirationNotification(intentUri);

                // Any other parsable kind of URI is ignored without a log entry.
                if (isExpirationNotification) {
                    notificationsPresenter.showExpirationNotification(medicineId, medicineNotificationUri.getNotificationType());
                }
            } else {
                LOG.error("Malformed intent received {}", intent);
            }
        } catch (SQLException e) {
            LOG.error("Failed process medicine notification for intent {}", intent, e);
        }
	}
}
