/*
 * Robolectric tests drive the medicine details and edit screen from start to finish. Each test
 * first calls open(), which stores a fully filled medicine and starts EditMedicineActivity with
 * the intent the navigator builds for it. The helpers find the details fragment by container id
 * and the edit fragment by tag, click views, and drain the main looper so that posted work has run
 * before any assertion. The tests cover the fields shown, saving versus discarding edits, photos
 * from the camera and the gallery, deletion behind a confirm dialog, and back navigation. The
 * repository, medicine, activity and controller fields are set only by open(), so every helper
 * that reads them needs open() to have run first.
 */
package com.zenvilio.editmedicine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvilio.ActivityNavigatorImpl;
import com.zenvilio.AppTestCase;
import com.zenvilio.core.Account;
import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.FamilyMembers;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.MedicineRepository;
import com.zenvilio.core.Reminder;
import com.zenvilio.editmedicine.takephoto.MakePhotoFragment;
import com.zenvilio.utils.DateUtils;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditMedicineActivityTest extends AppTestCase {

    /** A 1x1 PNG, as the camera would hand it over. */
    private static final byte[] IMAGE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    /**
     * Used both to seed the medicine and to read back what the screen saved, so assertions check
     * stored state and not only the views.
     */
    private MedicineRepository repository;
    /**
     * The seeded medicine; its id is what the navigator opens and what every later repository
     * lookup uses.
     */
    private Medicine medicine;
    private EditMedicineActivity activity;
    /**
     * Kept so that returnWithResult can step the activity through pause, stop, restart and resume.
     */
    private ActivityController<EditMedicineActivity> controller;

    /** A medicine of the signed-out (fake, id -1) account, stored, then opened through the navigator. */
    private void open(Date expirationDate) throws Exception {
        repository = DependencyGraph.appGraph().get(MedicineRepository.class);
        medicine = new Medicine(new Account(-1, "fake.account@zenvilio.com"), "Calmadol 400 mg", expirationDate);
        medicine.setDosageForm("Tablets");
        medicine.setPackageSize("20 St");
        medicine.setPzn("01000017");
        medicine.setPopulatedFromMedicineMetadata(true);
        // The details screen shows its prescription marker only for this flag;
        // detailsShowEveryField checks it is visible.
        medicine.setPrescriptionRequired(true);
        medicine.setSymptom("Headache");
        medicine.setFamilyMembers(FamilyMembers.fromListOrEmpty(Arrays.asList("Anna")));
        // A reminder of 2 "weeks", which the details screen shows as "14 days".
        medicine.setReminder(Reminder.create(RuntimeEnvironment.getApplication(), 2, "weeks"));
        medicine.setNotes("After meals");
        // Stored before the activity starts, so the screen's lookup by id finds the medicine when
        // it is created.
        repository.addAndNotify(medicine, null);
        Activity home = Robolectric.buildActivity(Activity.class).get();
        // The navigator starts its intent on a plain host activity, and that intent is read from
        // the host's shadow, so the screen gets exactly the extras the app would send.
        new ActivityNavigatorImpl(home).showDetailsActivityForMedicine(medicine.getId());
        // setup() runs create, start and resume, so the details fragment exists when the test
        // begins.
        controller = Robolectric.buildActivity(EditMedicineActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    private void idle() {
        // Fragment changes and runnables posted by a click only run when the main looper is
        // drained; without this, lookups right after a click would see the old screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View details() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.previewDetailsFragment).getView();
    }

    /**
     * Looked up by tag, so this returns null once editing has ended; the tests use that to check
     * the edit fragment was removed.
     */
    private View edit() {
        return activity.getSupportFragmentManager().findFragmentByTag("EditDetailsFragment").getView();
    }

    private String text(View root, int id) {
        // Works for EditText fields as well, because they are TextViews.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private void startEditing() {
        click(details(), R.id.details_footer_edit);
    }

    @Test
    public void detailsShowEveryField() throws Exception {
        // Six months ahead, so the date is shown without the expired prefix, unlike
        // expiredMedicineShowsExpiredAt.
        Date expiration = new DateTime().plusMonths(6).toDate();
        open(expiration);
        assertEquals("Calmadol 400 mg", text(details(), R.id.details_name_text));
        assertEquals("Tablets", text(details(), R.id.details_dosageform_text));
        assertEquals("20 St", text(details(), R.id.details_packing_size_text));
        assertEquals(DateUtils.getWithMedicineDetailsFormat(expiration), text(details(), R.id.details_expiration_date_text));
        assertEquals("01000017", text(details(), R.id.details_pzn_text));
        assertEquals(View.VISIBLE, details().findViewById(R.id.details_prescription_text).getVisibility());
        assertEquals("Headache", text(details(), R.id.details_purpose_text));
        assertEquals("14 days", text(details(), R.id.details_reminder_text));
        // Trimmed, so only the name itself is compared and any surrounding whitespace in the
        // family text is ignored.
        assertEquals("Anna", text(details(), R.id.details_family_text).trim());
        assertEquals("After meals", text(details(), R.id.details_notes_text));
    }

    @Test
    public void expiredMedicineShowsExpiredAt() throws Exception {
        Date expiration = new DateTime().minusDays(3).toDate();
        open(expiration);
        // Three days in the past: the date text gains the "Expired at " prefix and the hint below
        // it is hidden.
        assertEquals("Expired at " + DateUtils.getWithMedicineDetailsFormat(expiration), text(details(), R.id.details_expiration_date_text));
        assertEquals(View.GONE, details().findViewById(R.id.details_expiration_date_hint).getVisibility());
    }

    @Test
    public void editedValuesAreSavedAndShownAndBackDiscards() throws Exception {
        open(new DateTime().plusMonths(6).toDate());
        startEditing();
        assertEquals("Calmadol 400 mg", text(edit(), R.id.more_info_name));
        ((EditText) edit().findViewById(R.id.more_info_name)).setText("Calmadol 200 mg");
        ((EditText) edit().findViewById(R.id.notes_edittext)).setText("Before bed");
        // Saving closes the edit fragment and writes both the stored medicine and the details
        // views.
        click(edit(), R.id.details_footer_save);

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("EditDetailsFragment"));
        assertEquals("Calmadol 200 mg", text(details(), R.id.details_name_text));
        assertEquals("Before bed", text(details(), R.id.details_notes_text));
        Medicine stored = repository.findById(medicine.getId());
        assertEquals("Calmadol 200 mg", stored.getName());
        assertEquals("Before bed", stored.getNotes());

        // A second edit is left with back: the typed name is dropped, and both the repository and
        // the details keep "Calmadol 200 mg".
        startEditing();
        ((EditText) edit().findViewById(R.id.more_info_name)).setText("Something else");
        click(edit(), R.id.details_footer_back);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("EditDetailsFragment"));
        assertEquals("Calmadol 200 mg", repository.findById(medicine.getId()).getName());
        assertEquals("Calmadol 200 mg", text(details(), R.id.details_name_text));
    }

    /**
     * Native graphics mode lets Robolectric actually decode the PNG bytes when the photo is shown
     * and stored.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newPhotoAndItsDeletionAreAppliedOnSave() throws Exception {
        open(new DateTime().plusMonths(6).toDate());
        startEditing();
        click(edit(), R.id.cameraButton);
        ((MakePhotoFragment) activity.getSupportFragmentManager().findFragmentByTag("makePhotoFragment")).onPictureTaken(IMAGE, null);
        idle();
        // Searched from the window's decor view, because the accept button is not inside the edit
        // fragment's view.
        click(activity.getWindow().getDecorView(), R.id.acceptPhotoButton);
        click(edit(), R.id.details_footer_save);
        assertTrue(repository.findById(medicine.getId()).hasImage(activity));
        assertNotNull(repository.findImageByMedicineId(medicine.getId()));

        startEditing();
        // The photo is deleted only when the edit is saved, so the check follows the save click.
        click(edit(), R.id.segmentedDeletePhotoButton);
        click(edit(), R.id.details_footer_save);
        assertFalse(repository.findById(medicine.getId()).hasImage(activity));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void typedValuesSurviveAGalleryPhotoAndAreSavedWithIt() throws Exception {
        open(new DateTime().plusMonths(6).toDate());
        startEditing();
        ((EditText) edit().findViewById(R.id.notes_edittext)).setText("Only with food");
        ((EditText) edit().findViewById(R.id.more_info_symptom)).setText("Cough");
        click(edit(), R.id.galleryButton);
        // A real file is needed, because the screen reads the returned file URI when it goes on to
        // cropping.
        File picked = new File(activity.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), IMAGE);
        // The first result is the gallery pick; the screen then starts the crop activity, and its
        // EXTRA_OUTPUT is the URI that the test fills with the image and returns.
        Uri cropped = returnWithResult(new Intent().setData(Uri.fromFile(picked))).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(cropped.getPath()).toPath(), IMAGE);
        returnWithResult(new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        // Values typed before the gallery trip must survive the pause, stop, restart and resume
        // cycle.
        assertEquals("Only with food", text(edit(), R.id.notes_edittext));
        assertEquals("Cough", text(edit(), R.id.more_info_symptom));
        click(edit(), R.id.details_footer_save);
        Medicine stored = repository.findById(medicine.getId());
        assertEquals("Only with food", stored.getNotes());
        assertEquals("Cough", stored.getSymptom());
        assertTrue(stored.hasImage(activity));
    }

    /** The screen leaves for the activity it started for a result, gets that result back and resumes; returns what it started next. */
    private Intent returnWithResult(Intent result) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Leaving for another activity and coming back; the result is delivered before resume, as
        // the platform does it.
        controller.pause().stop().restart();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        controller.resume();
        idle();
        // Peek rather than get, so the started intent stays queued and the next call's
        // getNextStartedActivity still finds it.
        return shadowOf(activity).peekNextStartedActivity();
    }

    @Test
    public void deleteAsksAndYesRemovesTheMedicine() throws Exception {
        open(new DateTime().plusMonths(6).toDate());
        startEditing();
        click(edit(), R.id.edit_delete_medicine_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // "No" closes the dialog without deleting the medicine or finishing the screen.
        click(dialog.getWindow().getDecorView(), R.id.dialog_no_button);
        assertNotNull(repository.findById(medicine.getId()));
        assertFalse(activity.isFinishing());

        click(edit(), R.id.edit_delete_medicine_button);
        // "Yes" deletes the medicine from the repository and finishes the activity.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_yes_button);
        assertNull(repository.findById(medicine.getId()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromDetailsReturnsToTheHomeList() throws Exception {
        open(new DateTime().plusMonths(6).toDate());
        // Back from the details screen starts the home list activity, checked by its class name.
        activity.onBackPressed();
        assertEquals("com.zenvilio.home.activity.MedicineListActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
