package com.zenvilio.sharedres;

import android.content.Context;
import android.view.View;

/**
* Close dialog and stop synchronization buttons.
* <br>
* <b>Note:</b> onClick listeners for these buttons needs to be added from client source.
*/
public class CancelSyncDialog extends FullScreenDialog {

    /**
     * Has no listener here, so callers must attach the stop behaviour themselves.
     */
    public final View stopSyncButton;
	
	public CancelSyncDialog(Context activity) {
		super(activity);
	    // The content is set in the constructor so the buttons exist right after construction and
	    // stopSyncButton can be final. Close and cancel only dismiss.
	    setContentView(R.layout.metadata_sync_cancel_dialog);
	    findViewById(R.id.close).setOnClickListener(new FullScreenDialog.DismissDialogOnClickListener());
	    findViewById(R.id.cancel).setOnClickListener(new FullScreenDialog.DismissDialogOnClickListener());
	    stopSyncButton = findViewById(R.id.stop_synchronization);
	}

}
