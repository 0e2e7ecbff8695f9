package com.zenvilio;

import android.support.v4.content.LocalBroadcastManager;

import com.zenvilio.core.DependencyGraph;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric creates ZenviLioApp anew for every test, and its onCreate registers the modules in
 * the process-wide DependencyGraph: each test drops that graph when it ends, and the process-wide
 * LocalBroadcastManager with the previous test's receivers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @After
    public void resetDependencyGraph() {
        DependencyGraph.reset();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }
}
