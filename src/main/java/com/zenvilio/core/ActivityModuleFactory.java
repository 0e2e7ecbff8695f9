/*
 * Builds the per-activity module that DependencyGraph adds onto the application graph.
 */
package com.zenvilio.core;

import android.app.Activity;

public interface ActivityModuleFactory {

	Object createModule(Activity activity);
}
