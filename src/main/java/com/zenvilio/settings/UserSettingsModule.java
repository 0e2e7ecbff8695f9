package com.zenvilio.settings;

import android.app.Activity;

import dagger.Module;

/**
 * Per-screen module of the settings screen and its family members dialog; the rest comes from the
 * activity graph.
 */
@Module(complete = false, injects = {UserSettingsActivity.class, FamilyMembersSettingsDialog.class})
public class UserSettingsModule {
	private final Activity activity;

	public UserSettingsModule(Activity activity) {
		this.activity = activity;
	}
}
