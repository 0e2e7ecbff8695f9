package com.zenvilio.sharedres;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Custom EditText field
 */
public class ZenviLioEditText extends HighlightAutoCompleteTextView {

    private static final Logger LOG = LoggerFactory.getLogger(ZenviLioEditText.class);
	
	private OnKeyboardListener onKeyboardListener;
	
	private boolean errorTextShown;
	
	private TextDrawable textDrawable;
	
	private int max;
	
	public ZenviLioEditText(Context context) {
		this(context, null);
	}

	public ZenviLioEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnBackKeyListener(OnKeyboardListener onBackKeyListener) {
		this.onKeyboardListener = onBackKeyListener;
	}
	
	/**
	 * Shows an error text inside the field. The text will be shown at compound drawable on the right side.<br/>
	 * To hide this error text the {@link #hideErrorText()} method should be called
	 */
	public void showErrorText() {
		textDrawable = new TextDrawable(
                getContext().getResources().getString(R.string.required),
                getContext(),
                R.style.redErrorText);
		
		Drawable[] drawables = getCompoundDrawables();
		// Compound drawables are ordered left, top, right, bottom. Only the right slot is
		// replaced, so a hint on the left is kept.
		setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], textDrawable, drawables[3]);
		
		errorTextShown = true;
	}
	
	/**
	 * Hides an error text inside the field. The text will be replaced with null compound drawable on the right side.
	 */
	public void hideErrorText() {
		Drawable[] drawables = getCompoundDrawables();
		// Clears only the right slot, leaving the left hint and the top and bottom drawables as
		// they were.
		setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
		
		errorTextShown = false;
	}

	/**
	 * Call only after showErrorText, because textDrawable is created there and is null before it.
	 */
	public void setErrorTextColor(int color) {
		textDrawable.setTextColor(color);
	}
	
	/**
	 * Shows backgrounded text that is visible whenever EditText is focused or not.
	 * It will be positioned on the left side of the compound drawables of EditText.
	 * @param hint text to show
	 */
	public void showAlwaysVisibleHint(String hint) {
		
		TextDrawable backgroundTextDrawable = new TextDrawable(
				hint, 
				getContext(), 
				R.style.moreInfoHint);
		
		Drawable[] drawables = getCompoundDrawables();
		// The hint takes the left slot and keeps the error text on the right.
		setCompoundDrawablesWithIntrinsicBounds(backgroundTextDrawable, drawables[1], drawables[2], drawables[3]);
		
	}
	
	/** 
	 * True if error text is visible at right side of EditText. 
	 * False when not
	 */
	public boolean isErrorTextShown() {
		return errorTextShown;
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// The listener is optional. It is notified of the back key before the input method handles
		// the event, which then goes on to the input method as usual.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && onKeyboardListener != null) {
			onKeyboardListener.backButtonPressed();
		}
		
		return super.dispatchKeyEventPreIme(event);
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection connection = super.onCreateInputConnection(outAttrs);
		
		int imeActions = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
		// imeActions holds only the action bits, so the XOR below clears exactly those bits before
		// DONE is set.
		if ((imeActions & EditorInfo.IME_ACTION_DONE) != 0) {
			// clear the existing action
			outAttrs.imeOptions ^= imeActions;
			// set the DONE action
			outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
		}
		// With NO_ENTER_ACTION removed, the enter key shows the editor action instead of a plain
		// newline.
		if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
			outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
		}
		
		return connection;
	}
}
