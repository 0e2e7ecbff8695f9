/*
 * Builds the dialog in one pass. It injects itself from the given graph, looks up the reminder by
 * the id in data, fills the title and message, hides the update button and wires the close and
 * later buttons to dismiss. Any dismissal, including back, finishes the activity passed in.
 */
package com.zenvilio.notifications;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zenvilio.R;
import com.zenvilio.sharedres.FullScreenDialog;

import java.io.Serializable;

import javax.inject.Inject;

import dagger.ObjectGraph;

/**
 * In-app dialog of a seasonal reminder: shows the reminder's message; closing it finishes the
 * hosting activity.
 */
public class SeasonalExpirationNotification extends ExpirationNotificationBase {

    /**
     * Null until buildAppNotification injects it from the passed graph.
     */
    @Inject SeasonalReminderSetup seasonalReminderSetup;

    @Override
    public Dialog buildAppNotification(
            final Activity activity,
            Serializable data,
            final NotificationType notificationType,
            final ObjectGraph objectGraph) {

        // Must come before the reminder lookup, which uses seasonalReminderSetup.
        objectGraph.inject(this);

        final FullScreenDialog dialog = new FullScreenDialog(activity);
        dialog.setContentView(R.layout.medicine_expiration_notyfication);

        // data must be the reminder's Integer id; any other type fails the cast.
        SeasonalReminder reminder = seasonalReminderSetup.findById((Integer) data);
        ((TextView) dialog.findViewById(R.id.notification_title)).setText(R.string.your_medicine_cabinet);
        ((TextView) dialog.findViewById(R.id.notification_content)).setText(reminder.getMessage());
        // With the update button gone, the close and later buttons wired below both just dismiss
        // the dialog.
        dialog.findViewById(R.id.dialog_update_button).setVisibility(View.GONE);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.finish();
            }
        });
        dialog.dismissDialogOnClick(R.id.dialogClose);
        dialog.dismissDialogOnClick(R.id.dialog_later_button);

        return dialog;
    }
}
