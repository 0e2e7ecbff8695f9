/*
 * Builds a request holding one nested account record, filled by three static factories through a
 * single private constructor. The change form sets the current password, the new password and a
 * matching confirmation. The create form leaves the current password null. The email-only form
 * leaves all three passwords null.
 */
package com.zenvilio.core.account;

public class AccountRequest {

    ChangePasswordData account;

    private AccountRequest(String email, String oldPassword, String newPassword) {
        this.account = new ChangePasswordData();
        this.account.currentPassword = oldPassword;
        this.account.password = newPassword;
        // The confirmation always copies the new password, so the two can never differ.
        this.account.passwordConfirmation = newPassword;
        this.account.email = email;
    }

    public static AccountRequest changePasswordRequest(String username, String oldPassword, String newPassword) {
        return new AccountRequest(username, oldPassword, newPassword);
    }

    public static AccountRequest createNewRequest(String username, String password) {
        return new AccountRequest(username, null, password);
    }

    public static AccountRequest rememberPassword(String username) {
        return new AccountRequest(username, null, null);
    }

    class ChangePasswordData {
        public String email;
        String currentPassword;
        String password;
        String passwordConfirmation;
    }
}
