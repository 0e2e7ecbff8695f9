/*
 * Web view screen whose address joins the server base address, a slash and the terms_of_service
 * string resource, and whose header shows the terms_of_use string.
 */
package com.zenvilio.webviews.activity;

import android.os.Bundle;

import com.zenvilio.webviews.R;

public class TermsOfUseActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = serverSettings.getBaseServerAddress() + "/" + getString(R.string.terms_of_service);
        header.setText(getString(R.string.terms_of_use));
    }
}
