/*
 * Converts between a seasonal reminder's id and notification type and the Intent data URI that
 * carries them. getSeasonalUri writes both as query parameters under a medicines/seasonal path,
 * and fromUri reads them back. isSeasonalNotification recognises such URIs by their path segment.
 */
package com.zenvilio.notifications;

import android.net.Uri;
import android.text.TextUtils;

public class SeasonalReminderUriValue {
	public static final String SEASONAL_SEGMENT = "seasonal";
    public static final String SEASONAL_ID_PARAM = "seasonalId";
	private int seasonalId;
    private final NotificationType notificationType;

	public SeasonalReminderUriValue(int seasonalId, NotificationType notificationType) {
        this.seasonalId = seasonalId;
        this.notificationType = notificationType;
    }

    /**
     * @return null if the given uri does not contain id / notificationType
     */
    public static SeasonalReminderUriValue fromUri(Uri data) {
        String seasonalIdAsString = data.getQueryParameter(SEASONAL_ID_PARAM);
        String notificationTypeAsString = data.getQueryParameter(NotificationType.NOTIFICATION_TYPE_PARAM);

        // A null or empty value for either parameter gives null instead of a partly filled value.
        if (TextUtils.isEmpty(seasonalIdAsString) || TextUtils.isEmpty(notificationTypeAsString)) {
            return null;
        }

        // A non-numeric id throws NumberFormatException. A type name that matches no
        // NotificationType constant makes valueOf throw IllegalArgumentException.
        int seasonalId = Integer.parseInt(seasonalIdAsString);
        NotificationType notificationType = NotificationType.valueOf(notificationTypeAsString);

        return new SeasonalReminderUriValue(seasonalId, notificationType);
    }

    public static boolean isSeasonalNotification(Uri uri) {
        // Only the path is checked, not the scheme, authority or query.
        return uri.getPathSegments().contains(SEASONAL_SEGMENT);
    }

    /**
     * For id 3 and type SEASONAL the path ends in medicines/seasonal and the query is
     * seasonalId=3&notificationType=SEASONAL, which fromUri reads back.
     */
    public Uri getSeasonalUri() {
        return medicineNotificationsUriBuilder()
                .appendPath(SEASONAL_SEGMENT)
                .appendQueryParameter(SEASONAL_ID_PARAM, "" + seasonalId)
                .appendQueryParameter(NotificationType.NOTIFICATION_TYPE_PARAM, notificationType.name())
                .build();
    }

    /**
     * Shared prefix: the scheme, the authority and a first medicines path segment that every
     * seasonal URI starts with.
     */
    private Uri.Builder medicineNotificationsUriBuilder() {
        return new Uri.Builder()
                .scheme("com/zenvilio/notifications")
                .authority("notifications.example")
                .appendPath("medicines");
    }

	public int getSeasonalId() {
	        return seasonalId;
	    }

    public NotificationType getNotificationType() {
        return notificationType;
    }



}
