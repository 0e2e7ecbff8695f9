/*
 * Each show method opens one screen. The boolean variants return a value to the caller, while the
 * void methods start a screen or animate finishing the current one.
 */
package com.zenvilio.core;

import java.util.UUID;

/**
 * Public interface for navigation between activities
 */
public interface ActivityNavigator {

	boolean showHomeFromMenu();

	boolean showAddMedicineFromMenu();

	boolean showLogin();

	boolean showRegister();

	boolean showAccountData();

	boolean showSync();

	boolean showSettings();

	void showAddMedicine();

	void showDetailsActivityForMedicine(UUID medicineId);

	void animateCurrentActivityFinish();

	boolean showNotifications();

	boolean showImpressum();

	boolean showFaq();

	boolean showTermsOfUse();
}
