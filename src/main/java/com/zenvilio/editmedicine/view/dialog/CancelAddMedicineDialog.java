/*
 * Shows a full-screen confirmation layout for leaving the add-medicine flow: the close icon and
 * the continue button only dismiss it, while the cancel button dismisses it and then reports to an
 * optional listener.
 */
package com.zenvilio.editmedicine.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zenvilio.editmedicine.R;
import com.zenvilio.sharedres.DismissDialogListener;
import com.zenvilio.sharedres.FullScreenDialog;

public class CancelAddMedicineDialog extends FullScreenDialog
{
	/**
	 * Optional; when null, pressing cancel only closes the dialog.
	 */
	private CancelAddMedicineDialogListener listener;
	
	public CancelAddMedicineDialog(Context context)
	{
		super(context);
	}
	
	public void setListener(CancelAddMedicineDialogListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cancel_add_new_medicine_dialog);
		
		ImageButton closeDialogButton = (ImageButton) findViewById(R.id.dialogClose);
		closeDialogButton.setOnClickListener(new DismissDialogListener(this));
		
		Button continueButton = (Button) findViewById(R.id.continue_add_medicine_button);
		continueButton.setOnClickListener(new DismissDialogListener(this));
		
		Button cancelAddMedicineProcessButton = (Button) findViewById(R.id.cancel_action);
		cancelAddMedicineProcessButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dismissal comes before the callback, so the listener runs with the dialog
				// already closed.
				CancelAddMedicineDialog.this.dismiss();
				if (listener != null)
				{
					listener.onCancelAddMedicineRequested(CancelAddMedicineDialog.this);
				}
			}
		});
	}
	
	public interface CancelAddMedicineDialogListener
	{
		/**
		 * Receives the dialog itself, so one listener can tell which instance asked.
		 */
		public void onCancelAddMedicineRequested(CancelAddMedicineDialog cancelAddMedicineDialog);
	}
}
