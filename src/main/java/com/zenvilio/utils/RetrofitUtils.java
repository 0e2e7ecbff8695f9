/*
 * Tries to read the response body of a failed Retrofit call and map its JSON onto a class the
 * caller supplies. The raw body text is logged in every case, and null comes back for other
 * exception types or any read or parse failure.
 */
package com.zenvilio.utils;

import com.google.gson.Gson;

import java.io.InputStream;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RetrofitError;

public class RetrofitUtils {

    private final static Logger LOG = LoggerFactory.getLogger("RetrofitUtils");

    public static <T> T tryParseErrorToClass(Exception ex, Class<T> clazz) {
        T result = null;
        String responseBodyText = null;
        // Other exception types skip parsing, so both the result and the logged text stay null.
        if (ex instanceof RetrofitError) {
            try {
                RetrofitError retrofitError = (RetrofitError) ex;
                // A missing response or body throws here and is caught below, which leaves result
                // null.
                responseBodyText = convertStreamToString(retrofitError.getResponse().getBody().in());
                result = new Gson().fromJson(responseBodyText, clazz);
            } catch (Exception e) {
                LOG.info(e.getMessage());
            }
        }

        LOG.error(responseBodyText);

        return result;
    }

    static String convertStreamToString(InputStream is) {
        // The \\A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token, and an empty stream yields "".
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
