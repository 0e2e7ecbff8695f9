/*
 * Holds an account id, email and password, and turns the email and password into a sign-in
 * request.
 */
package com.zenvilio.core.account;

public class UserIdentity {
    int accountId;
    String email;
    String password;

    UserIdentity() {}

    public UserIdentity(int id, String email, String password) {
        this.accountId = id;
        this.email = email;
        this.password = password;
    }

    public int getAccountId() {
        return this.accountId;
    }

    @Override
    public String toString() {
        // Leaves the password out, so printing an identity shows only the email and id.
        return "UserIdentity{" +
                "email='" + email + '\'' +
                ", accountId=" + accountId +
                '}';
    }

    public AccountSignInRequest createSignInRequest() {
        return new AccountSignInRequest(this.email, this.password);
    }
}
