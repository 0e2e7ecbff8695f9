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
    public void resetDependencyGraph() {
        DependencyGraph.reset();
    }
}
