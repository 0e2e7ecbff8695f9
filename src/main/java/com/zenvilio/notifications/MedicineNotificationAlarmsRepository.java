/*
 * Schedules and cancels AlarmManager broadcasts for a medicine's expiration and its
 * remind-about-buying date. Each alarm is a PendingIntent to MedicineAlarmBroadcastReceiver, and
 * its identity is the data URI built from the medicine id and notification type. As a result, each
 * pair of medicine and type holds at most one alarm. The create-or-update methods first cancel
 * both types of their kind and then set new ones. Alarm times are moved to the current time of
 * day. The field-injected repository and toaster are used only by the postpone path.
 */
package com.zenvilio.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenvilio.core.Application;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.MedicineRepository;
import com.zenvilio.core.Reminder;
import com.zenvilio.core.Toaster;
import com.zenvilio.utils.CatchAction;

import java.util.Date;
import java.util.UUID;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MedicineNotificationAlarmsRepository implements NotificationAlarmsRepository {

    private final static Logger LOG = LoggerFactory.getLogger(MedicineNotificationAlarmsRepository.class.getSimpleName());

    private final Context context;
    private final AlarmManager alarmManager;

    @Inject MedicineRepository medicineRepository;
    @Inject Toaster toaster;

    @Inject
    public MedicineNotificationAlarmsRepository(@Application Context context) {
        this.context = context;
        // The AlarmManager is fetched once from the injected application context and reused for
        // every set and cancel.
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public void createOrUpdateExpirationAlarm(Medicine medicine) {
        UUID medicineId = medicine.getId();
        // Clearing both expiration types first matters because a later branch may set only one
        // type, which would otherwise leave an earlier EXPIRATION_BEFORE_30 alarm still pending.
        removeExpirationAlarms(medicineId);

        // Example: with expiration in 10 days, this mark lies 20 days in the past, so the branch
        // below sets a before-30 alarm at a past time, which AlarmManager delivers at once.
        DateTime minus30DaysBeforeExpiration = shiftHour(medicine.getExpirationDateTime()).minusDays(30);
        if(medicine.isExpired()) {
            LOG.debug("Alarm [expired] will be set for medicineId={}", medicineId);
            // For an expired medicine, the delay is 60 seconds plus 0 to 239 seconds, since the
            // int cast truncates 240 times a value in [0,1). This spreads alarms for several
            // expired medicines.
            setExpirationAlarm(medicineId, NotificationType.EXPIRATION_STANDARD,  new DateTime().plusSeconds(60).plusSeconds((int)(240 * Math.random())));
        } else {
            if(minus30DaysBeforeExpiration.isBeforeNow()) {
                LOG.debug("Alarm [expire in less than 30 days] will be set for medicineId={}", medicineId);
                setExpirationAlarm(medicineId, NotificationType.EXPIRATION_BEFORE_30, minus30DaysBeforeExpiration);
            }

            LOG.debug("Alarm [will expire] will be set for medicineId={}", medicineId);
            // The standard alarm is set in every non-expired case, on the expiration date at the
            // current time of day.
            setExpirationAlarm(medicineId, NotificationType.EXPIRATION_STANDARD, shiftHour(medicine.getExpirationDateTime()));
        }
    }

    @Override
    public void createOrUpdateRemindAboutBuyingOnAlarm(Medicine medicine) {
        UUID medicineId = medicine.getId();
        // If the medicine has no reminder, this removal is the method's only effect.
        removeRemindAboutBuyingOnAlarms(medicineId);

        Reminder reminder =  medicine.getReminderOrNull(context);
        if(reminder != null) {
            LOG.debug("Alarm [remindAboutBuyingOn] will be set for medicineId={}", medicineId);
            // This alarm is set even if the reminder date has passed, in which case it fires at
            // once.
            setRemindAboutBuyingOnAlarm(medicineId, NotificationType.REMIND_ABOUT_BUYING_ON_STANDARD, reminder.getReminderDate());

            // The two-day mark is tested against now before its hour is shifted. Example: for a
            // reminder five days ahead, the mark is three days ahead, so it is set.
            DateTime minus2DaysBeforeReminder = new DateTime(reminder.getReminderDate()).minusDays(2);
            if(minus2DaysBeforeReminder.isAfterNow()) {
                LOG.debug("Alarm [2 days before remindAboutBuyingOn] will be set for medicineId={}", medicineId);
                setRemindAboutBuyingOnAlarm(medicineId, NotificationType.REMIND_ABOUT_BUYING_ON_BEFORE_2, minus2DaysBeforeReminder.toDate());
            }
        }
    }

    @Override
    public void createExpirationAlarmAfterPostponeBefore30Alarm(final UUID medicineId) {
        // The body runs through toaster.catchError, so an exception thrown while loading or
        // scheduling goes to the toaster instead of the caller.
        toaster.catchError(new CatchAction() {
            @Override
            public void call() throws Exception {
                Medicine medicine = medicineRepository.findById(medicineId);

                DateTime alarmTime = new DateTime();
                DateTime expirationTime = shiftHour(medicine.getExpirationDateTime());
                // Example: if expiration is 20 days away, the 14-day mark is 6 days ahead and
                // becomes the alarm. If it is 10 days away, the mark has passed, so the method
                // tries two days from now.
                DateTime minus2WeeksExpirationAlarmTime = expirationTime.minusDays(14);

                // No alarms are removed first. A same-type alarm is replaced through
                // FLAG_CANCEL_CURRENT. If the mark equals now to the millisecond, neither branch
                // runs and nothing is set.
                if(minus2WeeksExpirationAlarmTime.isAfterNow()) {
                    alarmTime = minus2WeeksExpirationAlarmTime;
                    LOG.debug("Alarm [2 weeks before expiration] will be set for medicineId={}", medicineId);
                    setExpirationAlarm(medicineId, NotificationType.EXPIRATION_BEFORE_30, alarmTime);
                } else if(minus2WeeksExpirationAlarmTime.isBeforeNow()) {
                    DateTime inTwoDaysAlarmTime = alarmTime.plusDays(2);

                    // When expiration is less than two days off, the standard alarm at expiration
                    // time is used instead.
                    if(inTwoDaysAlarmTime.isBefore(expirationTime)) {
                        alarmTime = inTwoDaysAlarmTime;
                        LOG.debug("Alarm [2 days before expiration] will be set for medicineId={}", medicineId);
                        setExpirationAlarm(medicineId, NotificationType.EXPIRATION_BEFORE_30, alarmTime);
                    } else {
                        alarmTime = expirationTime;
                        LOG.debug("Alarm [will expire] will be set for medicineId={}", medicineId);
                        setExpirationAlarm(medicineId, NotificationType.EXPIRATION_STANDARD, alarmTime);
                    }
                }
            }
        });
    }

    private void setRemindAboutBuyingOnAlarm(UUID medicineId, NotificationType notificationType, Date reminderDate) {
        // Unlike setExpirationAlarm, this method moves the reminder date to the current time of
        // day itself.
        DateTime dateTime = shiftHour(new DateTime(reminderDate));
        // FLAG_CANCEL_CURRENT drops any matching pending intent, so the new alarm replaces an
        // older one of the same medicine and type.
        PendingIntent intent = reminderAboutBuyingOnIntent(medicineId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT, notificationType);

        // RTC_WAKEUP uses wall-clock millis and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, dateTime.getMillis(), intent);
        LOG.debug("Alarm will fire {}", new DateTime(dateTime.getMillis()));
    }

    private void setExpirationAlarm(UUID medicineId, NotificationType notificationType, DateTime alarmTime) {
        // The caller has already fixed alarmTime, so no hour shift happens here.
        PendingIntent intent = expirationIntent(medicineId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT, notificationType);

        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getMillis(), intent);
        LOG.debug("Alarm will fire {}", new DateTime(alarmTime.getMillis()));
    }

    /**
     * Keeps the date and milliseconds of the input and takes hour, minute and second from now.
     * Example: midnight on some day, with now at 14:05:30, gives 14:05:30 on that day.
     */
    private DateTime shiftHour(DateTime dateTime) {
        DateTime now = new DateTime();
        return dateTime.withHourOfDay(now.getHourOfDay())
                .withMinuteOfHour(now.getMinuteOfHour())
                .withSecondOfMinute(now.getSecondOfMinute());
    }

    @Override
    public void removeAlarms(UUID medicineId) {
        // Cancels all four notification types for the id, whether or not each was ever set.
        removeExpirationAlarms(medicineId);
        removeRemindAboutBuyingOnAlarms(medicineId);
    }

    private void removeExpirationAlarms(UUID medicineId) {
        // FLAG_NO_CREATE returns null when no matching pending intent exists, so removal is a
        // no-op for alarms that were never set. FLAG_ONE_SHOT is part of the match, as when set.
        PendingIntent intent = expirationIntent(medicineId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_NO_CREATE, NotificationType.EXPIRATION_STANDARD);
        if(intent != null) {
            alarmManager.cancel(intent);
            LOG.debug("Removed expiration alarm {}", intent);
        }
        intent = expirationIntent(medicineId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_NO_CREATE, NotificationType.EXPIRATION_BEFORE_30);
        if(intent != null) {
            alarmManager.cancel(intent);
            LOG.debug("Removed expiration alarm {}", intent);
        }
    }

    private void removeRemindAboutBuyingOnAlarms(UUID medicineId) {
        // This uses the same lookup-and-cancel pattern as the expiration removal, for the two
        // reminder types.
        PendingIntent intent = reminderAboutBuyingOnIntent(medicineId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_NO_CREATE, NotificationType.REMIND_ABOUT_BUYING_ON_STANDARD);
        if(intent != null) {
            alarmManager.cancel(intent);
            LOG.debug("Removed remindAboutBuyingOn alarm {}", intent);
        }
        intent = reminderAboutBuyingOnIntent(medicineId, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_NO_CREATE, NotificationType.REMIND_ABOUT_BUYING_ON_BEFORE_2);
        if(intent != null) {
            alarmManager.cancel(intent);
            LOG.debug("Removed remindAboutBuyingOn alarm {}", intent);
        }
    }

    private PendingIntent expirationIntent(UUID medicineId, int flags, NotificationType notificationType) {
        // The request code is 0 for every alarm, so pending intents differ only through the
        // intent's data URI, not through extras or the code.
        return PendingIntent.getBroadcast(context,
                0,
                medicineExpirationIntent(medicineId, notificationType),
                flags);
    }

    private Intent medicineExpirationIntent(UUID medicineId, NotificationType notificationType) {
        Intent intent = new Intent(context, MedicineAlarmBroadcastReceiver.class);
        MedicineNotificationUriValue valueObject = new MedicineNotificationUriValue(medicineId, notificationType);
        intent.setData(valueObject.getExpirationUri());
        return intent;
    }

    private PendingIntent reminderAboutBuyingOnIntent(UUID medicineId, int flags, NotificationType notificationType) {
        return PendingIntent.getBroadcast(context,
                0,
                medicineReminderAboutBuyingOnIntent(medicineId, notificationType),
                flags);
    }

    private Intent medicineReminderAboutBuyingOnIntent(UUID medicineId, NotificationType notificationType) {
        Intent intent = new Intent(context, MedicineAlarmBroadcastReceiver.class);

        MedicineNotificationUriValue valueObject = new MedicineNotificationUriValue(medicineId, notificationType);
        // Reminder intents use the same URI form as expiration intents, so only the
        // notificationType query value keeps them apart.
        intent.setData(valueObject.getExpirationUri());
        return intent;
    }
}
