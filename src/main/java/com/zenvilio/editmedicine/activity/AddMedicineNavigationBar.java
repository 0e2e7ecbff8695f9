/*
 * Inflates its layout into itself, passes back clicks to the listener and keeps a skip flag that
 * picks which callback a click on the single forward button reports. setSkip, setNext and
 * setFinish always change the label and the flag together.
 */
package com.zenvilio.editmedicine.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenvilio.editmedicine.R;

/**
 * Bottom bar of a wizard step: back on the left, and one forward button that reads Skip, Next or
 * Finish. Skip reports onSkipRequested; Next and Finish report onNextRequested.
 */
public class AddMedicineNavigationBar extends LinearLayout {

	public interface AddMedicineNavigationBarListener {
		void onBackRequested();
		void onNextRequested();
		void onSkipRequested();
	}

	private AddMedicineNavigationBarListener listener;
	private Button forwardButton;
	private boolean skip;

	public AddMedicineNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.add_medicine_navigation_bar, this);
		findViewById(R.id.navigation_back_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before setListener are ignored.
				if (listener != null) {
					listener.onBackRequested();
				}
			}
		});
		forwardButton = (Button) findViewById(R.id.navigation_forward_button);
		forwardButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					return;
				}
				if (skip) {
					listener.onSkipRequested();
				} else {
					listener.onNextRequested();
				}
			}
		});
		// Starts in the Next state, so a step that calls no setter reports onNextRequested.
		setNext();
	}

	public void setListener(AddMedicineNavigationBarListener listener) {
		this.listener = listener;
	}

	public void setSkip() {
		setForward(true, R.string.navigation_skip);
	}

	public void setNext() {
		setForward(false, R.string.navigation_next);
	}

	public void setFinish() {
		// Finish shares Next's false flag, so the listener gets onNextRequested for both and
		// cannot tell them apart.
		setForward(false, R.string.navigation_finish);
	}

	private void setForward(boolean skip, int textId) {
		this.skip = skip;
		forwardButton.setText(textId);
	}
}
