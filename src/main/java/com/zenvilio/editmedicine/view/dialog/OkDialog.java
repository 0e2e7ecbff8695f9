/*
 * Displays a full-screen informational layout whose only two actions, the close icon and the ok
 * button, both just dismiss it; nothing is reported back to callers.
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

public class OkDialog extends FullScreenDialog
{
	public OkDialog(Context context)
	{
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ok_dialog);
		
		ImageButton closeDialogButton = (ImageButton) findViewById(R.id.dialog_ok_cancel);
		closeDialogButton.setOnClickListener(new DismissDialogListener(this));
		
		Button okButton = (Button) findViewById(R.id.dialog_ok_button);
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same effect as the close icon, written as an inline handler instead of a
				// DismissDialogListener.
				OkDialog.this.dismiss();
			}
		});
	}
}
