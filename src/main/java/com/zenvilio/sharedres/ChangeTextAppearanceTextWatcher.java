package com.zenvilio.sharedres;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zenvilio.sharedres.utils.TextViewUtils;

/**
 * Switches the edit text between its normal and bold appearance as text is typed or cleared.
 */
public class ChangeTextAppearanceTextWatcher implements TextWatcher {
	private final EditText editText;

	public ChangeTextAppearanceTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		TextViewUtils.changeAppearanceBeforeTextChanged(editText, start, count, after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
