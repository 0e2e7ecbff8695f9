/*
 * Accepts only non-null, non-empty text that wholly matches Android's EMAIL_ADDRESS pattern.
 */
package com.zenvilio.sharedres.utils;

import android.util.Patterns;

public class StringUtils {

    public static boolean isValidEmail(CharSequence target) {
        return target != null && target.length() != 0 && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
