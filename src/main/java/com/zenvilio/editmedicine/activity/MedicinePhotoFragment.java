/*
 * Runs the photo step of adding or editing a medicine. A picture can be taken through a stacked
 * MakePhotoFragment and then ConfirmPhotoFragment, or picked from the gallery and sent to a square
 * crop activity. Both paths end in handlePhotoConfirmed, which shows the image, swaps the large
 * camera and gallery buttons for the segmented bar, and reports the Uri to the host. The host
 * activity must implement MedicinePhotoFragmentListener, which onAttach casts to and injects
 * through. The gallery and crop results arrive at the activity, which has to pass them to
 * handleOnActivityResult. setEditMode must be called before onCreateView, the only place its flag
 * is read.
 */
package com.zenvilio.editmedicine.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenvilio.core.ActivityObjectGraphSupplier;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.Toaster;
import com.zenvilio.editmedicine.EditableFragment;
import com.zenvilio.editmedicine.R;
import com.zenvilio.editmedicine.takephoto.ConfirmPhotoFragment;
import com.zenvilio.editmedicine.takephoto.MakePhotoFragment;
import com.zenvilio.editmedicine.utils.FileUtils;
import com.zenvilio.editmedicine.view.dialog.CancelAddMedicineDialog;
import com.zenvilio.sharedres.HeaderWithCancelButton;
import com.zenvilio.sharedres.utils.ImageViewUtils;
import com.zenvilio.utils.CatchAction;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MedicinePhotoFragment extends Fragment implements AddMedicineNavigationBar.AddMedicineNavigationBarListener, MakePhotoFragment.MakePhotoFragmentListener, ConfirmPhotoFragment.ConfirmPhotoFragmentListener, EditableFragment {

    private static final Logger LOG = LoggerFactory.getLogger("MedicinePhotoFragment");

    private Button cameraButton;

	/**
	 * Read only by forEditMode during onCreateView; true hides the navigation bar, progress bar
	 * and header.
	 */
	private boolean editMode;
	private MedicinePhotoFragmentListener listener;
	private MakePhotoFragment makePhotoFragment;
	private AddMedicineNavigationBar navigationBar;
	private ProgressBar progressBar;
	private HeaderWithCancelButton headerWithCancel;
    @Inject Toaster toaster;
    private ImageView medicineImagePlaceholder;
    private Button galleryButton;
    private View segmentedButtonsView;
    /**
     * Container id that MakePhotoFragment and ConfirmPhotoFragment are added into; 0 means unset,
     * and onCreateView then falls back to the step's master view.
     */
    private int editPhotoViewResourceId;
    private ConfirmPhotoFragment confirmFragment;
    /**
     * Request code for the gallery chooser, matched in handleOnActivityResult; it has to differ
     * from Crop.REQUEST_CROP, or a crop result would be taken for a gallery pick.
     */
    public Integer SELECT_PICTURE = 1;
    /**
     * Optional click listener for both camera buttons; while null, getCameraHandler hands out
     * PhotoFromCameraHandler instead.
     */
    private View.OnClickListener cameraHandler;
    /**
     * file: Uri of the image file prepared as the crop output, set each time a crop is started.
     */
    private Uri croppedGalleryImageUri;


    private class DeletePhotoHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            deletePhoto();
        }
    }

    public class PhotoFromCameraHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showMakePhotoFragment();
        }
    }

    /**
     * The shared end of the camera and gallery paths: it updates the view first, then reports the
     * Uri to the host.
     */
    public void handlePhotoConfirmed(Uri photoURI) {
        setPhotoURI(photoURI);

        if (listener != null) {
            listener.onPhotoConfirmed(this, photoURI);
        }
    }

    /**
     * Switches between two view states. With a Uri, the image is shown, the segmented camera,
     * gallery and delete bar replaces the two large buttons, and the navigation bar offers Next.
     * With null, the placeholder drawable, the large buttons and Skip come back. Needs
     * onCreateView to have run, because every view used here is a field set there.
     */
    public void setPhotoURI(Uri photoURI) {
        if (photoURI != null) {
            ImageViewUtils.setImageOnImageView(medicineImagePlaceholder, photoURI);
            segmentedButtonsView.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.GONE);
            galleryButton.setVisibility(View.GONE);
            navigationBar.setNext();
        } else {
            medicineImagePlaceholder.setImageResource(R.drawable.no_photo_placeholder);
            segmentedButtonsView.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            navigationBar.setSkip();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement
        // MedicinePhotoFragmentListener; the injection after it fills the toaster field.
        listener = (MedicinePhotoFragmentListener) activity;
        listener.getGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps any container id given through editPhotoInView before the view existed; otherwise
        // it uses the step's own master view.
        if (editPhotoViewResourceId == 0) editPhotoViewResourceId = R.id.add_medicine_photo_step_master_view;

        View view = inflater.inflate(R.layout.add_medicine_photo_step, container, false);

        headerWithCancel = (HeaderWithCancelButton) view.findViewById(R.id.title_with_close);

        headerWithCancel.setCancelListener(new HeaderWithCancelButton.OnCancelListener() {
            @Override
            public void cancelRequested(HeaderWithCancelButton sender) {
                showCancelAddMedicineDialog();
            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        setProgress(listener.getProgressPercentage());

        navigationBar = (AddMedicineNavigationBar) view.findViewById(R.id.addMedicineNavigationBar);
        // Starts with Skip; setPhotoURI below switches it to Next if the host already holds a
        // photo.
        navigationBar.setSkip();
        navigationBar.setListener(this);

        cameraButton = (Button) view.findViewById(R.id.cameraButton);
        // Both camera buttons get their listener from getCameraHandler, so a handler set earlier
        // applies to each of them.
        cameraButton.setOnClickListener(getCameraHandler());

        galleryButton = (Button) view.findViewById(R.id.galleryButton);
        galleryButton.setOnClickListener(new PhotoFromGalleryHandler());

        segmentedButtonsView = view.findViewById(R.id.photo_segmented_button_3);
        segmentedButtonsView.setVisibility(View.GONE);

        View segmentedGalleryButton = view.findViewById(R.id.segmentedGalleryButton);
        segmentedGalleryButton.setOnClickListener(new PhotoFromGalleryHandler());

        View segmentedCameraButton = view.findViewById(R.id.segmentedCameraButton);
        segmentedCameraButton.setOnClickListener(getCameraHandler());

        View segmentedDeleteButton = view.findViewById(R.id.segmentedDeletePhotoButton);
        segmentedDeleteButton.setOnClickListener(new DeletePhotoHandler());

        medicineImagePlaceholder = (ImageView) view.findViewById(R.id.imagePlaceholder);

        // Restores any photo the host already has, which also picks the matching set of visible
        // buttons.
        setPhotoURI(listener.getExistingPhotoUri());

        // Has to run after all views are found, because it hides some of them when editMode is
        // set.
        forEditMode();

        return view;
    }

    /**
     * Stores the handler for views created later and puts it on the large camera button if that
     * view already exists; the segmented camera button keeps the listener it got in onCreateView.
     */
    public void setPhotoFromCameraHandler(View.OnClickListener handler) {
        cameraHandler = handler;
        if (cameraButton != null) {
            cameraButton.setOnClickListener(handler);
        }
    }

    private void showCancelAddMedicineDialog() {
        CancelAddMedicineDialog dialog = new CancelAddMedicineDialog(getActivity());
        final MedicinePhotoFragment fragment = this;
        dialog.setListener(new CancelAddMedicineDialog.CancelAddMedicineDialogListener() {

            @Override
            public void onCancelAddMedicineRequested(CancelAddMedicineDialog sender) {
                listener.onBreakAddMedicineRequested(fragment);
            }
        });
        dialog.show();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void cancelRequested(HeaderWithCancelButton sender) {
        popFragment();
    }

    /**
     * Pops the top back stack entry, which is the MakePhotoFragment or ConfirmPhotoFragment this
     * class added. It then runs pending transactions so the pop is done before a caller adds the
     * next fragment.
     */
    private void popFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        getActivity().getSupportFragmentManager().popBackStack();
        fragmentTransaction.commit();
        getActivity().getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void cancelMakePhotoRequested(MakePhotoFragment sender) {
        popFragment();
    }

    @Override
    public void photoTaken(Uri photoUri) {
        Log.i(MedicinePhotoFragment.class.getName(), "on photo taken: " + photoUri);
        // The camera screen is removed before the confirm screen is added, so only one photo
        // fragment sits on the back stack at a time.
        popFragment();
        showConfirmPhotoFragment(photoUri);
    }

    private void showConfirmPhotoFragment(Uri photoUri) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        confirmFragment = new ConfirmPhotoFragment();

        // Put on the back stack so popFragment can take it off again.
        transaction.add(editPhotoViewResourceId, confirmFragment, "confirmPhotoFragment").addToBackStack("confirmPhotoFragment");

        transaction.commit();
        // Runs the add at once, before the listener and the photo are handed to the new fragment.
        getActivity().getSupportFragmentManager().executePendingTransactions();

        confirmFragment.setListener(this);
        confirmFragment.setPhotoToConfirm(photoUri);
    }


    private void showCropPhotoFragment(Uri photoUri) throws IOException {

        // A new image file is prepared and its file: Uri becomes the crop output; if preparing it
        // throws IOException, the crop is never started.
        croppedGalleryImageUri = Uri.parse("file:" + FileUtils.prepareFileForImage(getActivity()).getAbsolutePath());

        Intent intent = new Intent();
        intent.setClass(getActivity(), CropImageActivity.class);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, croppedGalleryImageUri);
        intent.setData(photoUri);
        // Equal aspect values of 1 and 1 ask the crop screen for a square result.
        intent.putExtra("aspect_x", 1);
        intent.putExtra("aspect_y", 1);
        // Started from the activity, so its result returns through the host's onActivityResult
        // rather than to this fragment.
        getActivity().startActivityForResult(intent, Crop.REQUEST_CROP);
    }

    @Override
    public void cameraNotAvailable(MakePhotoFragment makePhotoFragment) {
        popFragment();
    }

    @Override
    public void photoConfirmed(ConfirmPhotoFragment sender, Uri photoUri) {
        popFragment();
        handlePhotoConfirmed(photoUri);
    }

    @Override
    public void fillWithMedicine(final Medicine medicine) {
        // The lookup runs as a CatchAction through toaster.catchError, because call() is declared
        // to throw.
        toaster.catchError(new CatchAction() {
            @Override
            public void call() throws Exception {
                // With no image the view is left as it is, so a photo already shown is not
                // cleared.
                if (medicine.hasImage(getActivity())) {
                    File imageFile = medicine.getImageFile(getActivity());
                    setPhotoURI(Uri.fromFile(imageFile));
                }
            }
        });
    }

    @Override
    public Medicine getMedicineAfterEdit(Medicine medicine) {
        return medicine;
    }

    @Override
    public void newPhotoRequested(ConfirmPhotoFragment sender) {
        // Replaces the confirm screen with a fresh camera screen.
        popFragment();
        showMakePhotoFragment();
    }

    private void showMakePhotoFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The last two animations play when this entry is later popped from the back stack.
        fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        makePhotoFragment = new MakePhotoFragment();

        makePhotoFragment.setListener(this);

        fragmentTransaction.add(editPhotoViewResourceId, makePhotoFragment, "makePhotoFragment").addToBackStack("makePhotoFragment");

        fragmentTransaction.commit();
        getActivity().getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void cancelRequested(ConfirmPhotoFragment confirmPhotoFragment) {
        popFragment();
    }

    /**
     * Resets the view to the empty state and then tells the host; no file is touched here.
     */
    private void deletePhoto() {
        setPhotoURI(null);

        if (listener != null) {
            listener.onPhotoDeleted(this);
        }
    }

    @Override
    public void onBackRequested() {
        listener.onBackRequested();
    }

    @Override
    public void onNextRequested() {
        listener.onNextRequested();
    }

    @Override
    public void onSkipRequested() {
        // Skip is reported to the host as Next.
        listener.onNextRequested();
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

    public View.OnClickListener getCameraHandler() {
        // When no handler is set, each call builds a new PhotoFromCameraHandler, so each camera
        // button gets its own instance.
        return cameraHandler != null ? cameraHandler : new PhotoFromCameraHandler();
    }

    /**
     * Sets the container for photo fragments added later; it is read at each add, so it also works
     * after the view exists.
     */
    public void editPhotoInView(int editPhotoViewResourceId) {
        this.editPhotoViewResourceId = editPhotoViewResourceId;
    }

    public class PhotoFromGalleryHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            try {
                // Opens a chooser over the apps that answer ACTION_GET_CONTENT for images; if
                // starting it throws, the error is only logged and the screen stays unchanged.
                getActivity().startActivityForResult(
                        Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
            } catch (Exception e) {
                LOG.error("open intent error - choose image from gallery");
            }
        }
    }
    

    /**
     * Both branches need RESULT_OK, so a cancelled pick or crop leaves the view unchanged. A
     * gallery pick starts the crop, and a crop result is handled like a confirmed camera photo.
     * Any other request code is ignored.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == SELECT_PICTURE && resultCode == Activity.RESULT_OK) {
            Uri selectedImageUri = data.getData();

            try {
                showCropPhotoFragment(selectedImageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // Crop.getOutput reads the cropped image Uri from the result intent.
            handlePhotoConfirmed(Crop.getOutput(data));
        }
    }

    /**
     * Contract for the host activity: navigation, progress and the injection graph come from the
     * extended interfaces, and getExistingPhotoUri seeds the view in onCreateView.
     */
    public interface MedicinePhotoFragmentListener extends AddMedicineNavigationBar.AddMedicineNavigationBarListener, ProgressSupplier, ActivityObjectGraphSupplier {

        void onPhotoDeleted(MedicinePhotoFragment sender);

        void onBreakAddMedicineRequested(MedicinePhotoFragment sender);

        void onPhotoConfirmed(MedicinePhotoFragment sender, Uri photoURI);

        Uri getExistingPhotoUri();

    }

}
