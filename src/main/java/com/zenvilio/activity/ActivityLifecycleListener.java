/*
 * Callback pair that InjectedFragmentActivity invokes from its onResume and onPause, passing
 * itself.
 */
package com.zenvilio.activity;

import android.app.Activity;

public interface ActivityLifecycleListener {
    void onResumed(Activity activity);
    void onPaused(Activity activity);
}
