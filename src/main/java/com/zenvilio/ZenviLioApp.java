/*
 * Application entry point. On start it configures the default font, Joda time zone data and cookie
 * persistence. It then registers the app's Dagger modules and injects its own fields. Finally it
 * uses two injected services to schedule seasonal reminders and run the FAQ store. On termination
 * it disposes the changes observer and the notifications persister.
 */
package com.zenvilio;

import android.app.Application;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.zenvilio.activity.ActivityTrackingModule;
import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.SharedCoreModule;
import com.zenvilio.core.cookies.PersistentCookieStore;
import com.zenvilio.core.sync.LocalEntityChangesObserver;
import com.zenvilio.faq.FaqRemoteClientModule;
import com.zenvilio.faq.FaqStore;
import com.zenvilio.notifications.MedicineNotificationsPersister;
import com.zenvilio.notifications.NotificationsModule;
import com.zenvilio.notifications.SeasonalReminderSetup;

import javax.inject.Inject;

import net.danlew.android.joda.JodaTimeAndroid;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ZenviLioApp extends Application {

    @Inject
    LocalEntityChangesObserver changesObserver;

    @Inject
    MedicineNotificationsPersister notificationsPersister;

    @Inject
    FaqStore faqStore;

    @Inject
    SeasonalReminderSetup seasonalReminderSetup;

    @Override public void onCreate() {
        // setup the fonts to use by default
        super.onCreate();

        // Runs before any activity exists, so that the wrappers in InjectedFragmentActivity can
        // apply this font.
        CalligraphyConfig.initDefault(getResources().getString(R.string.HelveticaNueLtPro_Cn));

        JodaTimeAndroid.init(this);

        // intercept the cookies, and save them
        PersistentCookieStore.configureCookieManager(this);

        // Every module has to be registered before appGraph() is built and used in the inject call
        // below.
        DependencyGraph.registerAppModule(new SharedCoreModule(this));
        DependencyGraph.registerAppModule(new SettingsModule());
        DependencyGraph.registerAppModule(new ActivityBindingModule());
        DependencyGraph.registerAppModule(new ActivityTrackingModule());
        DependencyGraph.registerAppModule(new NotificationsModule());
        DependencyGraph.registerAppModule(new AppModule());
        DependencyGraph.registerAppModule(new FaqRemoteClientModule());
        // Fills the four @Inject fields. Until this call they are null, so the calls that follow
        // depend on this order.
        DependencyGraph.appGraph().inject(this);

        // Runs on every process start after injection.
        seasonalReminderSetup.setSeasonalReminderAlarms();
        faqStore.run();

        AdWordsConversionReporter.reportWithConversionId(getApplicationContext(),
                "YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "0", true);
    }

    @Override public void onTerminate() {
        // Releases the injected observers. This assumes onCreate finished its inject call,
        // otherwise these fields are null.
        changesObserver.dispose();
        notificationsPersister.dispose();
        super.onTerminate();
    }
}
