/*
 * Wraps a FullScreenDialog in a chainable builder for error messages. The constructor sets the
 * content view at once, so the title, description, icon and close-title methods can fill the
 * looked-up views before show. Both close controls share one listener, which dismisses and then
 * notifies the optional MedicineErrorDialogListener.
 */
package com.zenvilio.sharedres;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Generic error dialog for medicine cabinet.
 */
public class MedicineErrorDialog {

	private final Button closeButton;
	private final ImageButton mainIcon;
	private TextView titleView;
	private TextView descriptionView;
	/**
	 * Cleared by dismiss; the null check there makes repeated dismiss calls harmless.
	 */
	private FullScreenDialog fullScreenDialog;
	private final Context context;
	
	
	/**
	 * Read when a close control is clicked, so it can be set after show.
	 */
	private MedicineErrorDialogListener listener;
	
	public void setListener(MedicineErrorDialogListener listener) {
		this.listener = listener;
	}
	
	public MedicineErrorDialog(Context context) {
		
		this.context = context;
		
		fullScreenDialog = new FullScreenDialog(context);
		fullScreenDialog.setContentView(R.layout.error_dialog);
		
		View.OnClickListener closeOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls the wrapper's dismiss, which also clears the dialog reference before the
				// listener learns of the close.
				dismiss();

				if (listener != null) {
					listener.handleDialogWasClosed(MedicineErrorDialog.this);
				}
			}
		};
		
		//setup the close button
		fullScreenDialog.findViewById(R.id.login_dialog_close).setOnClickListener(closeOnClickListener);
		closeButton = (Button) fullScreenDialog.findViewById(R.id.dialog_close_button);
		fullScreenDialog.findViewById(R.id.dialog_close_button).setOnClickListener(closeOnClickListener);
		
		mainIcon = (ImageButton) fullScreenDialog.findViewById(R.id.dialog_main_icon);
		titleView = (TextView) fullScreenDialog.findViewById(R.id.login_dialog_title);
		descriptionView = (TextView) fullScreenDialog.findViewById(R.id.login_dialog_description);
	}
	
	public MedicineErrorDialog withTitle(String title) {
		titleView.setText(title);
		return this;
	}
	
	public MedicineErrorDialog withTitle(int resource) {
		// The resource overloads resolve strings through the stored context, the same one the
		// dialog was built with.
		titleView.setText(context.getString(resource));
		return this;
	}

	public MedicineErrorDialog withDescription(String errorDescription) {
		descriptionView.setText(errorDescription);
		return this;
	}
	
	public MedicineErrorDialog withDescription(int resourceId) {
		descriptionView.setText(context.getString(resourceId));
		return this;
	}
	
	/**
	 * Returns this, so a chain can end in show, for example new
	 * MedicineErrorDialog(ctx).withTitle(id).show().
	 */
	public MedicineErrorDialog show() {
		
		fullScreenDialog.show();
		return this;
	}

	public MedicineErrorDialog withIcon(int resource) {
		mainIcon.setImageResource(resource);
		return this;
	}

	public void dismiss() {
		if (fullScreenDialog != null) {
			fullScreenDialog.dismiss();
		}
		
		fullScreenDialog = null;
	}
	
	public MedicineErrorDialog withCloseTitle(int resource) {
		closeButton.setText(context.getString(resource));
		return this;
	}
	
	public interface MedicineErrorDialogListener {
		void handleDialogWasClosed(MedicineErrorDialog medicineErrorDialog);
	}


}
