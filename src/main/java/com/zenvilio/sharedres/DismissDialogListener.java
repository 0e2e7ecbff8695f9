/*
 * Click listener that dismisses a dialog held only through a weak reference, so the listener does
 * not keep the dialog alive; once the dialog is collected, clicks do nothing.
 */
package com.zenvilio.sharedres;

import android.app.Dialog;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Listener which will dismiss the dialog passed 
 */
public class DismissDialogListener implements View.OnClickListener {

	private final WeakReference<Dialog> dialogWeakReference;
	
	public DismissDialogListener(Dialog dialog) {
		dialogWeakReference = new WeakReference<Dialog>(dialog);
	}
	
	@Override
	public void onClick(View view) {
		Dialog dialog = dialogWeakReference.get();
		
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
