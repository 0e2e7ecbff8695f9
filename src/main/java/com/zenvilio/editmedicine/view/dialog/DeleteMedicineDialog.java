/*
 * Asks for confirmation before deleting a medicine in a full-screen dialog: the close icon and the
 * no button only dismiss it, and the yes button dismisses it and then calls the registered
 * listener.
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

public class DeleteMedicineDialog extends FullScreenDialog
{
	/**
	 * Has no default value, and the yes handler calls it without a null check, so
	 * setDeleteMedicineDialogListener must be called before the yes button can be pressed.
	 */
	private DeleteMedicineDialogListener deleteMedicineDialogListener;
	
	public DeleteMedicineDialog(Context context)
	{
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.delete_medicinie_dialog);
		
		ImageButton closeDialogButton = (ImageButton) findViewById(R.id.dialogClose);
		closeDialogButton.setOnClickListener(new DismissDialogListener(this));
		
		Button noButton = (Button) findViewById(R.id.dialog_no_button);
		noButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DeleteMedicineDialog.this.dismiss();
			}
		});
		
		Button yesButton = (Button) findViewById(R.id.dialog_yes_button);
		yesButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closing first means the listener's delete work runs after the dialog is gone.
				DeleteMedicineDialog.this.dismiss();
				deleteMedicineDialogListener.yesButtonWasPressed();
			}
		});
	}
	
	public void setDeleteMedicineDialogListener(DeleteMedicineDialogListener deleteMedicineDialogListener)
	{
		this.deleteMedicineDialogListener = deleteMedicineDialogListener;
	}
	
	public interface DeleteMedicineDialogListener
	{
		void yesButtonWasPressed();
	}
}
