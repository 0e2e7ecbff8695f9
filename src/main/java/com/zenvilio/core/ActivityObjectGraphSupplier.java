/*
 * Supplies a Dagger ObjectGraph used to inject activity-scoped objects.
 */
package com.zenvilio.core;

import dagger.ObjectGraph;

public interface ActivityObjectGraphSupplier {

	ObjectGraph getGraph();
}
