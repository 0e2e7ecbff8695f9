/*
 * Shows a web page below a header whose cancel button finishes the activity. onCreate inflates the
 * layout, wires the header and gives the WebView a client that holds the progress bar.
 * injectMembers injects from the activity graph extended by WebViewsModule. onStart then loads
 * url, so a subclass must set url before onStart runs, in its onCreate.
 */
package com.zenvilio.webviews.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zenvilio.activity.InjectedFragmentActivity;
import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.ServerSettings;
import com.zenvilio.sharedres.HeaderWithCancelButton;
import com.zenvilio.webviews.R;
import com.zenvilio.webviews.WebViewClient;
import com.zenvilio.webviews.WebViewsModule;

import javax.inject.Inject;

/**
 * A header and a WebView. Subclasses set url and the header text in onCreate; the page is loaded
 * in onStart.
 */
public abstract class WebViewActivity extends InjectedFragmentActivity {

    /**
     * Read only in onStart, each time the activity starts.
     */
    protected String url;
    protected HeaderWithCancelButton header;
    private WebView webView;

    @Inject ServerSettings serverSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);

        header = (HeaderWithCancelButton) findViewById(R.id.web_view_header);
        header.setCancelListener(new HeaderWithCancelButton.OnCancelListener() {
            @Override
            public void cancelRequested(HeaderWithCancelButton headerWithCancelButton) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient((ProgressBar) findViewById(R.id.web_view_progress)));
    }

    @Override
    public void injectMembers() {
        // Builds a new child graph of the activity graph on each call and injects serverSettings
        // from it.
        DependencyGraph.activityGraph(this).plus(new WebViewsModule()).inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the page is loaded again whenever the activity comes back to the
        // foreground.
        webView.loadUrl(url);
    }
}
