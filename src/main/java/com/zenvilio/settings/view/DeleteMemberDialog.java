/*
 * Shows a confirmation dialog for deleting a named member. The constructor stores the name, and
 * onCreate builds the layout, puts the name into the hint text and wires three buttons. Close and
 * cancel only dismiss. Delete dismisses and then reports the stored name to the optional listener,
 * which may be set at any time before the click because it is read only when the button is
 * pressed.
 */
package com.zenvilio.settings.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvilio.settings.R;
import com.zenvilio.sharedres.DismissDialogListener;
import com.zenvilio.sharedres.FullScreenDialog;

public class DeleteMemberDialog extends FullScreenDialog {

	private TextView hint;
	
	private String name;
	
	private DeleteMemberDialogListener deleteMemberDialogListener;
	
	public DeleteMemberDialog(Context context, String name) {
		super(context);
		
		this.name = name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_member_dialog);
		
		// insert the member name into the hint text at position 25
		hint = (TextView) findViewById(R.id.delete_member_hint_text);
		String oldText = hint.getText().toString();
		// The hint must be at least 25 characters long or substring throws; for the name "Ann" the
		// result is the first 25 characters, then "Ann ", then the rest of the hint.
		String newText = oldText.substring(0, 25) + name + " " + oldText.substring(25, oldText.length());
		hint.setText(newText);
		
		//setup the close button
		ImageButton closeDialogButton = (ImageButton) findViewById(R.id.dialogClose);
		closeDialogButton.setOnClickListener(new DismissDialogListener(this));
		
		Button cancelDialogButton = (Button) findViewById(R.id.dialog_cancel_button);
		cancelDialogButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		
		Button deleteMemberButton = (Button) findViewById(R.id.dialog_delete_button);
		deleteMemberButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Dismisses first, then reports the name; with no listener set, the button only
				// closes the dialog.
				dismiss();
				if (deleteMemberDialogListener != null) {
					deleteMemberDialogListener.deleteButtonWasPressed(name);
				}
			}
		});
	}

	public void setDeleteMemberDialogListener(DeleteMemberDialogListener deleteMemberDialogListener) {
		this.deleteMemberDialogListener = deleteMemberDialogListener;
	}

	public interface DeleteMemberDialogListener {
		void deleteButtonWasPressed(String name);
	}
		
	
}
