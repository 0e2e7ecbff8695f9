/*
 * Robolectric tests for the screens that show web pages. A plain host asks the ActivityNavigator
 * for each screen, and the screen is built from the intent the host started. The tests then check
 * the URL the screen's WebView was asked to load and the header title. The terms test also fetches
 * its URL from the local server and runs the WebView client's page callbacks by hand to watch the
 * progress view.
 */
package com.zenvilio.webviews;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvilio.AppTestCase;
import com.zenvilio.core.ActivityNavigator;
import com.zenvilio.core.DependencyGraph;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewsTest extends AppTestCase {

    private Activity host() {
        // A new, fully set-up host is made on each call, so no started intents carry over between
        // tests.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String header(Activity screen) {
        return ((TextView) screen.findViewById(R.id.header_with_cancel_button_title)).getText().toString();
    }

    @Test
    public void termsOfUseLoadsTheServersTermsPageWhileShowingProgress() throws Exception {
        Activity host = host();
        assertTrue(DependencyGraph.activityGraph(host).get(ActivityNavigator.class).showTermsOfUse());
        Activity terms = Robolectric.buildActivity(com.zenvilio.webviews.activity.TermsOfUseActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        ShadowWebView webView = shadowOf((WebView) terms.findViewById(R.id.web_view));
        // The terms URL points at the local server on port 8787.
        assertEquals("http://127.0.0.1:8787/terms_of_service", webView.getLastLoadedUrl());
        // startOnce starts the server at most once per JVM and returns the same instance on later
        // calls.
        LocalServer.startOnce();
        HttpURLConnection page = (HttpURLConnection) new URL(webView.getLastLoadedUrl()).openConnection();
        assertEquals(200, page.getResponseCode());
        // startsWith is used because the local server sends the type with a charset suffix,
        // "text/html; charset=utf-8".
        assertTrue(page.getContentType().startsWith("text/html"));
        assertEquals("Terms of use", header(terms));

        View progress = terms.findViewById(R.id.web_view_progress);
        WebView view = (WebView) terms.findViewById(R.id.web_view);
        // Robolectric's WebView fetches nothing, so the client's start and finish callbacks are
        // called directly to drive the progress view.
        webView.getWebViewClient().onPageStarted(view, webView.getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        webView.getWebViewClient().onPageFinished(view, webView.getLastLoadedUrl());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void impressumAsksForItsPage() {
        Activity host = host();
        assertTrue(DependencyGraph.activityGraph(host).get(ActivityNavigator.class).showImpressum());
        Activity impressum = Robolectric.buildActivity(com.zenvilio.webviews.activity.ImpressumActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // Only the requested URL is checked; this test makes no request to it.
        assertEquals("http://www.vendor.example/service/impressum/",
                shadowOf((WebView) impressum.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Imprint", header(impressum));
    }
}
