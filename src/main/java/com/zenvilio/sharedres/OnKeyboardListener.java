package com.zenvilio.sharedres;

/**
 * Keyboard listener which listens to back button press.<br>
 * 
 * Note: this only works when field is focused
 */
public interface OnKeyboardListener {
	/**
	 * Called from ZenviLioEditText before the input method processes the back key.
	 */
	void backButtonPressed();
}
