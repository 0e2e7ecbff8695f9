/*
 * Data holder: an errors object carrying message lists for email and current_password.
 */
package com.zenvilio.core.account;

import java.util.List;

public class AccountChangePasswordErrorResponse {

    public ChangeAccountDataErrors errors;

    public class ChangeAccountDataErrors {
        public List<String> email;
        public List<String> current_password;
    }
}
