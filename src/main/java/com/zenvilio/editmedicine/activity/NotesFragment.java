/*
 * Runs the notes step of the add or edit medicine flow, a single text field whose text is sent to
 * the host on Next and read or written through the EditableFragment methods. While the field has
 * focus, the navigation and progress bars are hidden. They come back when focus leaves, when Done
 * or the back key is pressed in the field, or when cancel is tapped, except in edit mode, where
 * they stay hidden. The host must implement NotesFragmentListener. The field's listeners are
 * attached in onCreateView and detached in onDestroyView.
 */
package com.zenvilio.editmedicine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvilio.core.ActivityObjectGraphSupplier;
import com.zenvilio.core.Medicine;
import com.zenvilio.editmedicine.EditableFragment;
import com.zenvilio.editmedicine.R;
import com.zenvilio.editmedicine.view.dialog.CancelAddMedicineDialog;
import com.zenvilio.sharedres.ChangeTextAppearanceTextWatcher;
import com.zenvilio.sharedres.HeaderWithCancelButton;
import com.zenvilio.sharedres.ZenviLioEditText;
import com.zenvilio.sharedres.OnKeyboardListener;
import com.zenvilio.sharedres.SoftKeyboardUtils;

public class NotesFragment extends Fragment implements AddMedicineNavigationBar.AddMedicineNavigationBarListener, EditableFragment {

	private NotesFragmentListener listener;
	private AddMedicineNavigationBar navigationBar;
	private ProgressBar progressBar;
	private HeaderWithCancelButton headerWithCancel;
	/**
	 * Kept as a field so that the same watcher instance can be removed in removeListeners.
	 */
	private ChangeTextAppearanceTextWatcher watcher;
	private View rootView;
	private ZenviLioEditText notesEditText;
    /**
     * Read by forEditMode in onCreateView and by showProgressAndNavigationBars, which leaves the
     * bars hidden while it is true.
     */
    private boolean editMode;

    private OnKeyboardListener onBackKeyListener = new OnKeyboardListener() {

		@Override
		public void backButtonPressed() {
			showProgressAndNavigationBars();
		}
	};
	
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				showProgressAndNavigationBars();
			}
			// Returning false leaves the Done action to the field's default handling as well.
			return false;
		}
	};

	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				hideProgressAndNavigationBars();
			} else {
				showProgressAndNavigationBars();
			}

			// The host hears of each focus change after the bars have been updated.
			listener.onNotesFocusChanged(v, hasFocus);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.notes, container, false);

		navigationBar = (AddMedicineNavigationBar) rootView.findViewById(R.id.addMedicineNavigationBar);
		// On this step the bar offers Finish.
		navigationBar.setFinish();
		navigationBar.setListener(this);

		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		setProgress(listener.getProgressPercentage());

		notesEditText = (ZenviLioEditText) rootView.findViewById(R.id.notes_edittext);

		// Needs notesEditText found first, because addListeners attaches to it.
		addListeners();

        // Runs after addListeners, which sets the headerWithCancel field that forEditMode may
        // hide.
        forEditMode();

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			listener = (NotesFragmentListener) activity;
            listener.getGraph().inject(this);
        } catch (ClassCastException e) {
			// Rethrown with the activity's name in the message; when the cast fails, injection
			// never runs.
			throw new ClassCastException(activity.toString() + " must implement NotesFragmentListener");
		}
	}

	private void addListeners() {
		headerWithCancel= (HeaderWithCancelButton) rootView.findViewById(R.id.notes_header);

		headerWithCancel.setCancelListener(new HeaderWithCancelButton.OnCancelListener() {

			@Override
			public void cancelRequested(HeaderWithCancelButton sender) {
				// The bars are restored and the keyboard closed before the cancel dialog shows.
				showProgressAndNavigationBars();
				showCancelAddMedicineDialog();
			}
		});

		watcher = new ChangeTextAppearanceTextWatcher(notesEditText);

		notesEditText.addTextChangedListener(watcher);
		notesEditText.setOnFocusChangeListener(onFocusChangeListener);
		notesEditText.setOnEditorActionListener(onEditorActionListener);
		notesEditText.setOnBackKeyListener(onBackKeyListener);		
	}

	private void removeListeners() {
		notesEditText.removeTextChangedListener(watcher);
		notesEditText.setOnFocusChangeListener(null);
		notesEditText.setOnEditorActionListener(null);
		notesEditText.setOnBackKeyListener(null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the field's listeners, so they stop calling into this fragment once its view is
		// gone.
		removeListeners();
	}

	@Override
	public void onBackRequested() {
		if (listener != null) {
			listener.onBackRequested();
		}
	}

	@Override
	public void onNextRequested() {
		if (listener != null) {
			listener.onNextRequested();
			// Next is reported before the notes text, both within the same call.
			listener.onNotesFinished(notesEditText.getText().toString());
		}
	}

	@Override
	public void onSkipRequested() {
		if (listener != null) {
			listener.onSkipRequested();
		}
	}

	private void showCancelAddMedicineDialog() {
		CancelAddMedicineDialog dialog = new CancelAddMedicineDialog(getActivity());
		final NotesFragment fragment = this;
		dialog.setListener(new CancelAddMedicineDialog.CancelAddMedicineDialogListener() {

			@Override
			public void onCancelAddMedicineRequested(CancelAddMedicineDialog sender) {
				listener.onBreakNotesRequested(fragment);
			}
		});
		dialog.show();
	}

	private void hideProgressAndNavigationBars() {
		navigationBar.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	private void showProgressAndNavigationBars() {

        // In edit mode the bars stay hidden, but the keyboard handling below still runs.
        if (!editMode) {
            navigationBar.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

		View currentFocus = getActivity().getCurrentFocus();

		// Only an EditText holding focus has its keyboard closed, and focus then moves to the root
		// view so that the field no longer holds it.
		if (currentFocus != null && currentFocus instanceof EditText) {
			SoftKeyboardUtils.hideKeyboardForEditText((EditText) currentFocus);
			rootView.requestFocus();
		}
	}

    @Override
    public void fillWithMedicine(Medicine medicine) {
        // Needs the view created, because notesEditText is set in onCreateView.
        notesEditText.setText(medicine.getNotes());
    }

    @Override
    public Medicine getMedicineAfterEdit(Medicine medicine) {
        // Overwrites the medicine's notes with the field's text, which is an empty string when the
        // field is empty.
        medicine.setNotes(notesEditText.getText().toString());
        return medicine;
    }

    @Override
	public void onPause() {
		super.onPause();
		// Closes any open keyboard whenever the fragment is paused.
		SoftKeyboardUtils.hideKeyboardForCurrentFocus(getActivity());
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

    private void forEditMode() {
        if (editMode) {
            navigationBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            headerWithCancel.setVisibility(View.GONE);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Contract for the host activity: navigation, injection graph and progress come from the
     * extended interfaces, plus the cancel, focus and finished-notes callbacks.
     */
    public interface NotesFragmentListener extends AddMedicineNavigationBar.AddMedicineNavigationBarListener, ActivityObjectGraphSupplier, ProgressSupplier {
		void onBreakNotesRequested(NotesFragment sender);
		void onNotesFocusChanged(View v, boolean hasFocus);
		void onNotesFinished(String notes);
	}

}
