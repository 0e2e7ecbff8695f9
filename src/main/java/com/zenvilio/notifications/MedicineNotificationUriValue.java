/*
 * Converts a pair of medicine id and notification type to and from a hierarchical URI.
 * getExpirationUri writes the id and the enum name as query parameters. fromUri reads them back,
 * and isExpirationNotification inspects the path.
 */
package com.zenvilio.notifications;

import android.net.Uri;
import android.text.TextUtils;

import java.util.UUID;

public class MedicineNotificationUriValue {

    public static final String MEDICINE_ID_PARAM = "medicineId";

    public static final String EXPIRATION_SEGMENT = "expiration";
    private final UUID medicineId;
    private final NotificationType notificationType;

    public MedicineNotificationUriValue(UUID medicineId, NotificationType notificationType) {
        this.medicineId = medicineId;
        this.notificationType = notificationType;
    }

    public static MedicineNotificationUriValue fromUri(Uri uri) {
        // fromUri returns null when either parameter is absent or empty. A malformed UUID or an
        // unknown enum name makes fromString or valueOf throw IllegalArgumentException.
        String medicineIdAsString = uri.getQueryParameter(MEDICINE_ID_PARAM);
        String notificationTypeAsString = uri.getQueryParameter(NotificationType.NOTIFICATION_TYPE_PARAM);
        MedicineNotificationUriValue valueObject = null;
        if(!TextUtils.isEmpty(medicineIdAsString) && !TextUtils.isEmpty(notificationTypeAsString)) {
            UUID medicineId = UUID.fromString(medicineIdAsString);
            NotificationType notificationType = NotificationType.valueOf(notificationTypeAsString);
            valueObject = new MedicineNotificationUriValue(medicineId, notificationType);
        }
        return valueObject;
    }

    public static boolean isExpirationNotification(Uri uri) {
        // This matches an "expiration" segment anywhere in the path, not only the last segment.
        return uri.getPathSegments().contains(EXPIRATION_SEGMENT);
    }

    /**
     * This URI is what makes each pending intent distinct, for example
     * .../medicines/expiration?medicineId=<uuid>&notificationType=EXPIRATION_STANDARD.
     */
    public Uri getExpirationUri() {
        return medicineNotificationsUriBuilder()
                .appendPath(EXPIRATION_SEGMENT)
                .appendQueryParameter(MEDICINE_ID_PARAM, medicineId.toString())
                .appendQueryParameter(NotificationType.NOTIFICATION_TYPE_PARAM, notificationType.name())
                .build();
    }

    /**
     * This prefix is shared by every URI built here. Changing it alters the identity of pending
     * intents, so alarms set earlier could no longer be matched for cancellation.
     */
    private Uri.Builder medicineNotificationsUriBuilder() {
        return new Uri.Builder()
                .scheme("com/zenvilio/notifications")
                .authority("alarms.example")
                .appendPath("medicines");
    }

    public UUID getMedicineId() {
        return medicineId;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }
}
