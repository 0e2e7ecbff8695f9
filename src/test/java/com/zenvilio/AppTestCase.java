package com.zenvilio;

import com.zenvilio.core.DependencyGraph;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric creates ZenviLioApp anew for every test, and its onCreate registers the modules in
 * the process-wide DependencyGraph: each test drops that graph when it ends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @After
    public void resetDependencyGraph() throws Exception {
        DependencyGraph.reset();
        // The support library's LocalBroadcastManager is a static singleton too: without this, an
        // earlier test's receivers (a home list left open) get the next test's broadcasts.
        java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
