/*
 * Maps each kind of notification to the localized strings shown for it, looked up from the given
 * Context's resources. Each getter switches on the constant and returns null for any constant
 * without a case.
 */
package com.zenvilio.notifications;

import android.content.Context;

import java.io.Serializable;

public enum NotificationType implements Serializable {
    EXPIRATION_STANDARD,
    EXPIRATION_BEFORE_30,
    REMIND_ABOUT_BUYING_ON_STANDARD,
    REMIND_ABOUT_BUYING_ON_BEFORE_2,
    SEASONAL;

    public static final String NOTIFICATION_TYPE_PARAM = "notificationType";

    /**
     * Gives the text for the system notification. SEASONAL has no case and yields null.
     * EXPIRATION_BEFORE_30 and REMIND_ABOUT_BUYING_ON_BEFORE_2 share the same string.
     */
    public String getSystemNotificationTitle(Context context) {
        String title = null;
        switch (this) {
            case EXPIRATION_STANDARD:
                title = context.getString(R.string.medicine_expired);
                break;
            case EXPIRATION_BEFORE_30:
                title = context.getString(R.string.medicine_will_expire_in_few_days);
                break;
            case REMIND_ABOUT_BUYING_ON_STANDARD:
                title = context.getString(R.string.you_are_running_out_of_medicine);
                break;
            case REMIND_ABOUT_BUYING_ON_BEFORE_2:
                title = context.getString(R.string.medicine_will_expire_in_few_days);
                break;
        }

        return title;
    }

    /**
     * Only EXPIRATION_STANDARD has its own title. The other three medicine types all use
     * your_medicine_cabinet, and SEASONAL yields null.
     */
    public String getAppNotificationTitle(Context context) {
        String title = null;
        switch (this) {
            case EXPIRATION_STANDARD:
                title = context.getString(R.string.medicine_expired_title);
                break;
            case EXPIRATION_BEFORE_30:
                title = context.getString(R.string.your_medicine_cabinet);
                break;
            case REMIND_ABOUT_BUYING_ON_STANDARD:
                title = context.getString(R.string.your_medicine_cabinet);
                break;
            case REMIND_ABOUT_BUYING_ON_BEFORE_2:
                title = context.getString(R.string.your_medicine_cabinet);
                break;
        }

        return title;
    }


    /**
     * Gives the body text. EXPIRATION_STANDARD and SEASONAL have no case, so they yield null.
     * REMIND_ABOUT_BUYING_ON_STANDARD reuses the running-out string from its system title.
     */
    public String getAppNotificationContent(Context context) {
        String content = null;
        switch (this) {
            case EXPIRATION_BEFORE_30:
                content = context.getString(R.string.medicine_will_expire_in_few_days);
                break;
            case REMIND_ABOUT_BUYING_ON_STANDARD:
                content = context.getString(R.string.you_are_running_out_of_medicine);
                break;
            case REMIND_ABOUT_BUYING_ON_BEFORE_2:
                content = context.getString(R.string.you_will_get_a_reminder_in_2_days);
                break;
        }
        return content;
    }
}
