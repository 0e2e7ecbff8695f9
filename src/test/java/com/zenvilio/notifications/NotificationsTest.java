/*
 * Follows expiry and seasonal notifications through the app's repositories, AlarmManager, the
 * alarm receivers and NotificationActivity under Robolectric. Adding or removing a medicine
 * through the repository and idling the main looper lets the app schedule or cancel that
 * medicine's alarms; alarmsOf finds them again by decoding each pending intent's data URI. fire
 * triggers one alarm and idles, after which a test checks either the posted notifications or, in
 * the foreground, the dialog of the NotificationActivity that was started. Expiry notifications
 * are looked up by the hash code of the medicine id, seasonal ones by the reminder's hash code.
 */
package com.zenvilio.notifications;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenvilio.AppTestCase;
import com.zenvilio.R;
import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.AccountSettings;
import com.zenvilio.core.CurrentAccountIdProvider;
import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.MedicineRepository;
import com.zenvilio.core.UserSession;
import com.zenvilio.editmedicine.EditMedicineActivity;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9's jobs through the app's repository, alarms, receivers and NotificationActivity.
 */
public class NotificationsTest extends AppTestCase {
    /**
     * AlarmManager.INTERVAL_DAY is 86,400,000 ms; being a long, it keeps 365 * DAY from
     * overflowing int.
     */
    private static final long DAY = AlarmManager.INTERVAL_DAY;

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private Medicine addMedicineExpiringInDays(int days) throws Exception {
        UserSession session = (UserSession) DependencyGraph.appGraph().get(CurrentAccountIdProvider.class);
        // The date is the start of that day; the first test still expects the expiry alarm at the
        // current time of day on it.
        Medicine medicine = new Medicine(session.getOrLoadCurrentAccount(), "Aspirin", new DateTime().plusDays(days).withTimeAtStartOfDay().toDate());
        repository().addAndNotify(medicine);
        // Idling lets the work the add sets off on the main looper run before any alarm is
        // inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return medicine;
    }

    private MedicineRepository repository() {
        return DependencyGraph.appGraph().get(MedicineRepository.class);
    }

    /** The medicine's scheduled alarms, by notification type. */
    private List<ShadowAlarmManager.ScheduledAlarm> alarmsOf(UUID medicineId, NotificationType type) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // An alarm whose URI does not parse, with fromUri giving null, is skipped.
            MedicineNotificationUriValue value = MedicineNotificationUriValue.fromUri(shadowOf(alarm.operation).getSavedIntent().getData());
            if (value != null && value.getMedicineId().equals(medicineId) && value.getNotificationType() == type) {
                found.add(alarm);
            }
        }
        return found;
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        alarms().fireAlarm(alarm);
        // Idling afterwards runs what the receiver posts to the main looper before the caller
        // checks the outcome.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Dialog showStartedNotificationActivity() {
        // getNextStartedActivity takes the intent off the application's queue, so each started
        // activity is read once.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(NotificationActivity.class, started).setup();
        return ShadowDialog.getLatestDialog();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The expiry alarm is compared with a 2000 ms tolerance because the test's own "now" is taken
     * a moment after scheduling. Removing the medicine with notify leaves neither alarm type
     * scheduled.
     */
    @Test
    public void alarmsFollowTheMedicine() throws Exception {
        Medicine medicine = addMedicineExpiringInDays(10);

        List<ShadowAlarmManager.ScheduledAlarm> standard = alarmsOf(medicine.getId(), NotificationType.EXPIRATION_STANDARD);
        assertEquals(1, standard.size());
        // at the expiration date, at the current time of day
        assertEquals(new DateTime().plusDays(10).getMillis(), standard.get(0).triggerAtTime, 2000);
        assertEquals(1, alarmsOf(medicine.getId(), NotificationType.EXPIRATION_BEFORE_30).size());

        repository().removeAndNotify(medicine);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, alarmsOf(medicine.getId(), NotificationType.EXPIRATION_STANDARD).size());
        assertEquals(0, alarmsOf(medicine.getId(), NotificationType.EXPIRATION_BEFORE_30).size());
    }

    @Test
    public void inForegroundTheDialogShowsAndLaterReArmsThe30DayWarning() throws Exception {
        Medicine medicine = addMedicineExpiringInDays(10);
        // the app in the foreground: one of its activities resumed
        Robolectric.buildActivity(NotificationActivity.class).setup();

        fire(alarmsOf(medicine.getId(), NotificationType.EXPIRATION_BEFORE_30).get(0));
        // peek leaves the intent queued for showStartedNotificationActivity and keeps a copy for
        // rebuilding the activity once the first dialog has been used.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Dialog dialog = showStartedNotificationActivity();
        assertEquals(app().getString(R.string.your_medicine_cabinet), text(dialog, R.id.notification_title));
        assertEquals(app().getString(R.string.medicine_will_expire_in_few_days), text(dialog, R.id.notification_content));

        // "update" opens the medicine's details
        dialog.findViewById(R.id.dialog_update_button).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditMedicineActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(medicine.getId(), details.getSerializableExtra(EditMedicineActivity.ID_PARAM));

        // A second NotificationActivity from the same intent gives a fresh dialog for the later
        // button.
        Robolectric.buildActivity(NotificationActivity.class, started).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_later_button).performClick();
        // 14 days before expiry has passed and expiry is more than 2 days ahead: again in 2 days
        List<ShadowAlarmManager.ScheduledAlarm> rearmed = alarmsOf(medicine.getId(), NotificationType.EXPIRATION_BEFORE_30);
        // Here expiry is 10 days out, so the 14-day mark lay 4 days back, and the single re-armed
        // warning is due now plus 2 days, within 2 s.
        assertEquals(1, rearmed.size());
        assertEquals(new DateTime().plusDays(2).getMillis(), rearmed.get(0).triggerAtTime, 2000);
    }

    /**
     * No activity is built here, so firing posts notifications rather than starting
     * NotificationActivity. The first medicine's standard alarm says it has expired, and each
     * notification's content intent carries its own medicine's id, the two kept apart by the ids'
     * hash codes.
     */
    @Test
    public void inBackgroundEachNotificationOpensItsOwnMedicine() throws Exception {
        Medicine first = addMedicineExpiringInDays(10);
        Medicine second = addMedicineExpiringInDays(20);
        fire(alarmsOf(first.getId(), NotificationType.EXPIRATION_STANDARD).get(0));
        fire(alarmsOf(second.getId(), NotificationType.EXPIRATION_BEFORE_30).get(0));

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(2, notifications.size());
        Notification forFirst = shadowOf(manager).getNotification(first.getId().hashCode());
        assertEquals(app().getString(R.string.medicine_expired), forFirst.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app().getString(R.string.app_name), forFirst.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        for (Medicine medicine : new Medicine[]{first, second}) {
            Notification notification = shadowOf(manager).getNotification(medicine.getId().hashCode());
            Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(medicine.getId(), opened.getSerializableExtra(NotificationActivity.NOTIFICATION_ARGUMENT));
        }
    }

    /**
     * Push notifications are turned off in the medicine account's settings before its standard
     * alarm and the first scheduled alarm fire; neither may post a notification or start an
     * activity.
     */
    @Test
    public void pushDisabledShowsNothing() throws Exception {
        Medicine medicine = addMedicineExpiringInDays(10);
        AccountAndSettingsRepository accounts = DependencyGraph.appGraph().get(AccountAndSettingsRepository.class);
        AccountSettings settings = accounts.findById(medicine.getAccount().getId()).getOrCreateSettings();
        settings.setPushNotificationsDisabled(true);
        accounts.updateSettings(settings);

        fire(alarmsOf(medicine.getId(), NotificationType.EXPIRATION_STANDARD).get(0));
        fire(alarms().getScheduledAlarms().get(0));

        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * A fresh app already has alarms scheduled with nothing stored, and the first one's URI
     * decodes as a seasonal reminder. After everything is cancelled, the alarm with the same
     * PendingIntent, compared by identity, is fired again and must post the same text.
     */
    @Test
    public void seasonalReminderInBackgroundIsPostedForAFreshAppWithNothingStored() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        fire(alarm);

        SeasonalReminder reminder = DependencyGraph.appGraph().get(SeasonalReminderSetup.class)
                .findById(SeasonalReminderUriValue.fromUri(shadowOf(alarm.operation).getSavedIntent().getData()).getSeasonalId());
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(reminder.hashCode());
        assertEquals(reminder.getMessage(), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // a year later the same repeating alarm posts it again
        manager.cancelAll();
        for (ShadowAlarmManager.ScheduledAlarm next : alarms().getScheduledAlarms())
            if (next.operation == alarm.operation) fire(next);
        assertEquals(reminder.getMessage(), shadowOf(manager).getNotification(reminder.hashCode()).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void seasonalAlarmsRepeatYearlyAndId6ShowsTheNovemberText() throws Exception {
        SeasonalReminderSetup setup = DependencyGraph.appGraph().get(SeasonalReminderSetup.class);
        ShadowAlarmManager.ScheduledAlarm november = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // Every alarm scheduled in the fresh app must repeat with an interval of 365 or 366
            // days, the second allowing for a leap year.
            assertTrue(alarm.interval >= 365 * DAY && alarm.interval <= 366 * DAY);
            if (SeasonalReminderUriValue.fromUri(shadowOf(alarm.operation).getSavedIntent().getData()).getSeasonalId() == 6) {
                november = alarm;
            }
        }
        // The alarm for seasonal id 6 must fall in month 11, November; with an activity resumed,
        // firing it opens NotificationActivity, whose dialog shows that reminder's message
        // containing "Advent".
        assertEquals(11, new DateTime(november.triggerAtTime).getMonthOfYear());

        Robolectric.buildActivity(NotificationActivity.class).setup();
        fire(november);
        Dialog dialog = showStartedNotificationActivity();
        assertEquals(setup.findById(6).getMessage(), text(dialog, R.id.notification_content));
        assertTrue(text(dialog, R.id.notification_content).contains("Advent"));
    }
}
