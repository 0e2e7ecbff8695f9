/*
 * Shows one medicine, looked up by the UUID in the launching intent, in a preview fragment, and
 * pushes an edit fragment on top when the footer's edit button is pressed. Back or save pops the
 * edit fragment again. Save writes the family members, the medicine and any changed photo through
 * the repositories, then refreshes the preview. isEditFragment records whether the edit fragment
 * is showing and steers back handling and layout moves. photoChanged and changeMedicinePhotoUri
 * hold the photo choice from the photo fragment until the next save. The graph built in
 * injectMembers is handed to the fragments through getGraph.
 */
package com.zenvilio.editmedicine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.KeyEvent;
import android.view.View;

import com.zenvilio.activity.InjectedFragmentActivity;
import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.AccountSettings;
import com.zenvilio.core.ActivityNavigator;
import com.zenvilio.core.CurrentAccountMedicineRepository;
import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.FamilyMembers;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.SlidingMenuHelper;
import com.zenvilio.core.Toaster;
import com.zenvilio.core.UserSession;
import com.zenvilio.editmedicine.activity.FamilyFragment;
import com.zenvilio.editmedicine.activity.MedicinePhotoFragment;
import com.zenvilio.editmedicine.activity.MoreInfoFragment;
import com.zenvilio.editmedicine.activity.NotesFragment;
import com.zenvilio.editmedicine.view.LayoutHelper;
import com.zenvilio.events.BroadcastEvents;
import com.zenvilio.sharedres.HockeyApp;
import com.zenvilio.utils.CatchAction;

import dagger.ObjectGraph;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.UUID;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EditMedicineActivity
        extends InjectedFragmentActivity
        implements PreviewDetailsFragment.PreviewDetailsFragmentListener, EditDetailsFragment.EditDetailsFragmentListener, MedicinePhotoFragment.MedicinePhotoFragmentListener, FamilyFragment.FamilyFragmentListener, MoreInfoFragment.MoreInfoListener, NotesFragment.NotesFragmentListener, FooterListener
{
	private static final Logger LOG = LoggerFactory.getLogger(EditMedicineActivity.class);
	
	/**
	 * Extra key under which showMedicineIntent stores the UUID and onCreate reads it back.
	 */
	public static final String ID_PARAM = "medicine-id";

	private PreviewDetailsFragment previewDetailsFragment;
	
	@Inject
	UserSession userSession;
	
	@Inject
	CurrentAccountMedicineRepository medicineRepository;

	@Inject
	AccountAndSettingsRepository accountAndSettingsRepository;
	
	@Inject
	SlidingMenuHelper menuHelper;
	
	@Inject
	LayoutHelper layoutHelper;
	
	@Inject
	ActivityNavigator navigator;
	
	@Inject
	BroadcastEvents broadcastEvents;
	
	@Inject
	Toaster toaster;
	
	/**
	 * The activity graph extended with EditMedicineModule. It is built in injectMembers and handed
	 * to the fragments by getGraph.
	 */
	private ObjectGraph objectGraph;
	
	/**
	 * Loaded once in onCreate. If the lookup throws, this is the repository's fake medicine
	 * instead. changeMedicinePhoto uses this field, while save updates the medicine the edit
	 * fragment passes in.
	 */
	private Medicine medicine;

	private EditDetailsFragment editDetailsFragment;

	/**
	 * A null value together with photoChanged set to true means the photo was deleted.
	 */
	private Uri changeMedicinePhotoUri;

	private boolean photoChanged;

	/**
	 * True from the moment the edit fragment is pushed until it is popped by back or save.
	 */
	private boolean isEditFragment = false;

	public static Intent showMedicineIntent(Context packageContext, UUID medicineId)
	{
		Intent intent = new Intent(packageContext, EditMedicineActivity.class);
		// UUID is Serializable, so onCreate reads it back with getSerializableExtra.
		intent.putExtra(ID_PARAM, medicineId);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		final UUID medicineId = (UUID) getIntent().getSerializableExtra(ID_PARAM);
		// An intent without the id cannot show anything, so it fails at once.
		if (medicineId == null) { throw new RuntimeException("Cannot get medicineId from Intent"); }
        // If findById throws, the toaster handles the error and the fake medicine is used. Being
        // an argument, newFakeMedicine is evaluated before the lookup even when the lookup
        // succeeds.
        medicine = toaster.catchErrorAndReturn(new Callable<Medicine>() {
            @Override
            public Medicine call() throws Exception {
                return medicineRepository.findById(medicineId);
            }
        }, medicineRepository.newFakeMedicine());

        setContentView(R.layout.details);
		
		menuHelper.attachToActivityAfterSetContentView();

        // The preview fragment is declared in the layout, so it can be found by id only after
        // setContentView.
        previewDetailsFragment =
                (PreviewDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.previewDetailsFragment);
        previewDetailsFragment.setMedicine(medicine);
	}
	
	@Override
	public void injectMembers() {
		// Each call builds a fresh graph from the activity graph plus this activity's module, then
		// fills the @Inject fields from it.
		objectGraph = DependencyGraph.activityGraph(this).plus(new EditMedicineModule(this));
		objectGraph.inject(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every activity result to the photo fragment of the edit fragment from the last
		// push, so it relies on pushEditDetailsFragment having run.
		MedicinePhotoFragment medicinePhotoFragment = editDetailsFragment.getMedicinePhotoFragment();
		medicinePhotoFragment.handleOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		HockeyApp.checkForCrashes(this);
	}
	
	@Override
	  public void onBackPressed() {
		handleBackPressed();
	  }

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event)
	{
		// The menu helper gets the key first. super.onKeyUp runs only if the helper returns false.
		return menuHelper.handleOnKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	
	/* Activity state */

    @Override
    public ObjectGraph getGraph()
    {
    	return objectGraph;
    }

	@Override
	public Medicine getMedicine() {
		return medicine;
	}

    @Override
    public void medicineToDelete(final Medicine medicine) {
        // If the removal throws, the error goes to the toaster and the finish call is skipped, so
        // the activity stays open.
        toaster.catchError(new CatchAction() {
            public void call() throws Exception {
                medicineRepository.removeMedicineAndNotify(medicine);
                navigator.animateCurrentActivityFinish();
            }
        });
    }

	/* FooterListener */

	@Override
	public void onFooterBackPressed()
	{
		handleBackPressed();
	}

	/**
	 * On the preview, back rebuilds the parent activity's task stack through NavUtils and
	 * TaskStackBuilder. In edit mode it only pops the edit fragment back to the preview.
	 */
	private void handleBackPressed() {
		if (!isEditFragment) {
			Intent upIntent = NavUtils.getParentActivityIntent(this);

			TaskStackBuilder.create(this)
					.addNextIntentWithParentStack(upIntent)
					.startActivities();
		} else {
			isEditFragment = false;
			popFragment();
		}
	}

	@Override
	public void onFooterEditPressed()
	{
		isEditFragment = true;
		pushEditDetailsFragment();
	}

	@Override
	public void onFooterSavePressed(final Medicine medicine)
	{
		// Steps run in order: family members in settings, then the medicine, then the photo if
		// changed, then the preview refresh. A throw skips the remaining steps, but the fragment
		// is still popped below, because that happens outside catchError.
		toaster.catchError(new CatchAction() {
			@Override
			public void call() throws Exception {
				updateFamilyMembers(medicine, userSession, accountAndSettingsRepository);
				medicineRepository.updateAndNotify(medicine);
				if (photoChanged) {
					changeMedicinePhoto(changeMedicinePhotoUri);
				}
				previewDetailsFragment.updateAllData(medicine);
			}
		});
		isEditFragment = false;
		popFragment();
	}

	/**
	 * Also used by the add wizard.
	 */
	public static void updateFamilyMembers(Medicine medicine, UserSession userSession,
			AccountAndSettingsRepository accountAndSettingsRepository) throws SQLException {
		// Parses the stored family members string from the account settings. Only when the
		// medicine names a member missing from that list are the members added and the settings
		// written, so saving with known members does no settings write.
		AccountSettings settings = userSession.getOrLoadCurrentAccount().getOrCreateSettings();
		FamilyMembers familyMembers = FamilyMembers.fromDatabaseString(settings.getFamilyMembersString());
		if (!familyMembers.hasAll(medicine.getFamilyMembersCopy())) {
			familyMembers.add(medicine.getFamilyMembersAsList());
			settings.setFamilyMembers(familyMembers);
			accountAndSettingsRepository.updateSettings(settings);
		}
	}
	
	@Override
	public void onBreakFamilyRequested(FamilyFragment sender, FamilyFragment.Model model) {
	}

	@Override
	public void onFamilyFinished(FamilyFragment.Model model) {
	}

	private void pushEditDetailsFragment() {
		editDetailsFragment = new EditDetailsFragment();
		// Cleared for each new edit session so a photo choice from an earlier one is not applied.
		// changeMedicinePhotoUri is left as is, but it is read only when this flag is set.
		photoChanged = false;
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit,
				R.anim.pop_enter, R.anim.pop_exit);
		String tag = editDetailsFragment.getClass().getSimpleName();
		fragmentTransaction.add(R.id.masterLayout, editDetailsFragment, tag)
				.addToBackStack(tag);
		// commitAllowingStateLoss lets the push go ahead even after the activity state has been
		// saved, at the cost of the push being lost if that state is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void popFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// popBackStack removes the edit fragment, and executePendingTransactions makes that happen
		// now instead of later on the main thread.
		getSupportFragmentManager().popBackStack();
		fragmentTransaction.commit();
		getSupportFragmentManager().executePendingTransactions();
	}

	@Override
	public void onBreakAddMedicineRequested(MedicinePhotoFragment sender) {
	}

	@Override
	public void onPhotoConfirmed(MedicinePhotoFragment sender, final Uri photoUri) {
		LOG.debug("onPhotoConfirmed with photoUri {}", photoUri);
		// Kept until the next save. The edit fragment also gets it so the new photo shows on its
		// next resume.
		changeMedicinePhotoUri = photoUri;
		photoChanged = true;
        toaster.catchError(new CatchAction() {
            public void call() throws Exception {
                editDetailsFragment.setTempPhotoURI(photoUri);
            }
        });
	}
	
	@Override
	public void onPhotoDeleted(MedicinePhotoFragment medicinePhotoFragment) {
	    // Null here makes changeMedicinePhoto clear the image on save.
	    changeMedicinePhotoUri = null;
	    photoChanged = true;
	}
	
	/**
	 * A null URI removes the medicine's image. Otherwise the file at the URI's path becomes the
	 * new image.
	 */
	private void changeMedicinePhoto(Uri photoUri) throws IOException, SQLException {
		if (photoUri == null) {
	    	medicineRepository.updateMedicineImageAndNotify(medicine, null);
	    } else {
            File newImageFile = new File(photoUri.getPath());
            medicineRepository.updateMedicineImageAndNotify(medicine, newImageFile);
	    }
	}

	@Override
	public Uri getExistingPhotoUri() {
		return null;
	}
	
	@Override
	public void onBreakMoreInfoRequested(MoreInfoFragment sender,
		MoreInfoFragment.Model model) {
	}

	@Override
	public void onMoreInfoFinished(MoreInfoFragment.Model model) {
	}

	@Override
	public void onBackRequested() {
	}

	@Override
	public void onNextRequested() {
	}

	@Override
	public void onSkipRequested() {
	}

	@Override
	public int getProgressPercentage() {
		return 0;
	}

	@Override
	public void onBreakNotesRequested(NotesFragment sender) {
	}

	@Override
	public void onNotesFinished(String notes) {
	}

	@Override
	public void onNotesFocusChanged(View view, boolean hasFocus) {
		moveLayout(hasFocus, view);
	}

	@Override
	public void onFamilyFocusChanged(View view, boolean hasFocus) {
		moveLayout(hasFocus, view);
	}

	@Override
	public void onMoreInfoFocusChanged(View view, boolean hasFocus) {
		moveLayout(hasFocus, view);
	}

	private void moveLayout(boolean hasFocus, View toTopView) {
		// Layout moves apply only while the edit fragment shows. Gaining focus moves
		// edit_details_root up toward the focused view, and losing it resets the position. On the
		// preview nothing happens.
		if (isEditFragment && hasFocus) {
			layoutHelper.moveLayoutUp(findViewById(R.id.edit_details_root), toTopView);
		} else if (isEditFragment) {
			layoutHelper.resetLayoutPosition(findViewById(R.id.edit_details_root));
		}
	}
}
