/*
 * Confirmation dialog that runs an optional action on OK. setAction stores the action, and
 * onCreate wires the close icon to a weak-reference dismiss listener and the OK button to
 * onConfirmClick.
 */
package com.zenvilio.settings.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zenvilio.settings.R;
import com.zenvilio.sharedres.DismissDialogListener;
import com.zenvilio.sharedres.FullScreenDialog;
import com.zenvilio.utils.Action0;

/**
 * Save dialog
 * 
 * User can click yes/OK to perform an action or close the dialog.
 */
public class SaveDialog extends FullScreenDialog {

	private View.OnClickListener onConfirmClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
		    // The action runs before dismiss; with no action set, OK only closes the dialog.
		    if (action != null){
                action.call();
            }
			dismiss();
		}
	};
	
	/**
	 * Read at click time, so setAction may be called before or after the dialog is shown.
	 */
	private Action0 action;
	
	public SaveDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_dialog);
		
		ImageButton closeButton = (ImageButton) findViewById(R.id.dialog_ok_cancel);
		closeButton.setOnClickListener(new DismissDialogListener(this));
		
		Button okButton = (Button) findViewById(R.id.dialog_ok_button);
		okButton.setOnClickListener(onConfirmClick);
	}
	
	public void setAction(Action0 action) {
        this.action = action;
    }

}
