/*
 * Runs the add-medicine wizard around one Medicine created in onCreate: each step fragment reports
 * through a listener callback, the activity copies the step's values into the medicine and pushes
 * the next step, and onNotesFinished saves it together with the optional photo. shownSteps records
 * the steps in the order shown; showStep appends one and replaces the container, while back
 * removes the last one and rebuilds the step before it. Rebuilt steps after the photo step are
 * refilled from the medicine, so they show what was entered.
 */
package com.zenvilio.editmedicine.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zenvilio.activity.InjectedFragmentActivity;
import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.MedicineMetadata;
import com.zenvilio.core.MedicineRepository;
import com.zenvilio.core.PackageSize;
import com.zenvilio.core.Toaster;
import com.zenvilio.core.UserSession;
import com.zenvilio.editmedicine.EditMedicineActivity;
import com.zenvilio.editmedicine.EditMedicineModule;
import com.zenvilio.editmedicine.EditableFragment;
import com.zenvilio.editmedicine.R;
import com.zenvilio.utils.CatchAction;

import dagger.ObjectGraph;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * The add-medicine wizard: scan (or type) a PZN, photo, more info, family and reminder, notes.
 * Each step reports here; the medicine is saved when the notes step finishes. Steps replace each
 * other in one container, and back shows the step shown before.
 */
public class AddMedicineActivity extends InjectedFragmentActivity implements ScanMedicineFragment.ScanMedicineListener,
		EnterPZNFragment.EnterPZNListener, MedicinePhotoFragment.MedicinePhotoFragmentListener, MoreInfoFragment.MoreInfoListener,
		FamilyFragment.FamilyFragmentListener, NotesFragment.NotesFragmentListener {

	/**
	 * The constants are ordered as the wizard runs, and replaceStep and getProgressPercentage
	 * compare and divide them, so reordering them changes which steps get refilled and what
	 * progress is shown.
	 */
	private static final int SCAN = 0, ENTER_PZN = 1, PHOTO = 2, MORE_INFO = 3, FAMILY = 4, NOTES = 5;

	@Inject
	UserSession userSession;

	@Inject
	MedicineRepository medicineRepository;

	@Inject
	AccountAndSettingsRepository accountAndSettingsRepository;

	@Inject
	Toaster toaster;

	private ObjectGraph objectGraph;

	private Medicine medicine;

	private Uri photoUri;

	/**
	 * Never empty after onCreate, because onBackPressed removes an entry only while more than one
	 * remains; currentStep relies on this when it reads the last element.
	 */
	private final List<Integer> shownSteps = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Name and expiration date stay empty until the more info step sets them.
		medicine = toaster.catchErrorAndReturn(new Callable<Medicine>() {
			@Override
			public Medicine call() throws Exception {
				return new Medicine(userSession.getOrLoadCurrentAccount(), null, null);
			}
		}, null);
		setContentView(R.layout.add_medicine);
		// Pushed after setContentView, because replaceStep needs the add_medicine_container view
		// to exist.
		showStep(SCAN);
	}

	@Override
	public void injectMembers() {
		// The step fragments reach this graph through getGraph in their onAttach and inject
		// themselves from it.
		objectGraph = DependencyGraph.activityGraph(this).plus(new EditMedicineModule(this));
		objectGraph.inject(this);
	}

	@Override
	public ObjectGraph getGraph() {
		return objectGraph;
	}

	private int currentStep() {
		// Throws if called before the first showStep.
		return shownSteps.get(shownSteps.size() - 1);
	}

	private void showStep(int step) {
		shownSteps.add(step);
		replaceStep(step);
	}

	private void replaceStep(int step) {
		// Every value other than the first five falls through to NotesFragment.
		Fragment fragment = step == SCAN ? new ScanMedicineFragment()
				: step == ENTER_PZN ? new EnterPZNFragment()
				: step == PHOTO ? new MedicinePhotoFragment()
				: step == MORE_INFO ? new MoreInfoFragment()
				: step == FAMILY ? new FamilyFragment()
				: new NotesFragment();
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.enter, R.anim.exit)
				.replace(R.id.add_medicine_container, fragment)
				.commitAllowingStateLoss();
		// Running the replace now creates the fragment's views, so fillWithMedicine below can
		// write into them.
		getSupportFragmentManager().executePendingTransactions();
		// Only the more info, family and notes steps are cast to EditableFragment and filled; for
		// example, going back from family rebuilds more info holding the values onMoreInfoFinished
		// applied.
		if (step > PHOTO) {
			((EditableFragment) fragment).fillWithMedicine(medicine);
		}
	}

	@Override
	public int getProgressPercentage() {
		// Integer percentage of the step index over NOTES: ENTER_PZN gives 1 * 100 / 5 = 20, PHOTO
		// 40, FAMILY 80 and NOTES 100.
		return currentStep() * 100 / NOTES;
	}

	/**
	 * A fragment pushed over the photo step (camera, confirm) is asked first, then popped; without
	 * one, back shows the previous step, and on the first step it leaves.
	 */
	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		int count = fragmentManager.getBackStackEntryCount();
		if (count > 0) {
			// The top back-stack entry's name is used as a fragment tag, so a fragment pushed over
			// a step is found only if it was added with a tag equal to its back-stack name.
			Fragment top = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(count - 1).getName());
			if (top instanceof BackHandler && ((BackHandler) top).handleBack()) {
				return;
			}
			// When the pushed fragment does not handle back, the default behaviour pops that
			// back-stack entry.
			super.onBackPressed();
		} else if (shownSteps.size() > 1) {
			// The previous step is rebuilt as a new fragment, so anything it held that the
			// medicine or photoUri does not keep is lost.
			shownSteps.remove(shownSteps.size() - 1);
			replaceStep(currentStep());
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery and crop results were started by the photo step.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.add_medicine_container);
		// Results that arrive while another step is shown are dropped.
		if (fragment instanceof MedicinePhotoFragment) {
			((MedicinePhotoFragment) fragment).handleOnActivityResult(requestCode, resultCode, data);
		}
	}

	/* Navigation bar */

	@Override
	public void onBackRequested() {
		onBackPressed();
	}

	/**
	 * More info and family report through their own finish callbacks, and the notes step saves in
	 * onNotesFinished, so only the steps before them move on here.
	 */
	@Override
	public void onNextRequested() {
		// On SCAN nothing happens here; scanning moves on through onPznProvided or
		// onEnterByHandRequested instead.
		if (currentStep() == ENTER_PZN) {
			showStep(PHOTO);
		} else if (currentStep() == PHOTO) {
			showStep(MORE_INFO);
		}
	}

	@Override
	public void onSkipRequested() {
		// Skip is handled as next, so skipping the photo step moves to more info with photoUri
		// left as it was.
		onNextRequested();
	}

	/* Scan and PZN */

	@Override
	public void onEnterByHandRequested(ScanMedicineFragment scanMedicineFragment) {
		showStep(ENTER_PZN);
	}

	@Override
	public void onPznProvided(Fragment sender, MedicineMetadata metadata) {
		medicine.setName(metadata.getName());
		medicine.setPzn(metadata.getPzn());
		medicine.setDosageForm(metadata.getDosageForm());
		List<PackageSize> sizes = metadata.getPackageSizeList();
		if (sizes != null && !sizes.isEmpty()) {
			// Only the first size is used, written as quantity, a space, then unit, so quantity 20
			// with unit "ml" gives "20 ml".
			medicine.setPackageSize(sizes.get(0).getQuantity() + " " + sizes.get(0).getUnit());
		}
		// A null prescription flag in the metadata counts as false.
		medicine.setPrescriptionRequired(Boolean.TRUE.equals(metadata.getPrescriptionRequired()));
		medicine.setPopulatedFromMedicineMetadata(true);
		showStep(PHOTO);
	}

	/* Photo */

	@Override
	public void onPhotoConfirmed(MedicinePhotoFragment sender, Uri photoURI) {
		// Kept in the activity rather than the fragment, so a rebuilt photo step gets it back
		// through getExistingPhotoUri.
		photoUri = photoURI;
	}

	@Override
	public void onPhotoDeleted(MedicinePhotoFragment sender) {
		photoUri = null;
	}

	@Override
	public Uri getExistingPhotoUri() {
		return photoUri;
	}

	/* More info, family, notes */

	@Override
	public void onMoreInfoFinished(MoreInfoFragment.Model model) {
		model.applyTo(medicine);
		showStep(FAMILY);
	}

	@Override
	public void onFamilyFinished(FamilyFragment.Model model) {
		model.applyTo(medicine);
		showStep(NOTES);
	}

	@Override
	public void onNotesFinished(String notes) {
		medicine.setNotes(notes);
		toaster.catchError(new CatchAction() {
			@Override
			public void call() throws Exception {
				// Family members are handled before addAndNotify; if either call throws, finish is
				// not reached and the wizard stays on the notes step.
				EditMedicineActivity.updateFamilyMembers(medicine, userSession, accountAndSettingsRepository);
				// Without a confirmed photo the medicine is added with a null file.
				medicineRepository.addAndNotify(medicine, photoUri == null ? null : new File(photoUri.getPath()));
				finish();
			}
		});
	}

	/**
	 * Focus changes in the wizard's steps are not acted on.
	 */
	@Override
	public void onMoreInfoFocusChanged(View view, boolean hasFocus) {
	}

	@Override
	public void onFamilyFocusChanged(View view, boolean hasFocus) {
	}

	@Override
	public void onNotesFocusChanged(View view, boolean hasFocus) {
	}

	/* Cancel: every step's cancel dialog ends the wizard without saving */

	@Override
	public void onBreakAddMedicineRequested(ScanMedicineFragment scanMedicineFragment) {
		finish();
	}

	@Override
	public void onBreakAddMedicineRequested(EnterPZNFragment fragment) {
		finish();
	}

	@Override
	public void onBreakAddMedicineRequested(MedicinePhotoFragment sender) {
		finish();
	}

	@Override
	public void onBreakMoreInfoRequested(MoreInfoFragment sender, MoreInfoFragment.Model model) {
		finish();
	}

	@Override
	public void onBreakFamilyRequested(FamilyFragment sender, FamilyFragment.Model model) {
		finish();
	}

	@Override
	public void onBreakNotesRequested(NotesFragment sender) {
		finish();
	}
}
