/*
 * Models a reminder as a point in time plus a readable count and unit for it. The count-and-unit
 * factory first adds them to the current time, then, like the date factory, recomputes count and
 * unit from that date, so the unit shown can differ from the one passed in. Unit words come from
 * Android plural resources chosen by the count: interval and interval2 are two phrasings, and
 * numberForEdit/intervalForEdit hold a separate days-or-months form for editing. A non-positive
 * count yields no date and a count of zero.
 */
package com.zenvilio.core;

import android.content.Context;

import com.zenvilio.sharedres.utils.Quantity;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;
import org.joda.time.Weeks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Reminder {
    private static final Logger LOG = LoggerFactory.getLogger(Reminder.class.getSimpleName());

    //Interval which is planed as relative distance to actual date
    private Integer number;
    /**
     * Second phrasing from the *Interval2 plurals; only computeNumberAndInterval sets it.
     */
    private String interval;
    private String interval2;
    private Date reminderDate;
    //Interval and number for editing the reminder date
    private int numberForEdit;
    private String intervalForEdit;

    /**
     * number must not be null, since it is unboxed for the comparison. Example: 10 weeks lands 70
     * days after now, which is 71 days after the reference point. That is longer than any
     * two-month span, so the result shows number 2 in months.
     */
    public static Reminder create(Context context, Integer number, String interval) {
        Reminder reminder = new Reminder();
        if( number > 0 ) {
            DateTime reminderDateTime = createDateTimeFromNumberAndInterval(context, number, interval);
            reminder.reminderDate = reminderDateTime.toDate();
            reminder.computeNumberAndInterval(context);
        } else {
            // Here interval is kept exactly as given, while interval2 and the edit fields keep
            // their defaults.
            reminder.reminderDate = null;
            reminder.number = 0;
            reminder.interval = interval;
        }

        return reminder;
    }

    public static Reminder create(Context context, Date reminderDate) {
        Reminder reminder = new Reminder();
        reminder.reminderDate = reminderDate;
        reminder.computeNumberAndInterval(context);
        return reminder;
    }

    /**
     * Computes number and interval according to offset to actual object
     */
    private void computeNumberAndInterval(Context context) {
        // compare against the point in time one day back from now
        DateTime now = new DateTime(new Date()).plusDays(-1);
        DateTime reminder = new DateTime(reminderDate);

        // Dates before the reference point, which is the same time yesterday, all collapse to zero
        // days.
        if(now.toDate().after(reminderDate)) {
        	interval = daysInterval(context, 0);
        	interval2 = context.getResources().getQuantityString(R.plurals.familyStepDayInterval2, 0);
        	number = 0;
        	intervalForEdit = daysInterval(context, 0);
        	numberForEdit = 0;
        } else {
            // All three counts are measured from the reference point, so a reminder 20 days ahead
            // gives days = 21. Two or more months use months. Otherwise, more than 28 days uses
            // whole weeks, so 35 days gives 5 weeks. Anything shorter uses days.
            int months = Months.monthsBetween(now, reminder).getMonths();
            int weeks = Weeks.weeksBetween(now, reminder).getWeeks();
            int days = Days.daysBetween(now, reminder).getDays();

            if( months >= 2 ) {
                // use months
            	setToMonths(context, months);
            } else if( days > 28 ) {
                // use weeks
            	setToWeeks(context, weeks);
            } else {
                // use days
            	setToDays(context, now, reminder, days);
            }
            
            // The edit form stays in days up to getMaxNumberOfMonths (32). For example, 40 days
            // gives numberForEdit 40 while the display uses weeks.
            if (months <= getMaxNumberOfMonths())
            {
            	intervalForEdit = daysInterval(context, days);
            	numberForEdit = days;
            }
            else
            {
            	intervalForEdit = getMonthInterval(context, months);
            	numberForEdit = months;
            }
        }
    }

	/**
	 * These are fixed limits, and this class reads only the month limit.
	 */
	public static Integer getMaxNumberOfMonths() {
		return 32;
	}
	
	public static Integer getMaxNumberOfWeeks() {
		return 5*28; //140
	}
	
	public static Integer getMaxNumberOfDays() {
		return 999;
	}

	private void setToDays(Context context, DateTime now, DateTime reminder, int days) {
		interval = daysInterval(context, days);
		interval2 = context.getResources().getQuantityString(R.plurals.familyStepDayInterval2, days);
		// This recomputes the same value that was passed in as days.
		number = Days.daysBetween(now, reminder).getDays();
	}

	private String daysInterval(Context context, int days) {
		return context.getResources().getQuantityString(R.plurals.familyStepDayInterval, days);
	}

	private void setToWeeks(Context context, int weeks) {
		interval = context.getResources().getQuantityString(R.plurals.familyStepWeekInterval, weeks);
		interval2 = context.getResources().getQuantityString(R.plurals.familyStepWeekInterval2, weeks);
		number = weeks;
	}

	private void setToMonths(Context context, int months) {
		interval = getMonthInterval(context, months);
		interval2 = context.getResources().getQuantityString(R.plurals.familyStepMonthInterval2, months);
		number = months;
	}

	private String getMonthInterval(Context context, int months) {
		return context.getResources().getQuantityString(R.plurals.familyStepMonthInterval, months);
	}


    /**
     * Depending on which Quantity check the interval passes, tested in this order, adds number
     * days, weeks or months to the current time. An interval that matches none of them throws
     * IllegalStateException naming both values.
     */
    private static DateTime createDateTimeFromNumberAndInterval(Context context, Integer number, String interval) {
        DateTime now = new DateTime(new Date());

        DateTime reminder;
		if( Quantity.equalsTagOrTagen(context, interval) ) {
            reminder =  now.plusDays(number);
        } else if( Quantity.equalsWocheOrWochen(context, interval) ) {
            reminder =  now.plusWeeks(number);
        } else if( Quantity.equalsMonatOrMonaten(context, interval) ) {
            reminder =  now.plusMonths(number);
        } else {
            String message = String.format("Cannot create DateTime from number=%d, interval=%s", number, interval);
            throw new IllegalStateException(message);
        }
        return reminder;
    }

    /**
     * Erstellt einen String im Format <Zahl> <Intervall>, z.B. 3 Tage
     */
    public String getReminderDateString() {
        return String.format("%d %s", this.number, this.interval);
    }

    /**
     * Same layout using interval2; for a reminder created with a non-positive count, interval2 is
     * null and String.format prints "null".
     */
    public String getReminderDateString2() {
        return String.format("%d %s", this.number, this.interval2);
    }

    public Integer getNumber() {
        return number;
    }

    public String getInterval() {
        return interval;
    }

    public Date getReminderDate() {
        return reminderDate;
    }

	/**
	 * numberForEdit is a primitive int, so it stays zero until computeNumberAndInterval assigns
	 * it.
	 */
	public Integer getNumberForEdit() {
		return numberForEdit;
	}

	public String getIntervalForEdit() {
		return intervalForEdit;
	}
}
