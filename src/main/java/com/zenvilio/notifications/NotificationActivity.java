/*
 * Shows a dialog that a handler class, named in the launching intent, builds for a notification.
 * buildIntent packs the handler class, its argument and the notification type as extras. On each
 * resume, any old dialog is dismissed, the handler is instantiated by reflection and handed the
 * activity, argument, type and the activity's object graph. The resulting dialog is then shown,
 * and onPause dismisses it again.
 */
package com.zenvilio.notifications;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvilio.activity.InjectedFragmentActivity;
import com.zenvilio.core.DependencyGraph;

import dagger.ObjectGraph;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationActivity extends InjectedFragmentActivity {

    private final static Logger LOG = LoggerFactory.getLogger(NotificationActivity.class.getSimpleName());

    public static final String NOTIFICATION_HANDLER = "notification_handler_class";
    public static final String NOTIFICATION_ARGUMENT = "notification_handler_argument";
    /**
     * This is set in injectMembers and passed to each handler, so handlers can inject their own
     * dependencies.
     */
    private ObjectGraph objectGraph;
    private Dialog dialog;

    /**
     * The handler class travels as a Serializable extra, so it needs a no-argument constructor
     * that newInstance can call.
     */
    public static Intent buildIntent(Context context, Class<? extends NotificationHandler> notificationHandler, Serializable extra, NotificationType notificationType) {
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra(NOTIFICATION_HANDLER, notificationHandler);
        intent.putExtra(NOTIFICATION_ARGUMENT, extra);
        intent.putExtra(NotificationType.NOTIFICATION_TYPE_PARAM, notificationType);
        return intent;
    }

    @Override
    public void injectMembers() {
        objectGraph = DependencyGraph.activityGraph(this);
        objectGraph.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Dismissing first keeps repeated resumes from stacking dialogs, since a new one is built
        // every time.
        clearDialog();

        Intent intent = getIntent();
        if(intent != null) {
            // getExtras may be null. Then getSerializable throws NullPointerException, which the
            // generic catch in buildDialog logs, and no dialog is shown.
            Bundle bundle = intent.getExtras();
            buildDialog(bundle);
            // The dialog stays null when building failed or when the handler returned null.
            if(dialog != null) {
                dialog.show();
            }
        }

    }

    private void clearDialog() {
        if(dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void buildDialog(Bundle bundle) {
        try {
            // The unchecked cast relies on buildIntent having stored a NotificationHandler
            // subclass under this key.
            Class<NotificationHandler> handlerClass = (Class<NotificationHandler>) bundle.getSerializable(NOTIFICATION_HANDLER);
            Serializable argument = bundle.getSerializable(NOTIFICATION_ARGUMENT);
            NotificationType notificationType = (NotificationType) bundle.getSerializable(NotificationType.NOTIFICATION_TYPE_PARAM);
            NotificationHandler notificationHandler = handlerClass.newInstance();
            dialog = notificationHandler.buildAppNotification(this, argument, notificationType, objectGraph);

        } catch (InstantiationException e) {
            LOG.error("Failed to create notification handler ", e);
        } catch (IllegalAccessException e) {
            LOG.error("Failed to create notification handler ", e);
        } catch (Exception e) {
            LOG.error("Failed to build dialog handler ", e);
        }
    }

    @Override
    protected void onPause() {
        // The dialog is dismissed before super.onPause and rebuilt from the same intent on the
        // next resume.
        clearDialog();
        super.onPause();
    }
}
