/*
 * Collects a family member name in a text field and forces the soft keyboard to show. A name given
 * through setName before the first show fills the field. Save dismisses and hands the listener
 * both that original name and the typed text. Close and cancel dismiss with no callback.
 */
package com.zenvilio.sharedres;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

/**
 * Dialog to add or rename a family member
 */
public class AddFamilyMemberDialog extends FullScreenDialog {

	private OnAddFamilyMemberListener onAddFamilyMemberListener;
	
	private ZenviLioEditText editText;
	
	private String name;
	
	public AddFamilyMemberDialog(Context context) {
		super(context);
	}

	@Override
	public void show() {
		super.show();
		
		// Clearing these window flags after super.show lets the window take focus and the input
		// method, which the soft keyboard needs in order to appear.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_family_member_dialog);
		
		//setup the close button
		ImageButton closeDialogButton = (ImageButton) findViewById(R.id.dialogClose);
		closeDialogButton.setOnClickListener(new DismissDialogListener(this));
		
		Button cancelButton = (Button) findViewById(R.id.add_family_member_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		Button saveButton = (Button) findViewById(R.id.add_family_member_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if (onAddFamilyMemberListener != null) {
					// The first argument is null when setName was never called, and it may equal
					// the typed text when the user kept the name.
					onAddFamilyMemberListener.nameWasPicked(name, editText.getText().toString());
				}
			}
		});
		
		editText = (ZenviLioEditText) findViewById(R.id.edit_family_member_edittext);
		if (name != null) {
			editText.setText(name);
			// Places the cursor after the filled-in name, for example at index 4 for "Anna".
			editText.setSelection(name.length());
		}
		editText.addTextChangedListener(new ChangeTextAppearanceTextWatcher(editText));
	}
	
	public void setOnAddFamilyMemberListener(
			OnAddFamilyMemberListener onAddFamilyMemberListener) {
		this.onAddFamilyMemberListener = onAddFamilyMemberListener;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
}
