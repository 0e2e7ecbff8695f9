/*
 * Holds one process-wide Dagger graph. Modules are registered first, then the application graph is
 * built lazily on first request and injects this holder. Activity graphs extend the application
 * graph with a module made by the injected factory. Once the application graph exists, no module
 * can be registered until reset replaces the holder.
 */
package com.zenvilio.core;

import android.app.Activity;

import dagger.ObjectGraph;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Responsible for providing object graph for application scope and objects with different lifetime.
 *
 * Add modules to resetWithAppModules chain before using object graphs with injection.
 */
public class DependencyGraph {

	/**
	 * reset replaces this holder, discarding the built graph and every registered module.
	 */
	private static DependencyGraph graph = new DependencyGraph();

	private ObjectGraph appGraph;
	private ArrayList<Object> appModules = new ArrayList<>();

	public static void registerAppModule(Object module) {
		graph.addAppModule(module);
	}

	public static void reset() {
		graph = new DependencyGraph();
	}

	public static void resetWithAppModules(Object... modules) {
		reset();
		for (Object module : modules) {
			registerAppModule(module);
		}
	}

	public static synchronized ObjectGraph appGraph() {
		return graph.getAppGraph();
	}

	public static ObjectGraph activityGraph(Activity activity) {
		return graph.createActivityGraph(activity);
	}

	private ObjectGraph createActivityGraph(Activity activity) {
		// activityModuleFactory stays null until the graph is built and injects this object, and
		// calling appGraph() first ensures that has happened.
		return appGraph().plus(activityModuleFactory.createModule(activity));
	}

	private void addAppModule(Object module) {
		assertAppGraphIsEmpty();
		// The duplicate check uses the module's equals, so registering an equal module a second
		// time throws.
		if (appModules.contains(module)) {
			throw new IllegalArgumentException("Module " + module + " is already registered");
		}
		appModules.add(module);
	}

	private void assertAppGraphIsEmpty() {
		if (appGraph != null) {
			throw new IllegalStateException("Trying to register module after application object graph was created");
		}
	}

	public synchronized ObjectGraph getAppGraph() {
		if (appGraph == null) {
			appGraph = ObjectGraph.create(appModules.toArray());
			appGraph.inject(this);
		}
		return appGraph;
	}

	@Inject ActivityModuleFactory activityModuleFactory;
}
