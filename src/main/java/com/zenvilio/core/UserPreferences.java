/*
 * Keeps the last sync time per account in SharedPreferences, keyed by the current account id, so
 * each account reads and writes its own value.
 */
package com.zenvilio.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class UserPreferences {
	private static final String LAST_SYNC_TIME = "last sync time for user id: ";
	private final CurrentAccountIdProvider idProvider;
	private final SharedPreferences preferences;

	@Inject
	public UserPreferences(CurrentAccountIdProvider idProvider, SharedPreferences preferences) {
		this.idProvider = idProvider;
		this.preferences = preferences;
	}

	public DateTime getLastSyncTime() {
		// Used when nothing is stored or the stored string is empty; it is built in the default
		// time zone.
		DateTime lastSyncTime = new DateTime(2000, 1, 1, 0, 0);

		String lastSyncTimeString = preferences.getString(lastSyncTimeKey(), null);
		if (!TextUtils.isEmpty(lastSyncTimeString))
			lastSyncTime = DateTime.parse(lastSyncTimeString);

		return lastSyncTime;
	}

	/**
	 * Built fresh on each call so it follows the current account; for example, account 42 gives
	 * "last sync time for user id: 42".
	 */
	private String lastSyncTimeKey() {
		return LAST_SYNC_TIME + idProvider.getAccountId();
	}

	public void clearLastSyncTime() {
		preferences.edit().remove(lastSyncTimeKey()).commit();
	}

	/**
	 * Written as DateTime's ISO text, the form DateTime.parse reads back in getLastSyncTime.
	 */
	public void storeLastSyncTime(DateTime newSyncTime) {
		preferences.edit().putString(lastSyncTimeKey(), newSyncTime.toString()).apply();
	}
}
