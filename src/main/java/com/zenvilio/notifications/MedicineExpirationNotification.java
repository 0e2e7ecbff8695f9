/*
 * Builds the full-screen in-app dialog for a medicine expiration alert and wires its exits.
 * Closing, opening the medicine's details and postponing each end by finishing the hosting
 * activity. Postponing sets a new alarm only for EXPIRATION_BEFORE_30, through the repository
 * injected from the supplied graph.
 */
package com.zenvilio.notifications;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zenvilio.R;
import com.zenvilio.core.ActivityNavigator;
import com.zenvilio.sharedres.FullScreenDialog;

import dagger.ObjectGraph;

import java.io.Serializable;
import java.util.UUID;

import javax.inject.Inject;

public class MedicineExpirationNotification extends ExpirationNotificationBase {

    @Inject NotificationAlarmsRepository alarmsRepository;

    @Override
    public Dialog buildAppNotification(
            final Activity activity,
            Serializable data,
            final NotificationType expirationType,
            final ObjectGraph objectGraph) {

        // This must run before the later button can be clicked, since alarmsRepository is only
        // filled here.
        objectGraph.inject(this);

        final FullScreenDialog dialog = new FullScreenDialog(activity);

        dialog.setContentView(R.layout.medicine_expiration_notyfication);

        setTitleAndContent(dialog, expirationType);

        // The data must be the medicine's UUID; any other type fails this cast.
        final UUID medicineId = (UUID) data;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal, including the close button's, ends the host activity.
                activity.finish();
            }
        });

        dialog.dismissDialogOnClick(R.id.dialogClose);

        dialog.findViewById(R.id.dialog_update_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigator is resolved from the graph at click time rather than injected.
                ActivityNavigator navigator = objectGraph.get(ActivityNavigator.class);
                navigator.showDetailsActivityForMedicine(medicineId);
                activity.finish();
            }
        });

        dialog.findViewById(R.id.dialog_later_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expirationType == NotificationType.EXPIRATION_BEFORE_30) {
                    alarmsRepository.createExpirationAlarmAfterPostponeBefore30Alarm(medicineId);
                }
                activity.finish();
            }
        });

        return dialog;
    }

    private void setTitleAndContent(FullScreenDialog dialog, final NotificationType expirationType){

        TextView title = (TextView) dialog.findViewById(R.id.notification_title);
        TextView content = (TextView) dialog.findViewById(R.id.notification_content);

        title.setText(expirationType.getAppNotificationTitle(dialog.getContext()));
        // The standard type shows only a title; other types also fill in the content text.
        if (expirationType == NotificationType.EXPIRATION_STANDARD) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(expirationType.getAppNotificationContent(dialog.getContext()));
        }
    }
}
