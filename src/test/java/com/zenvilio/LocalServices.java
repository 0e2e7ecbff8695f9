package com.zenvilio;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.zenvilio.core.metadata.MedicineMetadataSyncService;
import com.zenvilio.core.sync.SyncService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's bindService creates no service and hands out no binder: this creates the app's
 * local services, as Android does on BIND_AUTO_CREATE, and lets bindService hand out their binders.
 */
public class LocalServices {
    public static void makeBindable() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> serviceClass : Arrays.asList(SyncService.class, MedicineMetadataSyncService.class)) {
            Service service = Robolectric.setupService(serviceClass);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, serviceClass),
                    new ComponentName(app, serviceClass), service.onBind(null));
        }
    }
}
