/*
 * Builds a full-screen dialog from the camera_not_available layout and wires its close button to a
 * DismissDialogOnClickListener, so the caller only has to construct and show it.
 */
package com.zenvilio.editmedicine.takephoto;

import android.content.Context;
import android.widget.Button;

import com.zenvilio.editmedicine.R;
import com.zenvilio.sharedres.FullScreenDialog;

public class CameraNotAvailableDialog extends FullScreenDialog
{
    public CameraNotAvailableDialog(Context context) {

        super(context);

        setContentView(R.layout.camera_not_available);

        Button closeButton = (Button)this.findViewById(R.id.closeDialogButton);
        closeButton.setOnClickListener(new DismissDialogOnClickListener());
    }
}
