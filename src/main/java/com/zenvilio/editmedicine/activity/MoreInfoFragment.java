/*
 * Collects the more info fields for the wizard or, in edit mode, for an embedded editor. The
 * expiration date is kept only in expirationDate and reaches the screen through setExpirationDate,
 * fed by the inline date picker or by fillWithMedicine; onNextRequested lets the wizard go on only
 * when name and date are present. getModel reads the views into a Model whose applyTo writes them
 * into a Medicine, and fillWithMedicine loads a medicine back, offering the package sizes stored
 * for its PZN as suggestions.
 */
package com.zenvilio.editmedicine.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvilio.core.ActivityObjectGraphSupplier;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.MedicineMetadata;
import com.zenvilio.core.PackageSize;
import com.zenvilio.core.metadata.MedicineMetadataRepository;
import com.zenvilio.editmedicine.EditableFragment;
import com.zenvilio.editmedicine.R;
import com.zenvilio.editmedicine.adapter.HighlightingArrayAdapter;
import com.zenvilio.editmedicine.view.DatePickerExpandator;
import com.zenvilio.editmedicine.view.dialog.CancelAddMedicineDialog;
import com.zenvilio.sharedres.HeaderWithCancelButton;
import com.zenvilio.sharedres.YesNoSwitchView;
import com.zenvilio.sharedres.ZenviLioEditText;
import com.zenvilio.utils.DateUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * More info step: name and expiration date (both required), package size with the metadata's
 * sizes as suggestions, dosage form, prescription and symptom.
 */
public class MoreInfoFragment extends Fragment implements AddMedicineNavigationBar.AddMedicineNavigationBarListener, EditableFragment {

	private static final Logger LOG = LoggerFactory.getLogger(MoreInfoFragment.class);

	@Inject
	DatePickerExpandator datePickerExpandator;

	@Inject
	MedicineMetadataRepository metadataRepository;

	private MoreInfoListener listener;
	private boolean editMode;
	private View rootView;
	private ZenviLioEditText nameText;
	private ZenviLioEditText packageSizeText;
	private ZenviLioEditText dosageFormText;
	private ZenviLioEditText symptomText;
	private TextView expirationDateText;
	private DatePicker datePicker;
	private YesNoSwitchView prescriptionSwitch;
	/**
	 * Null until a date is picked, the picker is first opened, or fillWithMedicine sets one;
	 * together with the name it is the only thing onNextRequested checks.
	 */
	private Date expirationDate;

	/**
	 * One listener shared by the four text fields, passing their focus changes to the host.
	 */
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			listener.onMoreInfoFocusChanged(v, hasFocus);
		}
	};

	public MoreInfoFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (MoreInfoListener) activity;
			// A host without the interface fails here with a message naming it; the injected
			// repository and expandator are set before onCreateView uses them.
			listener.getGraph().inject(this);
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement MoreInfoListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.more_info, container, false);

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

		nameText = (ZenviLioEditText) rootView.findViewById(R.id.more_info_name);
		packageSizeText = (ZenviLioEditText) rootView.findViewById(R.id.more_info_package_size);
		dosageFormText = (ZenviLioEditText) rootView.findViewById(R.id.more_info_dosage_form);
		symptomText = (ZenviLioEditText) rootView.findViewById(R.id.more_info_symptom);
		for (View field : new View[] {nameText, packageSizeText, dosageFormText, symptomText}) {
			field.setOnFocusChangeListener(onFocusChangeListener);
		}
		// Dosage forms filter while typing; package sizes get a non-filterable list later, in
		// fillWithMedicine, because they depend on the medicine's PZN.
		dosageFormText.setAdapter(HighlightingArrayAdapter.createFilterable(getActivity(), R.layout.highlight_row,
				new ArrayList<String>(metadataRepository.getDosageForms())));
		prescriptionSwitch = (YesNoSwitchView) rootView.findViewById(R.id.more_info_prescription);
		// Starts off; fillWithMedicine sets the medicine's value.
		prescriptionSwitch.setActive(false);

		expirationDateText = (TextView) rootView.findViewById(R.id.more_info_expiration_date);
		datePicker = (DatePicker) rootView.findViewById(R.id.more_info_date_picker);
		rootView.findViewById(R.id.expiration_date_row).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleDatePicker();
			}
		});
		// The picker shows expirationDate, or today when none is set.
		initDatePicker();

		if (editMode) {
			header.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			navigationBar.setVisibility(View.GONE);
		}
		return rootView;
	}

	private void initDatePicker() {
		Calendar calendar = Calendar.getInstance();
		if (expirationDate != null) {
			calendar.setTime(expirationDate);
		}
		// init sets the shown date without calling the listener, so a picker showing today leaves
		// expirationDate null until the user changes it or toggleDatePicker takes the shown date.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// DatePicker months start at 0, as GregorianCalendar expects; the date is
						// midnight in the local zone.
						setExpirationDate(new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime());
					}
				});
	}

	private void toggleDatePicker() {
		if (datePickerExpandator.isExpanded()) {
			datePickerExpandator.collapse(rootView, datePicker);
		} else {
			// Opening the picker takes the date it shows, so accepting today needs no change.
			if (expirationDate == null) {
				setExpirationDate(new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth()).getTime());
			}
			datePickerExpandator.expand(rootView, datePicker);
		}
	}

	private void setExpirationDate(Date date) {
		expirationDate = date;
		// A null date clears the text.
		expirationDateText.setText(date == null ? "" : DateUtils.getWithMedicineExpirationFormat(date));
	}

	private void showCancelAddMedicineDialog() {
		CancelAddMedicineDialog dialog = new CancelAddMedicineDialog(getActivity());
		dialog.setListener(new CancelAddMedicineDialog.CancelAddMedicineDialogListener() {
			@Override
			public void onCancelAddMedicineRequested(CancelAddMedicineDialog sender) {
				// The current model is passed along with the cancel request.
				listener.onBreakMoreInfoRequested(MoreInfoFragment.this, getModel());
			}
		});
		dialog.show();
	}

	@Override
	public void onBackRequested() {
		listener.onBackRequested();
	}

	/**
	 * Goes on only with a name and an expiration date; a missing one is marked as required.
	 */
	@Override
	public void onNextRequested() {
		// Text of only spaces counts as missing, since "  " trims to empty.
		boolean nameMissing = TextUtils.isEmpty(nameText.getText().toString().trim());
		if (nameMissing) {
			nameText.showErrorText();
		} else {
			nameText.hideErrorText();
		}
		if (expirationDate == null) {
			// Both checks run before deciding, so a single tap marks every missing field.
			rootView.findViewById(R.id.expiration_date_row).setBackgroundColor(getResources().getColor(R.color.errorRed));
		}
		if (!nameMissing && expirationDate != null) {
			listener.onMoreInfoFinished(getModel());
		}
	}

	@Override
	public void onSkipRequested() {
		// Skip runs the same checks as next, so it cannot leave without a name and date.
		onNextRequested();
	}

	public Model getModel() {
		Model model = new Model();
		// Only the name is trimmed; the other texts are taken as typed.
		model.name = nameText.getText().toString().trim();
		model.expirationDate = expirationDate;
		model.packageSize = packageSizeText.getText().toString();
		model.dosageForm = dosageFormText.getText().toString();
		model.prescriptionRequired = prescriptionSwitch.isActive();
		model.symptom = symptomText.getText().toString();
		return model;
	}

	@Override
	public void fillWithMedicine(Medicine medicine) {
		nameText.setText(medicine.getName());
		setExpirationDate(medicine.getExpirationDate());
		// Runs after the date is set, so the picker shows the medicine's date, or today when it
		// has none.
		initDatePicker();
		// The false argument sets the text without filtering, so the suggestion list does not open
		// while filling.
		packageSizeText.setText(medicine.getPackageSize(), false);
		packageSizeText.setAdapter(HighlightingArrayAdapter.createNonFilterable(getActivity(), R.layout.highlight_row,
				packageSizeSuggestions(medicine.getPzn())));
		dosageFormText.setText(medicine.getDosageForm(), false);
		prescriptionSwitch.setActive(medicine.getPrescriptionRequired());
		// Redraws the switch so the new state shows at once.
		prescriptionSwitch.invalidate();
		symptomText.setText(medicine.getSymptom());
	}

	private List<String> packageSizeSuggestions(String pzn) {
		List<String> sizes = new ArrayList<String>();
		try {
			// Without a PZN no lookup is made and the list stays empty; a failed lookup is logged
			// and also gives an empty list.
			MedicineMetadata metadata = pzn == null ? null : metadataRepository.findByPzn(pzn);
			if (metadata != null && metadata.getPackageSizeList() != null) {
				for (PackageSize size : metadata.getPackageSizeList()) {
					// Same quantity, space, unit format as the wizard uses for the first size, so
					// a value taken from metadata matches one of the suggestions.
					sizes.add(size.getQuantity() + " " + size.getUnit());
				}
			}
		} catch (SQLException e) {
			LOG.error("Failed to load package sizes for pzn " + pzn, e);
		}
		return sizes;
	}

	@Override
	public Medicine getMedicineAfterEdit(Medicine medicine) {
		return getModel().applyTo(medicine);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * What the step holds; applyTo writes it into a medicine.
	 */
	public static class Model {
		public String name;
		public Date expirationDate;
		public String packageSize;
		public String dosageForm;
		public boolean prescriptionRequired;
		public String symptom;

		public Medicine applyTo(Medicine medicine) {
			medicine.setName(name);
			// A null date leaves the medicine's date unchanged, while the text fields always
			// overwrite, even with empty strings.
			if (expirationDate != null) {
				medicine.setExpirationDate(expirationDate);
			}
			medicine.setPackageSize(packageSize);
			medicine.setDosageForm(dosageForm);
			medicine.setPrescriptionRequired(prescriptionRequired);
			medicine.setSymptom(symptom);
			return medicine;
		}
	}

	public interface MoreInfoListener extends AddMedicineNavigationBar.AddMedicineNavigationBarListener, ProgressSupplier, ActivityObjectGraphSupplier {
		void onBreakMoreInfoRequested(MoreInfoFragment sender, Model model);
		void onMoreInfoFinished(Model model);
		void onMoreInfoFocusChanged(View view, boolean hasFocus);
	}
}
