/*
 * Runs the account screen. onCreate wires the views and picks the first mode, and setMode switches
 * labels and visible fields for that mode. Submit and reset validate the input, then pass a
 * CatchAction to runInBackground. runInBackground runs the action on a new thread and reports its
 * outcome back on the main thread. The shared fields mode and accountEmail are read both by the
 * background actions and by the UI callbacks. Inside signIn, the move of the fake account's data
 * is posted to the main thread while the background thread waits for it.
 */
package com.zenvilio.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvilio.R;
import com.zenvilio.activity.InjectedFragmentActivity;
import com.zenvilio.core.Account;
import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.AccountRemoteApiClient;
import com.zenvilio.core.AccountSettings;
import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.MedicineRepository;
import com.zenvilio.core.UserPreferences;
import com.zenvilio.core.UserSession;
import com.zenvilio.core.account.AccountChangePasswordErrorResponse;
import com.zenvilio.core.account.AccountRequest;
import com.zenvilio.core.account.AccountResetPasswordErrorResponse;
import com.zenvilio.core.account.AccountSignInErrorResponse;
import com.zenvilio.core.account.AccountSignInRequest;
import com.zenvilio.sharedres.HeaderWithCancelButton;
import com.zenvilio.sharedres.MedicineErrorDialog;
import com.zenvilio.sharedres.ZenviLioEditText;
import com.zenvilio.sharedres.utils.StringUtils;
import com.zenvilio.utils.CatchAction;
import com.zenvilio.utils.RetrofitUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Register, sign in and reset the password; when signed in, change the password and sign out. The
 * mode comes from EXTRA_MODE; without it the signed-in user sees the account and anyone else the
 * registration. Network calls run on a background thread, their results on the main thread.
 */
public class LoginOrRegisterActivity extends InjectedFragmentActivity {

    private static final Logger LOG = LoggerFactory.getLogger("LoginOrRegisterActivity");
    /**
     * Values for EXTRA_MODE. A value other than these three gets the register labels from setMode,
     * but submit then does nothing.
     */
    public static final String EXTRA_MODE = "mode";
    public static final int MODE_REGISTER = 0;
    public static final int MODE_LOGIN = 1;
    public static final int MODE_ACCOUNT_DATA = 2;

    /**
     * onCreate reads userSession, so these fields must be injected before its first use there.
     */
    @Inject AccountRemoteApiClient accountApi;
    @Inject UserSession userSession;
    @Inject MedicineRepository medicineRepository;
    @Inject AccountAndSettingsRepository accountRepository;
    @Inject UserPreferences userPreferences;

    /**
     * Set only by setMode. Submit, the switch button and the success callback each read it.
     */
    private int mode;
    /**
     * Loaded only in account mode, and used as the email in the change-password requests. If
     * loading fails, it keeps its previous value.
     */
    private String accountEmail;
    private HeaderWithCancelButton header;
    private ZenviLioEditText emailField;
    private ZenviLioEditText passwordField;
    private ZenviLioEditText newPasswordField;
    private ZenviLioEditText confirmationField;
    private Button submitButton;
    private Button switchModeButton;

    public static Intent createIntent(Context context, int mode) {
        return new Intent(context, LoginOrRegisterActivity.class).putExtra(EXTRA_MODE, mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_or_register);
        header = (HeaderWithCancelButton) findViewById(R.id.login_header);
        header.setCancelListener(new HeaderWithCancelButton.OnCancelListener() {
            @Override
            public void cancelRequested(HeaderWithCancelButton headerWithCancelButton) {
                finish();
            }
        });
        emailField = (ZenviLioEditText) findViewById(R.id.login_email);
        passwordField = (ZenviLioEditText) findViewById(R.id.login_password);
        newPasswordField = (ZenviLioEditText) findViewById(R.id.login_new_password);
        confirmationField = (ZenviLioEditText) findViewById(R.id.login_password_confirmation);
        submitButton = (Button) findViewById(R.id.login_submit);
        switchModeButton = (Button) findViewById(R.id.login_switch_mode);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        switchModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login switches to register; any other mode switches to login. In account mode
                // the button is hidden.
                setMode(mode == MODE_LOGIN ? MODE_REGISTER : MODE_LOGIN);
            }
        });
        findViewById(R.id.login_reset_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
        findViewById(R.id.login_sign_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign out clears the session and closes the screen without a network call.
                userSession.clear();
                finish();
            }
        });
        // Without an extra, a signed-in user with a real account gets MODE_ACCOUNT_DATA and anyone
        // else MODE_REGISTER. An explicit extra always wins.
        setMode(getIntent().getIntExtra(EXTRA_MODE, userSession.isRealAccount() ? MODE_ACCOUNT_DATA : MODE_REGISTER));
    }

    @Override
    public void injectMembers() {
        // Extends this activity's graph with AuthenticationModule, so injection resolves against
        // the app and activity bindings.
        DependencyGraph.activityGraph(this).plus(new AuthenticationModule()).inject(this);
    }

    /**
     * Example: MODE_LOGIN sets the login title, the sign-in button and the "no account" switch
     * text. It hides the confirmation field and shows the reset link.
     */
    private void setMode(int mode) {
        this.mode = mode;
        boolean account = mode == MODE_ACCOUNT_DATA;
        if (account) {
            try {
                // A database failure is only logged; the email label then shows whatever
                // accountEmail already held.
                accountEmail = userSession.getOrLoadCurrentAccount().getEmail();
            } catch (SQLException e) {
                LOG.error("Failed to load the current account", e);
            }
            ((TextView) findViewById(R.id.login_account_email)).setText(accountEmail);
        }
        header.setText(getString(account ? R.string.auth_title_account
                : mode == MODE_LOGIN ? R.string.auth_title_login : R.string.auth_title_register));
        submitButton.setText(account ? R.string.auth_change_password
                : mode == MODE_LOGIN ? R.string.auth_sign_in : R.string.auth_register);
        switchModeButton.setText(mode == MODE_LOGIN ? R.string.auth_no_account : R.string.auth_have_account);
        passwordField.setHint(account ? R.string.auth_current_password : R.string.auth_password);
        show(R.id.login_account_email, account);
        show(R.id.login_email, !account);
        show(R.id.login_new_password, account);
        // Confirmation is shown in register and account modes, the two that check passwordsMatch.
        show(R.id.login_password_confirmation, mode != MODE_LOGIN);
        show(R.id.login_switch_mode, !account);
        show(R.id.login_reset_password, mode == MODE_LOGIN);
        show(R.id.login_sign_out, account);
    }

    private void show(int viewId, boolean visible) {
        findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void submit() {
        // Field texts are read here on the main thread; the background actions capture these final
        // copies instead of touching views.
        final String email = emailField.getText().toString();
        final String password = passwordField.getText().toString();
        final String newPassword = newPasswordField.getText().toString();
        // Each branch validates only when its mode matches. passwordsMatch runs only after the
        // fields are valid, so its dialog never appears alongside field errors.
        if (mode == MODE_LOGIN && inputValid(emailField, passwordField)) {
            runInBackground(new CatchAction() {
                @Override
                public void call() throws Exception {
                    signIn(email, password);
                }
            }, AccountSignInErrorResponse.class, null);
        } else if (mode == MODE_REGISTER && inputValid(emailField, passwordField, confirmationField)
                && passwordsMatch(password)) {
            runInBackground(new CatchAction() {
                @Override
                public void call() throws Exception {
                    // If account creation throws, signIn is skipped and the failure goes to the
                    // error dialog. With no success message, success closes the screen.
                    accountApi.createAccount(AccountRequest.createNewRequest(email, password));
                    signIn(email, password);
                }
            }, AccountChangePasswordErrorResponse.class, null);
        } else if (mode == MODE_ACCOUNT_DATA && inputValid(passwordField, newPasswordField, confirmationField)
                && passwordsMatch(newPassword)) {
            runInBackground(new CatchAction() {
                @Override
                public void call() throws Exception {
                    // The current password comes from passwordField, and the new one is checked
                    // against the confirmation field.
                    accountApi.changePassword(AccountRequest.changePasswordRequest(accountEmail, password, newPassword));
                    // Signing in again keeps the stored identity's password current.
                    userSession.onUserLoggedIn(accountApi.signIn(new AccountSignInRequest(accountEmail, newPassword)), newPassword);
                }
            }, AccountChangePasswordErrorResponse.class, R.string.auth_password_changed);
        }
    }

    /**
     * Only the email is validated. In login mode, success shows a toast and the screen stays open.
     */
    private void resetPassword() {
        final String email = emailField.getText().toString();
        if (inputValid(emailField)) {
            runInBackground(new CatchAction() {
                @Override
                public void call() throws Exception {
                    accountApi.rememberPassword(AccountRequest.rememberPassword(email));
                }
            }, AccountResetPasswordErrorResponse.class, R.string.auth_reset_password_sent);
        }
    }

    /**
     * The fake account's medicines and settings move to the signed-in account. That runs on the
     * main thread: moving a medicine notifies the medicine lists synchronously.
     */
    private void signIn(String email, String password) throws Exception {
        // Read before the session records the login, so this is the id in use before signing in.
        final int fakeAccountId = userSession.getFakeAccountId();
        // The sign-in response and the password go to the session, which returns the signed-in
        // account that receives the medicines.
        final Account signedIn = userSession.onUserLoggedIn(accountApi.signIn(new AccountSignInRequest(email, password)), password);
        userPreferences.clearLastSyncTime();
        // Wraps the data move so the background thread can wait for it and get its exception.
        FutureTask<Void> moveFakeAccountData = new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (Medicine medicine : medicineRepository.findAllOwnedBy(fakeAccountId)) {
                    medicineRepository.changeOwnership(medicine, signedIn);
                }
                Account fakeAccount = accountRepository.findById(fakeAccountId);
                // Settings are merged only when the fake account still exists and has settings.
                if (fakeAccount != null && fakeAccount.getSettings() != null) {
                    AccountSettings settings = userSession.getOrLoadCurrentAccount().getOrCreateSettings();
                    settings.applyAnotherUserSettings(fakeAccount.getSettings());
                    accountRepository.updateSettings(settings);
                }
                return null;
            }
        });
        // get blocks this background thread until the main thread has run the task. A failure
        // comes back as an ExecutionException that runInBackground reports. Calling signIn on the
        // main thread would block forever.
        runOnUiThread(moveFakeAccountData);
        moveFakeAccountData.get();
    }

    /**
     * Every field is checked, with no early exit, so all invalid fields show their error at once.
     * Example: empty email and password mark both and return false.
     */
    private boolean inputValid(ZenviLioEditText... fields) {
        boolean valid = true;
        for (ZenviLioEditText field : fields) {
            // The email field needs a valid address; any other field passes with at least one
            // character.
            boolean fieldValid = field == emailField ? StringUtils.isValidEmail(field.getText()) : field.length() > 0;
            if (fieldValid) {
                field.hideErrorText();
            } else {
                field.showErrorText();
            }
            valid &= fieldValid;
        }
        return valid;
    }

    private boolean passwordsMatch(String password) {
        // Compared with the confirmation field's text. A mismatch shows the dialog and stops the
        // submit.
        boolean match = password.equals(confirmationField.getText().toString());
        if (!match) {
            new MedicineErrorDialog(this).withTitle(R.string.auth_error_title)
                    .withDescription(R.string.auth_passwords_differ).show();
        }
        return match;
    }

    /**
     * Runs the call off the main thread. Back on it, a failure is shown in the error dialog;
     * success shows the message, or closes the screen when there is none.
     */
    private void runInBackground(final CatchAction call, final Class<?> errorType, final Integer successMessage) {
        // Submit stays disabled until the main-thread callback runs, so a second request cannot
        // start meanwhile.
        submitButton.setEnabled(false);
        show(R.id.login_progress, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception failure = null;
                try {
                    // Any exception the call throws is logged and kept, including failures
                    // unwrapped from signIn's task.
                    call.call();
                } catch (Exception e) {
                    LOG.warn("Account request failed", e);
                    failure = e;
                }
                // A final copy, so the main-thread Runnable can read the outcome.
                final Exception error = failure;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitButton.setEnabled(true);
                        show(R.id.login_progress, false);
                        if (error != null) {
                            new MedicineErrorDialog(LoginOrRegisterActivity.this).withTitle(R.string.auth_error_title)
                                    .withDescription(describe(error, errorType)).show();
                        } else if (successMessage != null) {
                            Toast.makeText(LoginOrRegisterActivity.this, successMessage, Toast.LENGTH_LONG).show();
                            // With a message, only account mode closes; a password reset leaves
                            // the screen open.
                            if (mode == MODE_ACCOUNT_DATA) finish();
                        } else {
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The error type is chosen by the caller; registration parses as a change-password response.
     * Example: errors.email ["is taken"] gives the email label, a space, then "is taken". When
     * nothing parses, the generic error is shown. Multiple messages are joined with newlines.
     */
    private String describe(Exception error, Class<?> errorType) {
        Object response = RetrofitUtils.tryParseErrorToClass(error, errorType);
        List<String> messages = new ArrayList<>();
        if (response instanceof AccountSignInErrorResponse && ((AccountSignInErrorResponse) response).error != null) {
            messages.add(((AccountSignInErrorResponse) response).error);
        } else if (response instanceof AccountChangePasswordErrorResponse && ((AccountChangePasswordErrorResponse) response).errors != null) {
            addMessages(messages, R.string.auth_email, ((AccountChangePasswordErrorResponse) response).errors.email);
            addMessages(messages, R.string.auth_current_password, ((AccountChangePasswordErrorResponse) response).errors.current_password);
        } else if (response instanceof AccountResetPasswordErrorResponse && ((AccountResetPasswordErrorResponse) response).errors != null) {
            addMessages(messages, R.string.auth_email, ((AccountResetPasswordErrorResponse) response).errors.email);
        }
        return messages.isEmpty() ? getString(R.string.auth_error_unknown) : TextUtils.join("\n", messages);
    }

    private void addMessages(List<String> messages, int fieldName, List<String> fieldMessages) {
        // A null list adds nothing; each message is prefixed with its field's label.
        if (fieldMessages != null) {
            for (String message : fieldMessages) {
                messages.add(getString(fieldName) + " " + message);
            }
        }
    }
}
