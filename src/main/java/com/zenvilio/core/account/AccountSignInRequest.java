/*
 * Wraps an email and password in a nested account record whose remember-me flag is fixed to true;
 * every field is final once constructed.
 */
package com.zenvilio.core.account;

public class AccountSignInRequest {

    final AccountData account;

    public AccountSignInRequest(String email, String password) {
        this.account = new AccountData(email, password);
    }

    class AccountData {
        final String email;
        final String password;
        final boolean rememberMe = true;

        public AccountData(String email, String password) {

            this.email = email;
            this.password = password;
        }
    }
}
