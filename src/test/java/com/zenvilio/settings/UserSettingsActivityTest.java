/*
 * Robolectric tests for the user settings screen, driven through its views and dialogs. Before
 * each test a plain host activity asks the ActivityNavigator from its dependency graph to show
 * settings, and the screen is built from the intent that request started. Each check then reads
 * the settings back through the screen's own repository for the session's account, so it sees what
 * was stored and not what the screen shows. The helpers run any pending main-looper work before
 * picking up the newest dialog, and the family-member steps rely on that to reach each dialog in
 * turn.
 */
package com.zenvilio.settings;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvilio.AppTestCase;
import com.zenvilio.core.Account;
import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.AccountSettings;
import com.zenvilio.core.ActivityNavigator;
import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.FamilyMembers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserSettingsActivityTest extends AppTestCase {

    private Activity host;
    private UserSettingsActivity screen;

    @Before
    public void openSettingsFromTheMenu() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The test fails at once if showSettings reports false; otherwise the host has a started
        // intent for the next line to take.
        assertTrue(DependencyGraph.activityGraph(host).get(ActivityNavigator.class).showSettings());
        // Building the screen from the captured intent gives it whatever extras the navigator put
        // there.
        screen = Robolectric.buildActivity(UserSettingsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private AccountSettings stored() throws Exception {
        // Looks the account up again on every call, so each assertion reads the repository's
        // current state rather than an object held by the screen.
        return screen.accountAndSettingsRepository.findById(screen.userSession.getAccountId()).getSettings();
    }

    private static Dialog latest() {
        // Pending main-looper work runs first, so a dialog whose showing was posted is already the
        // latest one when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static void pickName(String name) {
        // Assumes the newest dialog is the name editor that an add or edit click just opened.
        Dialog nameDialog = latest();
        ((TextView) nameDialog.findViewById(R.id.edit_family_member_edittext)).setText(name);
        click(nameDialog, R.id.add_family_member_save);
    }

    private static void clickRow(Dialog members, int row, int buttonId) {
        // The row index counts members only, from zero.
        ListView list = (ListView) members.findViewById(R.id.family_members_list);
        list.getAdapter().getView(row + 1, null, list).findViewById(buttonId).performClick(); // + 1: the spacer header
    }

    @Test
    public void disablingPushIsStoredAndStopsSeasonalNotifications() throws Exception {
        // Only an ACTION_DOWN is sent, with no ACTION_UP, and the next assertion already expects
        // push to be stored as disabled.
        screen.findViewById(R.id.user_settings_push_switch).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));

        assertTrue(stored().isPushNotificationsDisabled());
        // Turning push off must leave the email flag as it was.
        assertFalse(stored().isEmailNotificationsDisabled());

        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        // Fires the PendingIntent of the next scheduled alarm, so this needs an alarm to exist;
        // Robolectric gives null when none is scheduled, and this line would then fail.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // With push disabled, the alarm's work must post no notification and start no activity.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void familyMembersAreSavedRenamedAndDeletedButDiscardKeepsThem() throws Exception {
        screen.findViewById(R.id.user_settings_family_members_button).performClick();
        Dialog members = latest();
        click(members, R.id.family_members_add_button);
        pickName("Bob");
        click(members, R.id.family_members_add_button);
        pickName("Anna");
        click(members, R.id.family_members_save_button);
        // The save click opens another dialog, which is closed with its OK button before the
        // stored list is checked.
        click(latest(), R.id.dialog_ok_button);
        // Bob was added before Anna, yet the stored list reads Anna, Bob. The row indexes below
        // rely on that order: row 0 is Anna and row 1 is Bob.
        assertEquals(Arrays.asList("Anna", "Bob"), stored().getFamilyMembersCopy().getFamilyMembers());

        screen.findViewById(R.id.user_settings_family_members_button).performClick();
        members = latest();
        clickRow(members, 1, R.id.edit_family_member_row_delete_button);
        Dialog delete = latest();
        // The delete prompt must name the member of row 1.
        assertEquals("Delete the family member Bob from the list?", ((TextView) delete.findViewById(R.id.delete_member_hint_text)).getText().toString());
        click(delete, R.id.dialog_delete_button);
        // Row 0 is still Anna after Bob's deletion is confirmed, and she is renamed to Anne.
        clickRow(members, 0, R.id.edit_family_member_row_edit_button);
        pickName("Anne");
        click(members, R.id.family_members_discard_changes_button);
        // Leaving through the back button of the discard prompt closes the members dialog and
        // keeps neither the deletion nor the rename.
        click(latest(), R.id.dialog_back_button);
        assertFalse(members.isShowing());
        assertEquals(Arrays.asList("Anna", "Bob"), stored().getFamilyMembersCopy().getFamilyMembers());

        screen.findViewById(R.id.user_settings_family_members_button).performClick();
        members = latest();
        clickRow(members, 1, R.id.edit_family_member_row_delete_button);
        click(latest(), R.id.dialog_delete_button);
        // The same two edits as before, now saved, leave only Anne.
        clickRow(members, 0, R.id.edit_family_member_row_edit_button);
        pickName("Anne");
        click(members, R.id.family_members_save_button);
        click(latest(), R.id.dialog_ok_button);
        assertEquals(Arrays.asList("Anne"), stored().getFamilyMembersCopy().getFamilyMembers());
    }

    @Test
    public void settingsSurviveSerializationAndSaveTheirFamilyMembers() throws Exception {
        // getOrCreateSettings ensures there is a settings object to serialize.
        AccountSettings settings = screen.accountAndSettingsRepository.findById(screen.userSession.getAccountId()).getOrCreateSettings();
        settings.setFamilyMembers(FamilyMembers.fromListOrEmpty(Arrays.asList("Anna")));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(settings);
        // The copy is rebuilt from bytes, so it is a separate object from the one the repository
        // handed out.
        AccountSettings copy = (AccountSettings) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        copy.setPushNotificationsDisabled(true);
        // The repository must accept the copy and keep both its changed push flag and the family
        // members that went through serialization.
        screen.accountAndSettingsRepository.updateSettings(copy);
        assertTrue(stored().isPushNotificationsDisabled());
        assertEquals(Arrays.asList("Anna"), stored().getFamilyMembersCopy().getFamilyMembers());
    }

    @Test
    public void updateSettingsNoNotifyChangesOnlyThatAccountsRow() throws Exception {
        AccountAndSettingsRepository repository = screen.accountAndSettingsRepository;
        repository.add(new Account(7, "seven@example.com"));
        repository.add(new Account(8, "eight@example.com"));
        AccountSettings seven = repository.findById(7).getOrCreateSettings();
        // Account 8 gets settings as well, so the final check reads a real row for it.
        repository.findById(8).getOrCreateSettings();

        seven.setPushNotificationsDisabled(true);
        // Only account 7's settings are written; account 8's row must stay unchanged.
        repository.updateSettingsNoNotify(seven);

        assertTrue(repository.findById(7).getSettings().isPushNotificationsDisabled());
        assertFalse(repository.findById(8).getSettings().isPushNotificationsDisabled());
    }
}
