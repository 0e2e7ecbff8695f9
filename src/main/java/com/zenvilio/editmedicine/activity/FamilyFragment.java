/*
 * Holds the family step of the add wizard and, with setEditMode, the same fields embedded in an
 * editor. selectedMembers holds the chosen names and is replaced whole when the members dialog
 * saves; the reminder comes from a number field and an interval spinner whose labels switch
 * between singular and plural as the number changes. getModel packs both into a Model whose
 * applyTo writes them into a Medicine, reaching the wizard through onFamilyFinished and an editor
 * through getMedicineAfterEdit. fillWithMedicine goes the other way and must run after
 * onCreateView, because it writes into the views.
 */
package com.zenvilio.editmedicine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvilio.core.ActivityObjectGraphSupplier;
import com.zenvilio.core.FamilyMembers;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.Reminder;
import com.zenvilio.core.UserSession;
import com.zenvilio.editmedicine.EditableFragment;
import com.zenvilio.editmedicine.R;
import com.zenvilio.editmedicine.utils.QuantityChangeTextWatcher;
import com.zenvilio.editmedicine.view.dialog.CancelAddMedicineDialog;
import com.zenvilio.editmedicine.view.dialog.familymembers.FamilyMemberArrayAdapter;
import com.zenvilio.editmedicine.view.dialog.familymembers.FamilyMembersDialog;
import com.zenvilio.editmedicine.view.dialog.familymembers.OnFamilyMembersListener;
import com.zenvilio.sharedres.HeaderWithCancelButton;
import com.zenvilio.sharedres.utils.Quantity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Family step: the family members a medicine is for (picked from the account's members, new ones
 * can be added in the dialog) and the "remind about buying" number and interval.
 */
public class FamilyFragment extends Fragment implements AddMedicineNavigationBar.AddMedicineNavigationBarListener, EditableFragment,
		OnFamilyMembersListener, QuantityChangeTextWatcher.ChangeOtherEditTextWatcherListener {

	private static final Logger LOG = LoggerFactory.getLogger(FamilyFragment.class);

	@Inject
	UserSession userSession;

	private FamilyFragmentListener listener;
	private boolean editMode;
	private TextView membersText;
	private EditText reminderNumberText;
	private Spinner reminderIntervalSpinner;
	/**
	 * Names in selection order; blank names are dropped in saveButtonWasClicked.
	 */
	private List<String> selectedMembers = new ArrayList<String>();
	/**
	 * Items the members dialog handed back when dismissed, kept so that a reopened dialog lists
	 * them again.
	 */
	private List<FamilyMemberArrayAdapter.FamilyMemberItem> addedMembers = new ArrayList<FamilyMemberArrayAdapter.FamilyMemberItem>();

	public FamilyFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host without the interface fails here with a message naming it; injection uses the
			// host's graph, so userSession is set before onCreateView.
			listener = (FamilyFragmentListener) activity;
			listener.getGraph().inject(this);
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FamilyFragmentListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.family, container, false);

		HeaderWithCancelButton header = (HeaderWithCancelButton) rootView.findViewById(R.id.title_with_close);
		header.setCancelListener(new HeaderWithCancelButton.OnCancelListener() {
			@Override
			public void cancelRequested(HeaderWithCancelButton sender) {
				showCancelAddMedicineDialog();
			}
		});
		ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		progressBar.setProgress(listener.getProgressPercentage());
		AddMedicineNavigationBar navigationBar = (AddMedicineNavigationBar) rootView.findViewById(R.id.addMedicineNavigationBar);
		navigationBar.setNext();
		navigationBar.setListener(this);

		membersText = (TextView) rootView.findViewById(R.id.family_members_text);
		rootView.findViewById(R.id.family_members_row).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFamilyMembersDialog();
			}
		});
		showMembers();

		reminderIntervalSpinner = (Spinner) rootView.findViewById(R.id.family_reminder_interval);
		// Runs before reminderNumberText is looked up, which is fine because quantityChanged
		// touches only the spinner; the empty number field starts with the plural labels.
		quantityChanged(Quantity.MORE_THAN_ONE);
		reminderNumberText = (EditText) rootView.findViewById(R.id.family_reminder_number);
		reminderNumberText.addTextChangedListener(new QuantityChangeTextWatcher(reminderNumberText, this));
		reminderNumberText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				listener.onFamilyFocusChanged(v, hasFocus);
			}
		});

		// Edit mode only hides the wizard header, progress bar and navigation bar; the fields work
		// as in the wizard.
		if (editMode) {
			header.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			navigationBar.setVisibility(View.GONE);
		}
		return rootView;
	}

	/**
	 * Interval texts follow the number: "day, week, month" for 1, the plural otherwise. They are
	 * the strings Reminder.create understands.
	 */
	@Override
	public void quantityChanged(Quantity quantity) {
		// Only ONE_OR_LESS picks the singular labels.
		boolean one = quantity == Quantity.ONE_OR_LESS;
		String[] intervals = {
				getString(one ? R.string.day : R.string.days),
				getString(one ? R.string.week : R.string.weeks),
				getString(one ? R.string.month : R.string.months)};
		// The position is read before the new adapter is set and selected again after it, and the
		// labels keep the order day, week, month, so week stays week when switching to weeks;
		// Math.max turns a missing selection, -1, into the first entry.
		int position = reminderIntervalSpinner.getSelectedItemPosition();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, intervals);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		reminderIntervalSpinner.setAdapter(adapter);
		reminderIntervalSpinner.setSelection(Math.max(position, 0));
	}

	private void showMembers() {
		membersText.setText(selectedMembers.isEmpty() ? getString(R.string.family_choose_members) : TextUtils.join(", ", selectedMembers));
	}

	private void showFamilyMembersDialog() {
		FamilyMembers allMembers = new FamilyMembers();
		try {
			// The members are stored in the settings as one database string; if loading fails the
			// error is logged and the dialog starts from an empty set.
			allMembers = FamilyMembers.fromDatabaseString(userSession.getOrLoadCurrentAccount().getOrCreateSettings().getFamilyMembersString());
		} catch (SQLException e) {
			LOG.error("Failed to load the account's family members", e);
		}
		// Selected names are added as well, so a selected name missing from the settings still
		// appears in the dialog.
		allMembers.add(selectedMembers);
		FamilyMembersDialog dialog = new FamilyMembersDialog(getActivity(), allMembers, FamilyMembers.fromListOrEmpty(selectedMembers));
		dialog.setOnFamilyMembersListener(this);
		dialog.show();
		// Members added in an earlier dialog are not in the settings before the medicine is saved.
		for (FamilyMemberArrayAdapter.FamilyMemberItem item : addedMembers) {
			// Added items are re-checked from the current selection, so an item unchecked on save
			// shows unchecked when the dialog opens again.
			item.checked = selectedMembers.contains(item.name);
		}
		dialog.addItems(addedMembers);
	}

	@Override
	public void onFamilyMembersDialogDismiss(FamilyMembersDialog familyMembersDialog, List<FamilyMemberArrayAdapter.FamilyMemberItem> added) {
		// A null list leaves the items from an earlier dialog in place.
		if (added != null) {
			addedMembers = added;
		}
	}

	@Override
	public void saveButtonWasClicked(List<String> selectableMembers, List<String> selected) {
		// The selection is replaced whole; selectableMembers is not used here.
		selectedMembers = new ArrayList<String>();
		for (String name : selected) {
			if (!TextUtils.isEmpty(name)) {
				selectedMembers.add(name);
			}
		}
		showMembers();
	}

	private void showCancelAddMedicineDialog() {
		CancelAddMedicineDialog dialog = new CancelAddMedicineDialog(getActivity());
		dialog.setListener(new CancelAddMedicineDialog.CancelAddMedicineDialogListener() {
			@Override
			public void onCancelAddMedicineRequested(CancelAddMedicineDialog sender) {
				// The current model is passed along with the cancel request.
				listener.onBreakFamilyRequested(FamilyFragment.this, getModel());
			}
		});
		dialog.show();
	}

	@Override
	public void onBackRequested() {
		listener.onBackRequested();
	}

	@Override
	public void onNextRequested() {
		// Unlike more info, family moves on without any check.
		listener.onFamilyFinished(getModel());
	}

	@Override
	public void onSkipRequested() {
		onNextRequested();
	}

	public Model getModel() {
		Model model = new Model();
		// Copied, so later dialog saves do not change a model already handed out.
		model.familyMembers = new ArrayList<String>(selectedMembers);
		String number = reminderNumberText.getText().toString();
		// An empty field or 0 means no reminder; for example "3" with the second spinner label
		// selected creates a reminder from 3 and that label's text.
		if (number.length() > 0 && Integer.parseInt(number) > 0) {
			model.reminder = Reminder.create(getActivity(), Integer.parseInt(number), (String) reminderIntervalSpinner.getSelectedItem());
		}
		return model;
	}

	@Override
	public void fillWithMedicine(Medicine medicine) {
		// The selection is replaced by the medicine's members before the text is shown.
		selectedMembers = medicine.getFamilyMembersAsList();
		showMembers();
		Reminder reminder = medicine.getReminderOrNull(getActivity());
		if (reminder != null && reminder.getNumberForEdit() > 0) {
			// The number is set before the interval, so if the text watcher swaps the spinner's
			// labels, the selection below applies to the final adapter.
			reminderNumberText.setText(String.valueOf(reminder.getNumberForEdit()));
			String interval = reminder.getIntervalForEdit();
			// Positions 0, 1 and 2 are day, week and month; an interval that matches neither
			// equalsTagOrTagen nor equalsWocheOrWochen selects position 2.
			reminderIntervalSpinner.setSelection(Quantity.equalsTagOrTagen(getActivity(), interval) ? 0
					: Quantity.equalsWocheOrWochen(getActivity(), interval) ? 1 : 2);
		}
	}

	@Override
	public Medicine getMedicineAfterEdit(Medicine medicine) {
		return getModel().applyTo(medicine);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * What the step holds; a null reminder means none.
	 */
	public static class Model {
		public List<String> familyMembers = new ArrayList<String>();
		public Reminder reminder;

		public Medicine applyTo(Medicine medicine) {
			medicine.setFamilyMembers(FamilyMembers.fromListOrEmpty(familyMembers));
			// A null reminder is passed on to the medicine as it is.
			medicine.setReminder(reminder);
			return medicine;
		}
	}

	public interface FamilyFragmentListener extends AddMedicineNavigationBar.AddMedicineNavigationBarListener, ProgressSupplier, ActivityObjectGraphSupplier {
		void onBreakFamilyRequested(FamilyFragment sender, Model model);
		void onFamilyFinished(Model model);
		void onFamilyFocusChanged(View view, boolean hasFocus);
	}
}
