/*
 * Base activity that applies the Calligraphy font wrapper to its context, injects its members
 * after creation, and forwards resume and pause events to an injected ActivityLifecycleListener.
 * Subclasses implement injectMembers to perform the actual injection.
 */
package com.zenvilio.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import javax.inject.Inject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class InjectedFragmentActivity extends FragmentActivity {
    @Inject ActivityLifecycleListener activityLifecycleListener;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens after super.onCreate and before onResume, so the listener is set by
        // the time onResume uses it.
        injectMembers();
    }

    @Override protected void onResume() {
        super.onResume();
        // Calls the listener after the framework's resume. If injectMembers did not set the field,
        // this throws a NullPointerException.
        activityLifecycleListener.onResumed(this);
    }

    @Override protected void onPause() {
        super.onPause();
        activityLifecycleListener.onPaused(this);
    }

    /**
     * Must fill activityLifecycleListener, because onResume and onPause call it without a null
     * check.
     */
    public abstract void injectMembers();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context makes the default font configured in ZenviLioApp apply
        // to this activity's views.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }
}
