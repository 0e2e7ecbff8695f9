/*
 * Web view screen that, after the base class setup, sets a fixed page address and shows the
 * impressum string as its header.
 */
package com.zenvilio.webviews.activity;

import android.os.Bundle;

import com.zenvilio.webviews.R;

public class ImpressumActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = "http://www.vendor.example/service/impressum/";
        header.setText(getString(R.string.impressum));
    }
}
