/*
 * Drives LoginOrRegisterActivity in its login, register and account-data modes against the local
 * server, which is reset before each test. The helpers open the screen through createIntent and
 * fill the fields. They click submit, then poll the main looper until the submit button is enabled
 * again. The tests cover navigation, registration, moving the fake account's data on sign-in,
 * password reset and change, sign-out, input validation, server error dialogs, and session cookies
 * that outlive a re-creation of the application.
 */
package com.zenvilio.authentication;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenvilio.ActivityNavigatorImpl;
import com.zenvilio.AppTestCase;
import com.zenvilio.R;
import com.zenvilio.ZenviLioApp;
import com.zenvilio.core.Account;
import com.zenvilio.core.AccountSettings;
import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.FamilyMembers;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.cookies.PersistentCookieStore;
import com.zenvilio.settings.UserSettingsActivity;
import com.zenvilio.sharedres.ZenviLioEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.net.HttpCookie;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginOrRegisterActivityTest extends AppTestCase {
    /**
     * Every test registers this address anew, which relies on the server reset in startServer
     * leaving no account for it.
     */
    private static final String EMAIL = "anna@example.org";

    @Before
    public void startServer() {
        // Runs before each test, so accounts registered by an earlier test are not on the server.
        LocalServer.startOnce().reset();
    }

    @Test
    public void navigatorOpensTheScreenInItsMode() {
        // The navigator starts activities from a bare Activity; the application shadow records
        // each start, and nextStartedMode takes them out in the order they were queued.
        ActivityNavigatorImpl navigator = new ActivityNavigatorImpl(Robolectric.buildActivity(Activity.class).get());
        assertTrue(navigator.showLogin());
        assertEquals(LoginOrRegisterActivity.MODE_LOGIN, nextStartedMode());
        assertTrue(navigator.showRegister());
        assertEquals(LoginOrRegisterActivity.MODE_REGISTER, nextStartedMode());
        assertTrue(navigator.showAccountData());
        assertEquals(LoginOrRegisterActivity.MODE_ACCOUNT_DATA, nextStartedMode());
    }

    @Test
    public void registerSignsInAndTheSameEmailAgainShowsTheServerError() {
        // A successful register finishes the activity and leaves a real account with a stored
        // identity.
        LoginOrRegisterActivity activity = register(EMAIL, "secret1");
        assertTrue(activity.isFinishing());
        assertTrue(activity.userSession.isRealAccount());
        assertNotNull(activity.userSession.getStoredIdentity());

        // After clearing the session, a second register sends the same address, so the activity
        // stays open and shows the server's rejection in its dialog; the expected text is the
        // localized e-mail label followed by the server message.
        activity.userSession.clear();
        activity = register(EMAIL, "secret1");
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.auth_email) + " has already been taken", dialogText());
    }

    @Test
    public void signInMovesTheFakeAccountsMedicinesAndSettings() throws Exception {
        LoginOrRegisterActivity registered = register(EMAIL, "secret1");
        // Gives the real account two family members before signing out, so the merge below has
        // settings on both sides.
        AccountSettings own = registered.accountRepository.findById(registered.userSession.getAccountId()).getOrCreateSettings();
        own.setFamilyMembers(FamilyMembers.fromListOrEmpty(Arrays.asList("Anna", "Ben")));
        registered.accountRepository.updateSettings(own);
        registered.userSession.clear();
        LoginOrRegisterActivity activity = open(LoginOrRegisterActivity.MODE_LOGIN);
        // Loaded first so that the fake account exists to be looked up by getFakeAccountId.
        activity.userSession.getOrLoadCurrentAccount();
        Account fake = activity.accountRepository.findById(activity.userSession.getFakeAccountId());
        activity.medicineRepository.addAndNotify(new Medicine(fake, "Aspirin", new Date()));
        AccountSettings fakeSettings = fake.getOrCreateSettings();
        fakeSettings.setPushNotificationsDisabled(true);
        fakeSettings.setFamilyMembers(FamilyMembers.fromListOrEmpty(Arrays.asList("Ben")));
        activity.accountRepository.updateSettings(fakeSettings);

        // Signing in must move the fake account's medicine and settings to the real account. The
        // real account's two names plus the fake account's one name, which is already among them,
        // give the same two names, each once and in their order.
        submit(activity, EMAIL, "secret1");

        assertTrue(activity.isFinishing());
        int accountId = activity.userSession.getAccountId();
        // get(0) requires at least one medicine on the real account after the move.
        assertEquals("Aspirin", activity.medicineRepository.findAllOwnedBy(accountId).get(0).getName());
        assertTrue(activity.medicineRepository.findAllOwnedBy(fake.getId()).isEmpty());
        AccountSettings settings = activity.accountRepository.findById(accountId).getSettings();
        assertTrue(settings.isPushNotificationsDisabled());
        assertEquals("[\"Anna\",\"Ben\"]", settings.getFamilyMembersString());
    }

    @Test
    public void resetPasswordSendsTheEmail() {
        // Leaves the account on the server but the app signed out, as a user who forgot the
        // password would be.
        register(EMAIL, "secret1").userSession.clear();
        LoginOrRegisterActivity activity = open(LoginOrRegisterActivity.MODE_LOGIN);
        text(activity, R.id.login_email, EMAIL);
        // Reset takes only the e-mail field; the expected result is a toast with the localized
        // confirmation text.
        activity.findViewById(R.id.login_reset_password).performClick();
        await(activity);
        assertEquals(activity.getString(R.string.auth_reset_password_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordThenSignInWithTheNewOne() {
        register(EMAIL, "secret1");
        LoginOrRegisterActivity activity = open(LoginOrRegisterActivity.MODE_ACCOUNT_DATA);
        // Filling the new password first makes submit copy it into the confirmation field, while
        // the current password goes into login_password.
        text(activity, R.id.login_new_password, "secret2");
        // A null e-mail leaves the e-mail field as the account-data screen filled it.
        submit(activity, null, "secret1");
        assertTrue(activity.isFinishing());

        activity.userSession.clear();
        // Signing in with the new password after clearing the session shows that the change
        // reached the server.
        activity = open(LoginOrRegisterActivity.MODE_LOGIN);
        submit(activity, EMAIL, "secret2");
        assertTrue(activity.userSession.isRealAccount());
    }

    @Test
    public void settingsAccountEntryOpensTheAccountScreenWhoseSignOutReturnsToTheFakeAccount() {
        register(EMAIL, "secret1");
        // The settings screen stays alive, so the same button is clicked again after sign-out to
        // see which mode it opens then.
        View accountEntry = Robolectric.buildActivity(UserSettingsActivity.class).setup().get().findViewById(R.id.user_settings_account_button);
        accountEntry.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginOrRegisterActivity.MODE_ACCOUNT_DATA, started.getIntExtra(LoginOrRegisterActivity.EXTRA_MODE, -1));
        LoginOrRegisterActivity activity = Robolectric.buildActivity(LoginOrRegisterActivity.class, started).setup().get();
        // The sign-out view is expected to be shown only in account-data mode while a real account
        // is signed in.
        assertTrue(activity.findViewById(R.id.login_sign_out).isShown());
        activity.findViewById(R.id.login_sign_out).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(activity.userSession.isFakeAccount());
        assertNull(activity.userSession.getStoredIdentity());
        // Sign-out must empty the persistent cookie store as well as drop the stored identity.
        assertTrue(PersistentCookieStore.getInstance().getCookies().isEmpty());
        accountEntry.performClick();
        assertEquals(LoginOrRegisterActivity.MODE_LOGIN, nextStartedMode());
    }

    @Test
    public void invalidInputShowsErrorTextsAndSendsNothing() {
        LoginOrRegisterActivity activity = open(LoginOrRegisterActivity.MODE_LOGIN);
        // A malformed address with an empty password fails validation on both fields.
        text(activity, R.id.login_email, "not-an-email");
        activity.findViewById(R.id.login_submit).performClick();
        // The button stays enabled, which shows that no request was started.
        assertTrue(activity.findViewById(R.id.login_submit).isEnabled());
        assertTrue(((ZenviLioEditText) activity.findViewById(R.id.login_email)).isErrorTextShown());
        assertTrue(((ZenviLioEditText) activity.findViewById(R.id.login_password)).isErrorTextShown());
    }

    @Test
    public void serverErrorsShowInTheErrorDialog() {
        register(EMAIL, "secret1");
        LoginOrRegisterActivity activity = open(LoginOrRegisterActivity.MODE_ACCOUNT_DATA);
        text(activity, R.id.login_new_password, "secret2");
        // A wrong current password comes back as an error on that field, shown with its localized
        // label.
        submit(activity, null, "wrong");
        assertEquals(activity.getString(R.string.auth_current_password) + " is invalid", dialogText());

        activity.userSession.clear();
        // A wrong login password yields the server's generic message, and the session stays on the
        // fake account.
        submit(open(LoginOrRegisterActivity.MODE_LOGIN), EMAIL, "wrong");
        assertEquals("Invalid email or password.", dialogText());
        assertTrue(activity.userSession.isFakeAccount());
    }

    @Test
    public void sessionCookieIsSentAfterTheAppIsCreatedAgain() {
        register(EMAIL, "secret1");
        // Dropping the graph and calling onCreate again imitates a new process start over the same
        // data directory.
        DependencyGraph.reset();
        ((ZenviLioApp) RuntimeEnvironment.getApplication()).onCreate();

        LoginOrRegisterActivity activity = open(LoginOrRegisterActivity.MODE_ACCOUNT_DATA);
        // The store must come back non-empty from what was saved when the app was created the
        // first time.
        assertFalse(PersistentCookieStore.getInstance().getCookies().isEmpty());
        text(activity, R.id.login_new_password, "secret2");
        submit(activity, null, "secret1");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedCookiesKeepTheirExpiryAndPathWhenTheAppIsCreatedAgain() throws Exception {
        // Sets a cookie through the app's default CookieHandler with an expiry 86400000 ms (one
        // day) ahead and a path limited to /accounts.
        URI accounts = URI.create("http://127.0.0.1:" + LocalServer.PORT + "/accounts");
        // Cookie Expires needs English day and month names and GMT, so the locale and zone are
        // fixed.
        SimpleDateFormat expires = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
        expires.setTimeZone(TimeZone.getTimeZone("GMT"));
        CookieHandler.getDefault().put(accounts, Collections.singletonMap("Set-Cookie", Collections.singletonList(
                "remember=1; Expires=" + expires.format(new Date(System.currentTimeMillis() + 86400000L)) + "; Path=/accounts")));
        DependencyGraph.reset();
        ((ZenviLioApp) RuntimeEnvironment.getApplication()).onCreate();

        HttpCookie restored = PersistentCookieStore.getInstance().get(accounts).get(0);
        // A positive max age shows that the expiry survived saving and reloading.
        assertTrue(restored.getMaxAge() > 0);
        Map<String, List<String>> noHeaders = Collections.emptyMap();
        // The cookie is sent for /accounts but not for /medicines, so the restored cookie still
        // carries its path.
        assertEquals(Arrays.asList("remember=1"), CookieHandler.getDefault().get(accounts, noHeaders).get("Cookie"));
        assertTrue(CookieHandler.getDefault().get(URI.create("http://127.0.0.1:" + LocalServer.PORT + "/medicines"), noHeaders).get("Cookie").isEmpty());
    }

    private LoginOrRegisterActivity register(String email, String password) {
        LoginOrRegisterActivity activity = open(LoginOrRegisterActivity.MODE_REGISTER);
        submit(activity, email, password);
        return activity;
    }

    /**
     * setup takes the activity through create, start and resume, with the mode carried as an
     * intent extra.
     */
    private LoginOrRegisterActivity open(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(LoginOrRegisterActivity.class,
                LoginOrRegisterActivity.createIntent(app, mode)).setup().get();
    }

    /**
     * Fills e-mail (if given), password and its confirmation, submits and waits for the answer.
     */
    private void submit(LoginOrRegisterActivity activity, String email, String password) {
        if (email != null) text(activity, R.id.login_email, email);
        text(activity, R.id.login_password, password);
        TextView newPassword = (TextView) activity.findViewById(R.id.login_new_password);
        // The confirmation copies the new password when one is filled in, otherwise the password;
        // with a new password of secret2 and a current one of secret1, it becomes secret2.
        text(activity, R.id.login_password_confirmation, newPassword.length() > 0 ? newPassword.getText().toString() : password);
        activity.findViewById(R.id.login_submit).performClick();
        await(activity);
    }

    private void text(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Relies on submit being disabled while a request runs. It polls up to 200 times at 50 ms,
     * about 10 s, and idles the main looper each time so the answer posted there is handled. If
     * the button is already enabled, the loop does not run at all.
     */
    private void await(LoginOrRegisterActivity activity) {
        View submit = activity.findViewById(R.id.login_submit);
        for (int i = 0; i < 200 && !submit.isEnabled(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer within 10 s", submit.isEnabled());
    }

    private String dialogText() {
        // Reads the description view of the dialog shown last, so it reflects only the most recent
        // error.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.login_dialog_description)).getText().toString();
    }

    private int nextStartedMode() {
        // Fails unless the next recorded start targets LoginOrRegisterActivity; a missing mode
        // extra reads as -1.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginOrRegisterActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra(LoginOrRegisterActivity.EXTRA_MODE, -1);
    }
}
