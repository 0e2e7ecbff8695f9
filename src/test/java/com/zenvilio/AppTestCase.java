package com.zenvilio;

import android.support.v4.content.LocalBroadcastManager;

import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.metadata.MedicineMetadataDatabase;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric creates ZenviLioApp anew for every test, and its onCreate registers the modules in
 * the process-wide DependencyGraph: each test drops that graph when it ends, the process-wide
 * LocalBroadcastManager with the test's receivers, and the flag that the seed metadata database was
 * copied (the next test has a fresh data directory).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @After
    public void resetDependencyGraph() {
        DependencyGraph.reset();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(MedicineMetadataDatabase.class, "alreadyCopied", false);
    }
}
