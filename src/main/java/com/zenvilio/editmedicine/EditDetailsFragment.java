/*
 * Shows the edit form for one medicine by hosting four child fragments (photo, more info, family,
 * notes) in edit mode, with a footer of back, save and delete buttons. onAttach runs first: it
 * casts the host activity to the listener, injects the toaster and takes the medicine from it.
 * onCreateView then adds the children, and onResume fills them from that medicine. Save passes the
 * medicine through each child's getMedicineAfterEdit and hands the result to the listener. Delete
 * opens a confirmation dialog whose yes callback asks the listener to delete.
 */
package com.zenvilio.editmedicine;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.zenvilio.core.ActivityObjectGraphSupplier;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.Toaster;
import com.zenvilio.editmedicine.activity.FamilyFragment;
import com.zenvilio.editmedicine.activity.MedicinePhotoFragment;
import com.zenvilio.editmedicine.activity.MoreInfoFragment;
import com.zenvilio.editmedicine.activity.NotesFragment;
import com.zenvilio.editmedicine.view.dialog.DeleteMedicineDialog;
import com.zenvilio.sharedres.SoftKeyboardUtils;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EditDetailsFragment extends Fragment implements DeleteMedicineDialog.DeleteMedicineDialogListener {

	private static final Logger LOG = LoggerFactory.getLogger(EditDetailsFragment.class);

	/**
	 * The host activity must implement this: it supplies the object graph used for injection and
	 * the medicine to edit, and it receives the footer callbacks and the delete request.
	 */
	public interface EditDetailsFragmentListener extends ActivityObjectGraphSupplier, FooterListener {
        Medicine getMedicine();
        void medicineToDelete(Medicine medicine);
	}

	@Inject
	Toaster toaster;

	/**
	 * Taken from the listener in onAttach and replaced by the edited result on each save, so a
	 * later delete or resume sees the edited object.
	 */
	private Medicine medicine;

	private View rootView;

	private ScrollView parentScrollView;

	private ScrollView childScrollView;

	private EditDetailsFragmentListener listener;

	private MedicinePhotoFragment medicinePhotoFragment;

	private MoreInfoFragment moreInfoFragment;

	private FamilyFragment familyFragment;

	private NotesFragment notesFragment;

	/**
	 * Photo chosen while this fragment is showing, set by the host through setTempPhotoURI; while
	 * not null it is applied to the photo fragment on every resume.
	 */
	private Uri tempPhotoUri;

	/**
	 * False until the first onResume has filled the more info, family and notes fragments.
	 */
	private boolean filledWithMedicine;

	public EditDetailsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.edit_details, container, false);

		// Footer layout
		ImageButton backButton = (ImageButton) rootView.findViewById(R.id.details_footer_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onFooterBackPressed();
			}
		});

		Button saveButton = (Button) rootView.findViewById(R.id.details_footer_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current medicine is chained through the four child fragments, and the field
				// keeps the result, so a second save starts from the already edited object.
				medicine = getMedicineAfterEdit(medicine);
				listener.onFooterSavePressed(medicine);
			}
		});

        // Delete medicine button
        Button deleteButton = (Button) rootView.findViewById(R.id.edit_delete_medicine_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteMedicineDialog dialog = new DeleteMedicineDialog(getActivity());
                // The fragment itself listens to the dialog, so a confirmed delete ends in
                // yesButtonWasPressed.
                dialog.setDeleteMedicineDialogListener(EditDetailsFragment.this);
                dialog.show();
            }
        });

		// Add fragments
		FragmentManager childFragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = childFragmentManager.beginTransaction();

		medicinePhotoFragment = new MedicinePhotoFragment();
		medicinePhotoFragment.setEditMode(true);
		medicinePhotoFragment.editPhotoInView(R.id.edit_details_root);
		transaction.add(R.id.edit_photo_view_group, medicinePhotoFragment);

		moreInfoFragment = new MoreInfoFragment();
		moreInfoFragment.setEditMode(true);
		transaction.add(R.id.edit_moreinfo_view_group, moreInfoFragment);

		familyFragment = new FamilyFragment();
		familyFragment.setEditMode(true);
		transaction.add(R.id.edit_family_view_group, familyFragment);

		notesFragment = new NotesFragment();
		notesFragment.setEditMode(true);
		transaction.add(R.id.edit_notes_view_group, notesFragment);

		// All four children are added in one transaction so they attach together.
		transaction.commit();
		// Run the child transactions right away
		childFragmentManager.executePendingTransactions();

		return rootView;
	}

	/**
	 * The children are called in a fixed order (photo, more info, family, notes), each receiving
	 * the previous one's output, and the last result is returned. This only works after
	 * onCreateView has created the children.
	 */
	private Medicine getMedicineAfterEdit(Medicine medicine) {
		medicine = medicinePhotoFragment.getMedicineAfterEdit(medicine);
		medicine = moreInfoFragment.getMedicineAfterEdit(medicine);
		medicine = familyFragment.getMedicineAfterEdit(medicine);
		medicine = notesFragment.getMedicineAfterEdit(medicine);
		return medicine;
	}

	/**
	 * Lets the host activity forward activity results to the photo fragment.
	 */
	public MedicinePhotoFragment getMedicinePhotoFragment() {
		return medicinePhotoFragment;
	}

	/* Lifecyle */
	@Override
    public void onResume() {
        super.onResume();
        
        // Update photo fragment with the temporarily chosen photo, if any
        medicinePhotoFragment.fillWithMedicine(medicine);
        // The chosen photo is set after the fill from the medicine, so on every resume it comes
        // last.
        if (tempPhotoUri != null) {
        	medicinePhotoFragment.setPhotoURI(tempPhotoUri);
        }
        
        // Fill the fragments with Medicine once, so a resume after the gallery or crop screen
        // keeps what the user typed
        if (!filledWithMedicine) {
            moreInfoFragment.fillWithMedicine(medicine);
            familyFragment.fillWithMedicine(medicine);
            notesFragment.fillWithMedicine(medicine);
            filledWithMedicine = true;
        }

		// Both scroll views are looked up again on every resume, and the touch listener set below
		// replaces the one set on an earlier resume.
		this.parentScrollView = (ScrollView) rootView.findViewById(R.id.edit_scrollview);
		childScrollView = (ScrollView) rootView.findViewById(R.id.more_info_scrollview);

        // Add a touch listener to the ChildScrollView so that we can not allow the ParentScrollView
        // from interfering with the scroll of the child ScrollView
        childScrollView.setOnTouchListener(new View.OnTouchListener() {
			// Setting on Touch Listener for handling the touch inside ScrollView
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						// Disallow the touch request for parent scroll on touch of child view
                        LOG.debug("Should DISALLOW parent ScrollView interceptTouchEvent");
                        // While a finger is down inside the child, the parent may not intercept
                        // the gesture. ACTION_UP lifts that block. Other actions, such as moves or
                        // a cancel, leave the flag unchanged.
                        parentScrollView.requestDisallowInterceptTouchEvent(true);
						break;
					
					case MotionEvent.ACTION_UP:
						// Allow the touch request for parent scroll on touch of child view
                        LOG.debug("Should ALLOW parent ScrollView interceptTouchEvent");
                        parentScrollView.requestDisallowInterceptTouchEvent(false);
						break;
				}
				
				// Handle ScrollView touch event
				childScrollView.onTouchEvent(event);
				// Returning true consumes every event, which the child ScrollView has handled itself
				// just above.
				return true;
			}
        });
    }
	
	@Override
	public void onStop() {
		super.onStop();
		// Hides the soft keyboard whenever the fragment stops, so it does not stay open over the
		// next screen.
		SoftKeyboardUtils.hideKeyboardForCurrentFocus(getActivity());
	}
	
	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			// The cast comes first: if the activity does not implement the listener, nothing is
			// injected and a ClassCastException naming the activity is thrown. Injection and the
			// medicine lookup happen here, before onCreateView and onResume, which need both.
			listener = (EditDetailsFragmentListener) activity;
			listener.getGraph().inject(this);
			medicine = listener.getMedicine();
        } catch (ClassCastException e) {
        	throw new ClassCastException(activity.toString() + " must implement EditDetailsFragmentListener");
        }
    }

    @Override
    public void yesButtonWasPressed() {
        LOG.debug("Medicine will be deleted");
        // Passes the medicine field, which after a save is the edited object.
        listener.medicineToDelete(medicine);
    }

    /**
     * Set by the host; it takes effect at the next onResume.
     */
    public void setTempPhotoURI(Uri photoUri) {
		this.tempPhotoUri = photoUri;
	}
}
