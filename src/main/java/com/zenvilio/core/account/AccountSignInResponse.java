/*
 * Data holder pairing a numeric id with an email string.
 */
package com.zenvilio.core.account;

public class AccountSignInResponse {
    public int id;
    public String email;
}
