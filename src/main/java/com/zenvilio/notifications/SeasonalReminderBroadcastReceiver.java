/*
 * Receives seasonal reminder broadcasts and forwards them to NotificationDisplayCoordinator. When
 * the receiver was built through the no-argument constructor, onReceive first fills its
 * dependencies from the application graph. It then checks the current account's push setting,
 * parses the intent's data URI into a seasonal id and type, and calls showSeasonalNotification
 * only for URIs recognized as seasonal. Database errors are logged rather than thrown.
 */
package com.zenvilio.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenvilio.core.Account;
import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.AccountSettings;
import com.zenvilio.core.CurrentAccountIdProvider;
import com.zenvilio.core.DependencyGraph;

import java.sql.SQLException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeasonalReminderBroadcastReceiver extends BroadcastReceiver {

    private static final Logger LOG = LoggerFactory.getLogger(SeasonalReminderBroadcastReceiver.class.getSimpleName());

    private AccountAndSettingsRepository settingsRepository;
    private NotificationDisplayCoordinator notificationsPresenter;
    private CurrentAccountIdProvider idProvider;

    @Inject
    public SeasonalReminderBroadcastReceiver(AccountAndSettingsRepository settingsRepository,
                                             CurrentAccountIdProvider idProvider, NotificationDisplayCoordinator notificationsPresenter) {
        this.settingsRepository = settingsRepository;
        this.idProvider = idProvider;
        this.notificationsPresenter = notificationsPresenter;
    }

    /**
     * Android instantiates manifest receivers through a no-argument constructor, which may run
     * before the application has registered its modules (Robolectric, the host here, does so at
     * start), so dependencies are pulled from the application graph on the first broadcast.
     */
    public SeasonalReminderBroadcastReceiver() {
        this(null, null, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        LOG.debug("Received notification for intent {}", intent);
        // Only the coordinator is tested, so all three fields are refilled together. A receiver
        // built with its injected constructor skips the graph lookup.
        if (notificationsPresenter == null) {
            settingsRepository = DependencyGraph.appGraph().get(AccountAndSettingsRepository.class);
            idProvider = DependencyGraph.appGraph().get(CurrentAccountIdProvider.class);
            notificationsPresenter = DependencyGraph.appGraph().get(NotificationDisplayCoordinator.class);
        }

        try {
            int accountId = idProvider.getAccountId();
            Account account = settingsRepository.findById(accountId);
            // An account never stored (a new user's local account) has the default settings.
            AccountSettings settings = (account != null ? account : new Account(accountId, null)).getOrCreateSettings();

            // This check runs before the coordinator's own foreground test. So with push
            // notifications off, nothing appears even while the app is in the foreground.
            if (settings.getPushNotificationsEnabled()) {

                Uri uri = intent.getData();
                // A null result leads to the malformed-intent log below, with no notification.
                SeasonalReminderUriValue uriValue = SeasonalReminderUriValue.fromUri(uri);

                if (uriValue != null) {
                    LOG.debug("uriValue parameters seasonalId={}", uriValue.getSeasonalId());
                    int seasonalId = uriValue.getSeasonalId();
                    // A parsed URI that is not a seasonal one is dropped without any log entry.
                    if (SeasonalReminderUriValue.isSeasonalNotification(uri)) {
                        notificationsPresenter.showSeasonalNotification(seasonalId, uriValue.getNotificationType());
                    }
                } else {
                    LOG.error("Malformed intent received {}", intent);
                }
            } else {
                LOG.info("Ignore intent {} because account {} has disabled notifications", intent.getData(), accountId);
            }

        } catch (SQLException e) {
            LOG.error("Failed process medicine notification for intent {}", intent, e);
        }
    }
}
