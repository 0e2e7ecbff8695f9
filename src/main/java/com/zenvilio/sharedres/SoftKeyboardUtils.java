package com.zenvilio.sharedres;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftKeyboardUtils {

	/**
	 * Shows the soft keyboard for the passed field.
	 * @param editText field to show the keyboard for
	 */
	public static void showKeyboardForEditText(EditText editText) {
		
		InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT asks for the keyboard without forcing it. The field should already have
		// focus.
		inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		
	}

	/**
	 * Hide keyboard from passed field
	 * @param editText
	 */
	public static void hideKeyboardForEditText(EditText editText) {
		InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token. Flags of 0 impose no extra conditions on hiding.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * This method can hide keyboard from current edit text. This call does nothing if the focused view is not an edit text.
	 * @param activity
	 */
	public static void hideKeyboardForCurrentFocus(Activity activity) {
		View currentFocus = activity.getCurrentFocus();
		
		// Focus can be null when nothing is focused. A focused view that is not an EditText is
		// left alone.
		if (currentFocus != null && currentFocus instanceof EditText)
			SoftKeyboardUtils.hideKeyboardForEditText((EditText) currentFocus);
	}
	
}
