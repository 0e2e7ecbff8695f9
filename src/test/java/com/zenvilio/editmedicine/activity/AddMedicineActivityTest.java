/*
 * Robolectric tests walk the add-medicine wizard: PZN by scan or typing, photo, more info, family
 * and reminder, notes, then finish. startWizard opens the wizard before each test through the
 * navigator's menu entry. The helpers read the current step as the fragment in the wizard
 * container. They feed barcode results straight into the scan fragment's handleResult and camera
 * bytes into MakePhotoFragment.onPictureTaken, and they drain the main looper after every action.
 * The things the tests check are the step fragment's type, the forward button's label (Skip, Next
 * or Finish), dialogs and finishing. What was saved is read back through the activity's
 * repositories and user session.
 */
package com.zenvilio.editmedicine.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zenvilio.ActivityNavigatorImpl;
import com.zenvilio.AppTestCase;
import com.zenvilio.core.FamilyMembers;
import com.zenvilio.core.Medicine;
import com.zenvilio.editmedicine.R;
import com.zenvilio.editmedicine.takephoto.ConfirmPhotoFragment;
import com.zenvilio.editmedicine.takephoto.MakePhotoFragment;
import com.zenvilio.sharedres.ZenviLioEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddMedicineActivityTest extends AppTestCase {

    /** A 1x1 PNG: what the camera or the crop screen would have written. */
    private static final byte[] IMAGE = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    /**
     * Rebuilt by startWizard before every test, so no test sees another's wizard state.
     */
    private AddMedicineActivity activity;

    @Before
    public void startWizard() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).get();
        // The navigator reports whether it started the wizard; the intent is only read from the
        // host's shadow after that succeeds.
        assertTrue(new ActivityNavigatorImpl(home).showAddMedicineFromMenu());
        activity = Robolectric.buildActivity(AddMedicineActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment step() {
        // Each forward or back step replaces the fragment in this container, so the current step
        // is whatever fragment sits in it.
        return activity.getSupportFragmentManager().findFragmentById(R.id.add_medicine_container);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void clickInDialog(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    private void scan(String code) {
        ((ScanMedicineFragment) step()).handleResult(new Result(code, null, null, BarcodeFormat.CODE_39));
        idle();
    }

    /** Capturing = the camera handing a picture to the fragment's PictureCallback. */
    private void capture() {
        ((MakePhotoFragment) activity.getSupportFragmentManager().findFragmentByTag("makePhotoFragment")).onPictureTaken(IMAGE, null);
        idle();
    }

    private String forwardText() {
        return ((Button) activity.findViewById(R.id.navigation_forward_button)).getText().toString();
    }

    private List<Medicine> savedMedicines() throws Exception {
        // Medicines owned by the session's account; the list is empty when the wizard saved
        // nothing.
        return activity.medicineRepository.findAllOwnedBy(activity.userSession.getAccountId());
    }

    /** Scan (or type) the PZN and go through every step to Finish. */
    private void scanToMoreInfo() {
        // A known PZN leads to the photo step, and with no photo the forward button skips, so this
        // ends on the more-info step rather than at Finish.
        scan("01000017");
        click(R.id.navigation_forward_button);
    }

    @Test
    public void scannedKnownPznGoesToPhotoAndUnknownOffersTypingIt() {
        // A code the wizard does not know keeps the scan step and shows a dialog; choosing entry
        // by hand switches to EnterPZNFragment.
        scan("*99999*");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(step() instanceof ScanMedicineFragment);
        clickInDialog(dialog, R.id.enter_barcode_by_hand_button);
        assertFalse(dialog.isShowing());
        assertTrue(step() instanceof EnterPZNFragment);

        // Back from hand entry returns to scanning, where a known code goes straight on to the
        // photo step.
        activity.onBackPressed();
        idle();
        scan("01000017");
        assertTrue(step() instanceof MedicinePhotoFragment);
    }

    @Test
    public void typedPznSkipsWhileEmptyAndUnknownOneContinuesWithoutMetadata() {
        click(R.id.enter_code_by_hand_button);
        // The forward label is "Skip" while the PZN field is empty and "Next" once it holds text.
        assertEquals("Skip", forwardText());
        type(R.id.pznText, "4711");
        assertEquals("Next", forwardText());
        click(R.id.navigation_forward_button);
        // An unknown typed PZN brings up a dialog; continuing goes on without metadata, so the
        // name field on the more-info step stays empty.
        clickInDialog(ShadowDialog.getLatestDialog(), R.id.dialogContinue);
        assertTrue(step() instanceof MedicinePhotoFragment);
        click(R.id.navigation_forward_button);
        assertEquals("", ((TextView) activity.findViewById(R.id.more_info_name)).getText().toString());

        // Two backs lead from more info to the photo step and then back to PZN entry.
        activity.onBackPressed();
        activity.onBackPressed();
        idle();
        type(R.id.pznText, "01000046");
        click(R.id.navigation_forward_button);
        click(R.id.navigation_forward_button);
        // A known PZN fills the name and dosage form on the more-info step from metadata.
        assertEquals("Tussirin syrup", ((TextView) activity.findViewById(R.id.more_info_name)).getText().toString());
        assertEquals("Syrup", ((TextView) activity.findViewById(R.id.more_info_dosage_form)).getText().toString());
    }

    /**
     * Native graphics mode lets the captured and cropped PNG bytes be decoded as real bitmaps.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFromCameraIsConfirmedRetakenOrCancelledAndGalleryPhotoIsCropped() throws Exception {
        scan("01000017");
        click(R.id.cameraButton);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("makePhotoFragment"));
        capture();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("confirmPhotoFragment") instanceof ConfirmPhotoFragment);
        click(R.id.newPhotoButton);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("makePhotoFragment") instanceof MakePhotoFragment);
        capture();
        activity.onBackPressed(); // the confirm screen's BackHandler cancels it
        idle();
        // An empty back stack means both the camera and confirm fragments are gone, and with no
        // photo taken the label returns to "Skip".
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("Skip", forwardText());

        click(R.id.cameraButton);
        capture();
        click(R.id.acceptPhotoButton);
        assertEquals("Next", forwardText());
        // An accepted photo is written to a file, whose URI the activity exposes as the existing
        // photo.
        assertTrue(new File(activity.getExistingPhotoUri().getPath()).exists());
        click(R.id.segmentedDeletePhotoButton);
        assertEquals("Skip", forwardText());

        click(R.id.galleryButton);
        ShadowActivity shadow = shadowOf(activity);
        // The gallery button first starts a chooser; returning a content URI from it makes the
        // activity start the crop screen.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        // The crop intent names its output file; the test writes the PNG there before returning,
        // and the wizard then takes that URI as its photo.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(cropped.getPath());
        out.write(IMAGE);
        out.close();
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        idle();
        assertEquals(cropped, activity.getExistingPhotoUri());
        assertEquals("Next", forwardText());
    }

    @Test
    public void moreInfoNeedsNameAndExpirationDate() {
        click(R.id.enter_code_by_hand_button);
        click(R.id.navigation_forward_button);
        click(R.id.navigation_forward_button);
        // Hand entry with an empty PZN skips, and no photo skips again, leaving the more-info step
        // with the progress bar at 60.
        assertEquals(60, ((android.widget.ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());

        // Forward with an empty name marks the name field with an error and keeps the step.
        click(R.id.navigation_forward_button);
        assertTrue(((ZenviLioEditText) activity.findViewById(R.id.more_info_name)).isErrorTextShown());
        assertTrue(step() instanceof MoreInfoFragment);

        type(R.id.more_info_name, "Own remedy");
        // With a name but no expiration date, the error is cleared yet the step stays; opening the
        // date row supplies a date, after which forward reaches FamilyFragment.
        click(R.id.navigation_forward_button);
        assertFalse(((ZenviLioEditText) activity.findViewById(R.id.more_info_name)).isErrorTextShown());
        assertTrue(step() instanceof MoreInfoFragment);

        click(R.id.expiration_date_row);
        click(R.id.navigation_forward_button);
        assertTrue(step() instanceof FamilyFragment);
    }

    /** A key of a hardware keyboard, as the window delivers it: before the input method, then (unless taken) to the views. */
    private void pressKey(int keyCode) {
        View root = activity.getWindow().getDecorView();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, keyCode);
            // A true result means a view handled the key before the input method, so it is not
            // dispatched a second time.
            if (!root.dispatchKeyEventPreIme(event))
                root.dispatchKeyEvent(event);
        }
    }

    @Test
    public void hardwareKeysTypeIntoTheNameField() {
        click(R.id.enter_code_by_hand_button);
        click(R.id.navigation_forward_button);
        click(R.id.navigation_forward_button);
        // The key events only reach the name field if it has focus.
        activity.findViewById(R.id.more_info_name).requestFocus();
        pressKey(KeyEvent.KEYCODE_O);
        pressKey(KeyEvent.KEYCODE_K);
        // Without a shift meta state, the letter keys type lowercase text.
        assertEquals("ok", ((EditText) activity.findViewById(R.id.more_info_name)).getText().toString());
    }

    /**
     * Opening the date picker should scroll the form down by exactly the picker's height, and
     * closing it should scroll back to the top.
     */
    @Test
    @Config(qualifiers = "h400dp") // the more-info fields and the open date picker need scrolling
    public void datePickerScrollsByItsHeightWhenOpenedAndBackWhenClosed() {
        click(R.id.enter_code_by_hand_button);
        click(R.id.navigation_forward_button);
        click(R.id.navigation_forward_button);
        ScrollView scroll = (ScrollView) activity.findViewById(R.id.more_info_scrollview);
        click(R.id.expiration_date_row);
        // The scroll is animated, so the clock is advanced by a second to let it settle before
        // reading scrollY.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(activity.findViewById(R.id.more_info_date_picker).getHeight(), scroll.getScrollY());
        click(R.id.expiration_date_row);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(0, scroll.getScrollY());
    }

    @Test
    public void finishSavesTheMedicineWithFamilyMemberReminderAndNotes() throws Exception {
        scanToMoreInfo();
        // The package size comes from the metadata for this PZN.
        assertEquals("10 St", ((TextView) activity.findViewById(R.id.more_info_package_size)).getText().toString());
        // The row opens the date picker; DatePicker months start at zero, so month 4 with day 20
        // is 20 May 2031, the same date as GregorianCalendar(2031, 4, 20) below.
        click(R.id.expiration_date_row);
        ((DatePicker) activity.findViewById(R.id.more_info_date_picker)).updateDate(2031, 4, 20);
        click(R.id.navigation_forward_button);

        click(R.id.family_members_row);
        Dialog familyDialog = ShadowDialog.getLatestDialog();
        // The add dialog opens on top of the family dialog; it is saved first, then the family
        // dialog.
        clickInDialog(familyDialog, R.id.family_members_add_button);
        Dialog addDialog = ShadowDialog.getLatestDialog();
        ((EditText) addDialog.findViewById(R.id.edit_family_member_edittext)).setText("Anna");
        clickInDialog(addDialog, R.id.add_family_member_save);
        clickInDialog(familyDialog, R.id.family_members_save_button);
        assertEquals("Anna", ((TextView) activity.findViewById(R.id.family_members_text)).getText().toString());
        // A count of 2 with the interval spinner at position 1 gives a reminder 14 days out, as
        // the check below expects.
        type(R.id.family_reminder_number, "2");
        ((Spinner) activity.findViewById(R.id.family_reminder_interval)).setSelection(1);
        click(R.id.navigation_forward_button);

        type(R.id.notes_edittext, "After meals");
        assertEquals("Finish", forwardText());
        click(R.id.navigation_forward_button);

        assertTrue(activity.isFinishing());
        Medicine medicine = savedMedicines().get(0);
        assertEquals("Calmadol 400 mg", medicine.getName());
        assertEquals("Tablets", medicine.getDosageForm());
        assertEquals("10 St", medicine.getPackageSize());
        assertEquals("01000017", medicine.getPzn());
        assertTrue(medicine.isPopulatedFromMedicineMetadata());
        assertEquals(new java.util.GregorianCalendar(2031, 4, 20).getTime(), medicine.getExpirationDate());
        assertEquals(Arrays.asList("Anna"), medicine.getFamilyMembersAsList());
        // A minute is added because some milliseconds pass between saving and this line: a
        // difference of 14 days minus 5 ms would truncate to 13, while adding 60000 ms keeps it at
        // 14.
        assertEquals(14, TimeUnit.MILLISECONDS.toDays(medicine.getRemindAboutBuyingOn().getTime() - System.currentTimeMillis() + 60000));
        assertEquals("After meals", medicine.getNotes());
        // A family member added in the wizard is also stored in the account's settings.
        String settingsMembers = activity.accountAndSettingsRepository.findById(activity.userSession.getAccountId())
                .getSettings().getFamilyMembersString();
        assertEquals(Arrays.asList("Anna"), FamilyMembers.fromDatabaseString(settingsMembers).getFamilyMembers());
    }

    @Test
    public void backGoesToThePreviousStepAndCancelSavesNothing() throws Exception {
        scanToMoreInfo();
        // Back from the more-info step shows the photo step again.
        click(R.id.navigation_back_button);
        assertTrue(step() instanceof MedicinePhotoFragment);

        click(R.id.cancel_scan_medicine_button);
        // "Continue" in the cancel dialog keeps the wizard open; the cancel action finishes it
        // without saving a medicine.
        clickInDialog(ShadowDialog.getLatestDialog(), R.id.continue_add_medicine_button);
        assertFalse(activity.isFinishing());
        click(R.id.cancel_scan_medicine_button);
        clickInDialog(ShadowDialog.getLatestDialog(), R.id.cancel_action);
        assertTrue(activity.isFinishing());
        assertTrue(savedMedicines().isEmpty());
    }
}
