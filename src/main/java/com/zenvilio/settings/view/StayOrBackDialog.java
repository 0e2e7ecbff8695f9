/*
 * Asks the user whether to stay or go back. onCreate loads the layout, wires the close icon and
 * the stay button to plain dismissal, and wires the back button to the optional listener followed
 * by dismissal. The listener is read on each click, so setStayOrBackDialogListener may be called
 * before or after the dialog is shown.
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

/**
 * A dialog which has 2 buttons. User can stay on a same activity or go back to the previous activity.
 */
public class StayOrBackDialog extends FullScreenDialog {

	private StayOrBackDialogListener stayOrBackDialogListener;
	
	public StayOrBackDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stay_or_back_dialog);
		
		//setup the close button
		ImageButton closeDialogButton = (ImageButton) findViewById(R.id.dialogClose);
		closeDialogButton.setOnClickListener(new DismissDialogListener(this));
		
		Button finishButton = (Button) findViewById(R.id.dialog_back_button);
		finishButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the back button reports to the listener; the close icon and the stay button
				// give no callback, so the caller cannot tell these two apart.
				if (stayOrBackDialogListener != null) {
					stayOrBackDialogListener.backButtonWasPressed();
				}
				dismiss();
			}
		});
		
		Button stayButton = (Button) findViewById(R.id.dialog_stay_button);
		stayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
	
	public void setStayOrBackDialogListener(
			StayOrBackDialogListener stayOrBackDialogListener) {
		this.stayOrBackDialogListener = stayOrBackDialogListener;
	}
	
	public interface StayOrBackDialogListener {
		void backButtonWasPressed();
	}
}
