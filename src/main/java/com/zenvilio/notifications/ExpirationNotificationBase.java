/*
 * Shows a system notification that reopens the caller's intent, for subclasses that also implement
 * NotificationHandler. The notification id keys both the notification and its PendingIntent.
 */
package com.zenvilio.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenvilio.R;

public abstract class ExpirationNotificationBase implements NotificationHandler {
    
    public void displaySystemNotification(int notificationId, String systemNotificationTitle, Context context, Intent intent)
    {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();

        notification.icon = R.drawable.icon_reminder;

        // Tapping the notification removes it from the status bar.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The context may not be an activity, and starting an activity from such a context needs a
        // new task.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

        // The notification id is the request code, so each notification keeps its own extras.
        // FLAG_ONE_SHOT lets the PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

        notification.setLatestEventInfo(
                context,
                context.getString(R.string.app_name),
                systemNotificationTitle,
                pendingIntent);

        // Any notification already shown under this id is removed before the new one is posted.
        notificationManager.cancel(notificationId);
        notificationManager.notify(notificationId, notification);
    }
}
