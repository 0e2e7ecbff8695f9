/*
 * Schedules a yearly repeating alarm for each of six fixed reminders, each sent as a broadcast to
 * SeasonalReminderBroadcastReceiver. setSeasonalReminderAlarms walks the array and, for each
 * reminder, cancels any existing alarm before scheduling it again at its stored date, moved one
 * year ahead if that date has passed. Each reminder's PendingIntent is told apart by an Intent
 * data URI that carries its id, because the request code is always 0. findById maps that id back
 * to the shared entry.
 */
package com.zenvilio.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenvilio.core.Application;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * It is used together with the {@link com.zenvilio.notifications.SeasonalReminderBroadcastReceiver} to periodically
 * (yearly) fire the alarm
 */
@Singleton
public class SeasonalReminderSetup {

    private static final Logger LOG = LoggerFactory.getLogger(SeasonalReminderSetup.class.getSimpleName());

    /**
     * Shared by every caller of this singleton; setSeasonalAlarm overwrites each entry's alarm
     * date in place.
     */
    SeasonalReminder[] reminders = {
        new SeasonalReminder(1, 1, "Pollenalarm: Abflug heißt es nun bei Erle und Haselnuss! Haben Sie, falls betroffen, alles an Bord gegen Heuschnupfen?"),
        new SeasonalReminder(2, 3, "Frühjahrsputz! Wie steht es um Bestand & Verfallsdaten Ihrer Medikamente? Gleichen Sie diese mit Ihrer Hausapotheke App ab!"), 
        new SeasonalReminder(3, 5, "Reise geplant? Lassen Sie sich rechtzeitig von Ihrem Arzt oder Apotheker über Gesundheitsthemen zum Reiseland beraten."), 
        new SeasonalReminder(4, 7, "Ausweiskontrolle: Wo ist Ihr Impfpass? Lassen Sie von Ihrem Arzt oder Apotheker Ihren Impfschutz überprüfen."),
        new SeasonalReminder(5, 9, "Die Grippewelle kommt. Haben Sie die entsprechenden Medikamente zu Hause? Lassen Sie sich auch zur Grippeimpfung beraten."),
        new SeasonalReminder(6, 11, "Planen Sie frühzeitig den Bedarf an Medikamenten für die Feiertage. Das Hausapotheke-Team wünscht Ihnen einen ruhigen Advent.")        
    };
    

    private final Context context;
    private final AlarmManager alarmManager;

    @Inject
    public SeasonalReminderSetup(@Application Context context) {
        this.context = context;
        // The AlarmManager is fetched once from the application Context and reused for every
        // schedule and cancel.
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void setSeasonalReminderAlarms() {
        for (SeasonalReminder reminder : reminders) {
            LOG.debug("SeasonalReminder will set");

            // cancel any existing alarm before setting it again
            deleteSeasonalAlarm(reminder);
            setSeasonalAlarm(reminder);
        }
    }

    /**
     * An id of 0 or above 6 throws ArrayIndexOutOfBoundsException; id 3 returns reminders[2].
     */
    public SeasonalReminder findById(int id){
    	// Reminder ids run from 1 to 6, one below their array position.
    	return reminders[id - 1];
    }
    
    private void setSeasonalAlarm(SeasonalReminder reminder) {
        // FLAG_CANCEL_CURRENT drops any live PendingIntent for this reminder's intent before the
        // new one is created. Not one-shot: the repeating alarm sends it every year.
        PendingIntent newIntent = seasonalPendingIntent(PendingIntent.FLAG_CANCEL_CURRENT, reminder);

        // move the date to next year if it has already passed
        reminder.setAlarmDate(shiftYearIfNeeded(reminder.getAlarmDate()));

        // RTC_WAKEUP uses wall-clock time and wakes the device. The interval is measured once
        // here, so later years repeat with this same length.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, reminder.getAlarmDate().getMillis(), getYearInMillis(), newIntent);

        LOG.debug("Alarm will fire {}", reminder.getAlarmDate());
    }

    /**
     * Adds at most one year: a date of 1 March checked on 10 June becomes 1 March of the next
     * year.
     */
    private DateTime shiftYearIfNeeded(DateTime alarmDate) {
        return alarmDate.isBeforeNow() ? alarmDate.plusYears(1) : alarmDate;
    }

    private PendingIntent seasonalPendingIntent(int flags, SeasonalReminder reminder) {
        // All reminders share request code 0, so their PendingIntents differ only by the Intent,
        // whose data URI holds the reminder id; this gives each reminder its own.
        return PendingIntent.getBroadcast(context, 0, seasonalIntent(reminder), flags);
    }

    private Intent seasonalIntent(SeasonalReminder reminder) {
        Intent seasonalIntent = new Intent(context, SeasonalReminderBroadcastReceiver.class);
        SeasonalReminderUriValue uriValue = new SeasonalReminderUriValue(reminder.getId(), NotificationType.SEASONAL);
        
        seasonalIntent.setData(uriValue.getSeasonalUri());
        return seasonalIntent;
    }

    private long getYearInMillis() {
        // One calendar year starting now: 365 days (31,536,000,000 ms), or 366 days when a 29
        // February falls within it.
        return new Period(1, 0, 0, 0, 0, 0, 0, 0).toDurationFrom(new DateTime()).getMillis();
    }

    private void deleteSeasonalAlarm(SeasonalReminder reminder) {
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when no match exists, so
        // only an already scheduled reminder is cancelled.
        PendingIntent previousAlarm = seasonalPendingIntent(PendingIntent.FLAG_NO_CREATE, reminder);
        
        if (previousAlarm != null) {
            alarmManager.cancel(previousAlarm);
            LOG.debug("Removed seasonal alarm {}", previousAlarm);
        }
    }
}
