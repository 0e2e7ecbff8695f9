package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad service's conversion tracking SDK, which no registry here serves and whose
 * service can't be reached: it only logs the report it would send.
 */
public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label, String value,
                                              boolean repeatable) {
        Log.i("AdWordsConversion", "conversion " + conversionId + "/" + label + " value " + value
                + (repeatable ? " (repeatable)" : "") + " not sent: stand-in");
    }
}
