/*
 * Checks what creating the application leaves behind. Robolectric creates it before the test runs:
 * the FAQ store and changes observer are set, six alarms are scheduled with the AlarmManager, and
 * faqs.json is in the cache directory.
 */
package com.zenvilio;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZenviLioAppTest extends AppTestCase {

    @Test
    public void appStartsWithGraphSeasonalAlarmsAndFaqCache() {
        ZenviLioApp app = (ZenviLioApp) RuntimeEnvironment.getApplication();

        assertNotNull(app.faqStore);
        assertNotNull(app.changesObserver);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Counts every alarm the shadow AlarmManager recorded during application start.
        assertEquals(6, shadowOf(alarmManager).getScheduledAlarms().size());
        assertTrue(new File(app.getCacheDir(), "faqs.json").exists());
    }
}
