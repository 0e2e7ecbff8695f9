/*
 * Data holder: an errors object carrying a list of email messages.
 */
package com.zenvilio.core.account;

import java.util.List;

public class AccountResetPasswordErrorResponse {
    public ResetPasswordErrors errors;

    public class ResetPasswordErrors {
        public List<String> email;

    }
}
