/*
 * Runs the step of adding a medicine where the user types a PZN by hand and then looks it up.
 * onAttach takes the hosting activity as the listener and injects the metadata repository through
 * the activity's object graph. onCreateView wires the cancel header, the navigation bar, the text
 * watcher and the progress bar. Because onCreateView reads the progress from the listener, the
 * fragment must be attached before its view is created. Next looks up the typed text: a match goes
 * to the listener, while a miss shows a dialog that can still continue. The keyboard is hidden
 * before each handoff to the listener.
 */
package com.zenvilio.editmedicine.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.zenvilio.core.ActivityObjectGraphSupplier;
import com.zenvilio.core.MedicineMetadata;
import com.zenvilio.core.metadata.MedicineMetadataRepository;
import com.zenvilio.editmedicine.R;
import com.zenvilio.editmedicine.activity.AddMedicineNavigationBar.AddMedicineNavigationBarListener;
import com.zenvilio.editmedicine.view.dialog.CancelAddMedicineDialog;
import com.zenvilio.editmedicine.view.dialog.CancelAddMedicineDialog.CancelAddMedicineDialogListener;
import com.zenvilio.sharedres.FullScreenDialog;
import com.zenvilio.sharedres.HeaderWithCancelButton;
import com.zenvilio.sharedres.HeaderWithCancelButton.OnCancelListener;

import java.sql.SQLException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnterPZNFragment extends Fragment implements TextWatcher, AddMedicineNavigationBarListener {

	private static final Logger LOG = LoggerFactory.getLogger(EnterPZNFragment.class.getSimpleName());

	/**
	 * The hosting activity must implement this, since it supplies navigation callbacks, the
	 * progress value, delivery of the PZN result and the object graph used for injection.
	 */
	public interface EnterPZNListener extends AddMedicineNavigationBarListener, ProgressSupplier, PznProviderListener,
			ActivityObjectGraphSupplier {
		public void onBreakAddMedicineRequested(EnterPZNFragment fragment);
	}

	private EnterPZNListener listener;
	private EditText pznText;
	private AddMedicineNavigationBar navigationBar;
	private ProgressBar progressBar;

	/**
	 * Set in onAttach from the listener's graph, and read by onNextRequested.
	 */
	@Inject
	MedicineMetadataRepository metadataRepository;

	public EnterPZNFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View enterPZNView = inflater.inflate(R.layout.enter_bar_code_manually, container, false);

		HeaderWithCancelButton cancelHeader = (HeaderWithCancelButton) enterPZNView.findViewById(R.id.title_with_close);
		cancelHeader.setCancelListener(new OnCancelListener() {

			@Override
			public void cancelRequested(HeaderWithCancelButton sender) {
				showCancelAddMedicineDialog();
			}

		});

		navigationBar = (AddMedicineNavigationBar) enterPZNView.findViewById(R.id.addMedicineNavigationBar);
		// The field starts empty, so the bar starts in skip mode; afterTextChanged switches it
		// afterwards.
		navigationBar.setSkip();
		navigationBar.setListener(this);

		pznText = (EditText) enterPZNView.findViewById(R.id.pznText);
		pznText.addTextChangedListener(this);

		progressBar = (ProgressBar) enterPZNView.findViewById(R.id.progressBar);
		// Uses the listener assigned in onAttach; if no listener is set, this call throws.
		setProgress(listener.getProgressPercentage());

		return enterPZNView;
	}

	private void showCancelAddMedicineDialog() {
		CancelAddMedicineDialog dialog = new CancelAddMedicineDialog(getActivity());

		// Kept so the anonymous dialog listener can pass the fragment rather than itself.
		final EnterPZNFragment fragment = this;

		dialog.setListener(new CancelAddMedicineDialogListener() {

			@Override
			public void onCancelAddMedicineRequested(CancelAddMedicineDialog sender) {
				listener.onBreakAddMedicineRequested(fragment);
			}

		});

		dialog.show();
	}

	public void setProgress(int percentage) {
		progressBar.setProgress(percentage);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * For example, typing "1" gives length 1 and shows next; deleting back to an empty field
	 * restores skip.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (getPZN().length() == 0) {
			navigationBar.setSkip();
		} else {
			navigationBar.setNext();
		}
	}

	public String getPZN() {
		return pznText.getText().toString();
	}

	@Override
	public void onBackRequested() {
		if (listener != null) {
			hideKeyboard();
			listener.onBackRequested();
		}
	}

	void hideKeyboard() {
		pznText.clearFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(pznText.getWindowToken(), 0);
		}
	}

	@Override
	public void onNextRequested() {
		MedicineMetadata result = null;

		try {
			// A SQLException is only logged and leaves result null, so a failed query is handled
			// like an unknown PZN.
			result = metadataRepository.findByPartialPzn(pznText.getText());
		} catch (SQLException e) {
			LOG.error("Failed to find metadata by partial pzn", e);
		}

		// Unknown PZN: cancel and close only dismiss the dialog, while continue dismisses it and
		// moves on through the plain next callback without metadata.
		if (result == null) {
			final FullScreenDialog fullScreenDialog = new FullScreenDialog(getActivity());
			fullScreenDialog.setContentView(R.layout.unknow_pzn_dialog_manual);
			fullScreenDialog.dismissDialogOnClick(R.id.dialogCancel, R.id.dialogClose);
			fullScreenDialog.findViewById(R.id.dialogContinue).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					fullScreenDialog.dismiss();
					callListenerNext();
				}
			});
			fullScreenDialog.show();
		} else {
			// With a match, the result goes to the listener together with this fragment, and the
			// plain next callback is not called.
			hideKeyboard();
			listener.onPznProvided(this, result);
		}
	}

	private void callListenerNext() {
		if (listener != null) {
			hideKeyboard();
			listener.onNextRequested();
		}
	}

	@Override
	public void onSkipRequested() {
		if (listener != null) {
			hideKeyboard();
			listener.onSkipRequested();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is rethrown with the activity's description; injection runs only after
			// the cast succeeds.
			listener = (EnterPZNListener) activity;
			listener.getGraph().inject(this);
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ScanMedicineListener");
		}
	}

	@Override
	public void onDestroyView() {
		// Focus is requested first, and the keyboard is hidden only when the field actually holds
		// focus; hideKeyboard uses the field's window token.
		pznText.requestFocus();
		if (pznText.isFocused()) {
			hideKeyboard();
		}
		super.onDestroyView();
	}

	/**
	 * Replaces the listener assigned in onAttach; with null, the back, skip and continue paths do
	 * nothing.
	 */
	public void setListener(EnterPZNListener listener) {
		this.listener = listener;
	}

}
