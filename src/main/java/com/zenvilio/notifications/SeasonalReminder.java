/*
 * Holds a seasonal reminder's id, message and alarm date.
 */
package com.zenvilio.notifications;

import org.joda.time.DateTime;

public class SeasonalReminder {

    private String message;
    private int id;
    private DateTime alarmDate;

    public SeasonalReminder(int id, int month, String message) {
        this.id = id;
        this.message = message;
        // Keeps the current year, day and time and replaces only the month, which must be 1 to 12.
        // For example, month 6 built on 15 March gives 15 June of that year.
        this.alarmDate = new DateTime().withMonthOfYear(month);
    }

    public String getMessage() {
        return message;
    }

    public DateTime getAlarmDate() {
        return alarmDate;
    }

    public void setAlarmDate(DateTime alarmDate) {
        this.alarmDate = alarmDate;
    }

    public int getId() {
        return id;
    }
}
