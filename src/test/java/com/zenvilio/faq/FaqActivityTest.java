/*
 * Tests the FAQ screen and FaqStore under Robolectric, against a local HTTP server started once
 * per class. settledFaq waits until the app has replaced the cached faqs.json with the server's
 * copy and parses that copy, so the screen test compares the list with exactly what is on disk.
 * openFaq reaches FaqActivity through the navigator's showFaq, as the app does. The other tests
 * drive FaqStore directly with a callback they control, then inspect the cache file.
 */
package com.zenvilio.faq;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.io.ByteStreams;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.zenvilio.AppTestCase;
import com.zenvilio.core.ActivityNavigator;
import com.zenvilio.core.DependencyGraph;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FaqActivityTest extends AppTestCase {

    private final Context app = RuntimeEnvironment.getApplication();
    private final File cachedFaq = new File(app.getCacheDir(), "faqs.json");

    private FaqActivity openFaq() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(DependencyGraph.activityGraph(host).get(ActivityNavigator.class).showFaq());
        // Building from the intent the host started gives FaqActivity whatever extras showFaq put
        // into it.
        return Robolectric.buildActivity(FaqActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String read(InputStream in) throws IOException {
        try {
            // The stream is closed in finally, so a read that throws, as in the broken-download
            // test, still releases it.
            return new String(ByteStreams.toByteArray(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    @BeforeClass
    public static void startServer() {
        LocalServer.startOnce();
    }

    /** The app start replaces the cached faqs.json (seeded from the assets) with the server's copy: wait for that. */
    private List<FaqItem> settledFaq() throws Exception {
        String expected = read(new URL("http://127.0.0.1:8787/faqs").openStream());
        // Polls at most 100 times with 100 ms sleeps, about 10 s, idling the main looper on each
        // pass so the app's posted callbacks can write the file; the assert below fails if the two
        // never matched.
        for (int i = 0; i < 100 && !expected.equals(read(new FileInputStream(cachedFaq))); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(expected, read(new FileInputStream(cachedFaq)));
        // The anonymous TypeToken subclass keeps the generic type List<FaqItem> for Gson.
        return new Gson().fromJson(expected, new TypeToken<List<FaqItem>>() {}.getType());
    }

    /**
     * A collapsed group shows the open-accordion icon; once the click expands group 0, its child
     * shows the answer and a newly built group view shows the close-accordion icon.
     */
    @Test
    public void showsTheQuestionsOfTheFaqFileAndExpandsOne() throws Exception {
        List<FaqItem> faq = settledFaq();
        ExpandableListView list = (ExpandableListView) openFaq().findViewById(R.id.faq_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        assertEquals(faq.size(), adapter.getGroupCount());
        View question = adapter.getGroupView(0, false, null, list);
        assertEquals(faq.get(0).getQuestion(), ((TextView) question.findViewById(R.id.question_row_text)).getText().toString());

        ImageView icon = (ImageView) question.findViewById(R.id.question_row_image);
        assertEquals(R.drawable.icon_open_accordion, shadowOf(icon.getDrawable()).getCreatedFromResId());

        list.performItemClick(question, 0, adapter.getGroupId(0));

        assertTrue(list.isGroupExpanded(0));
        View answer = adapter.getChildView(0, 0, true, null, list);
        assertEquals(faq.get(0).getAnswer(), ((TextView) answer.findViewById(R.id.answer_row_text)).getText().toString());
        icon = (ImageView) adapter.getGroupView(0, true, null, list).findViewById(R.id.question_row_image);
        assertEquals(R.drawable.icon_close_accordion, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * The body yields the 13 bytes of a JSON prefix, then throws on the next read like a
     * connection cut mid-transfer, under status 200 and length -1 for an unknown size. The
     * callback hands this response to success at once, so run() handles it synchronously and the
     * file can be compared right after.
     */
    @Test
    public void aDownloadThatBreaksOffKeepsTheCachedFaq() throws Exception {
        String cached = read(new FileInputStream(cachedFaq));
        final InputStream body = new SequenceInputStream(new ByteArrayInputStream("[{\"question\":".getBytes("UTF-8")),
                new InputStream() {
                    @Override public int read() throws IOException { throw new IOException("Connection reset"); }
                });
        final Response response = new Response("http://127.0.0.1:8787/faqs", 200, "OK", new ArrayList<Header>(), new TypedInput() {
            @Override public String mimeType() { return "application/json"; }
            @Override public long length() { return -1; }
            @Override public InputStream in() { return body; }
        });
        new FaqStore(callback -> callback.success(response, response), app).run();
        assertEquals(cached, read(new FileInputStream(cachedFaq)));
    }

    /**
     * With the file deleted and a callback that never answers, run() has to create the file before
     * three reads; /proc/self/fd lists this process's open handles, compared by canonical path,
     * and none may still point at the file.
     */
    @Test
    public void seedingAndReadingTheFaqLeaveNoFileOpen() throws Exception {
        FaqStore store = new FaqStore(callback -> { }, app);
        cachedFaq.delete();
        store.run();
        for (int i = 0; i < 3; i++)
            store.getFaqItems();
        int open = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) // Linux: this process's open files
            if (fd.getCanonicalFile().equals(cachedFaq.getCanonicalFile()))
                open++;
        assertEquals(0, open);
    }

    @Test
    public void saysSoWhenTheFaqCannotBeRead() {
        cachedFaq.delete();
        cachedFaq.mkdir(); // a directory can neither be read nor copied over

        FaqActivity faq = openFaq();

        assertEquals(View.VISIBLE, faq.findViewById(R.id.faq_unavailable_text).getVisibility());
        assertEquals(View.GONE, faq.findViewById(R.id.faq_list).getVisibility());
    }
}
