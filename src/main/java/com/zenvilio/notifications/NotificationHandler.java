/*
 * Builds the in-app Dialog shown for a notification target and type, using the host activity and a
 * Dagger graph for dependencies.
 */
package com.zenvilio.notifications;

import android.app.Activity;
import android.app.Dialog;

import dagger.ObjectGraph;

import java.io.Serializable;

public interface NotificationHandler {
    Dialog buildAppNotification(Activity activityContext, Serializable notificationTarget, NotificationType notificationType, ObjectGraph dependencyGraph);
}
