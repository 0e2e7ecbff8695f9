/*
 * Data holder for a single public, mutable error string.
 */
package com.zenvilio.core.account;

public class AccountSignInErrorResponse {

    public String error;

}
