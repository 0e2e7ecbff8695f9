/*
 * Static helpers that turn java.util.Date values into display strings in fixed patterns and
 * convert dates to Joda DateTime.
 */
package com.zenvilio.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;

public class DateUtils {

    public static String getWithMedicineExpirationFormat(Date date) {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe, between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        return sdf.format(date);
    }

    public static String getWithMedicineDetailsFormat(Date date) {
        // A null date gives an empty string rather than being formatted.
        if (date == null)
            return "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        return sdf.format(date);
    }

    public static DateTime getDateTimeOrNull(Date date) {
        // A null date maps to null, so callers can pass optional dates.
        if (date == null)
            return null;
        return new DateTime(date);
    }

    public static String getWithSyncHourFormat(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // The 24-hour time is placed between the fixed words um and Uhr.
        return "um " + sdf.format(date) + " Uhr";
    }

    public static DateTime getLastDayOfCurrentMonth(){
        DateTime now = new DateTime();
        // Keeps the current time of day and default zone and moves only the day to the month's
        // last.
        return now.dayOfMonth().withMaximumValue();
    }
}
