package com.zenvilio;

import android.app.AlarmManager;
import android.content.Context;

import com.zenvilio.core.DependencyGraph;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZenviLioAppTest {

    @After
    public void resetGraph() {
        DependencyGraph.reset();
    }

    @Test
    public void appStartsWithGraphSeasonalAlarmsAndFaqCache() {
        ZenviLioApp app = (ZenviLioApp) RuntimeEnvironment.getApplication();

        assertNotNull(app.faqStore);
        assertNotNull(app.changesObserver);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(6, shadowOf(alarmManager).getScheduledAlarms().size());
        assertTrue(new File(app.getCacheDir(), "faqs.json").exists());
    }
}
