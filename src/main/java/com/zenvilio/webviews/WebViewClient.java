/*
 * Shows a progress bar while a web view page loads and hides it when loading ends, by overriding
 * the page-started and page-finished callbacks.
 */
package com.zenvilio.webviews;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebViewClient extends android.webkit.WebViewClient {

    private final static Logger LOG = LoggerFactory.getLogger(WebViewClient.class);

    /**
     * Set by the constructor and dereferenced in both callbacks, so it has to be non-null.
     */
    private ProgressBar progressBar;

    public WebViewClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LOG.debug("starting page");
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LOG.debug("page loaded.");
        // GONE, unlike INVISIBLE, also gives up the bar's layout space.
        progressBar.setVisibility(View.GONE);
    }
}
