/*
 * Stores app-wide values in SharedPreferences: the last metadata sync time as epoch milliseconds
 * and the user identity as a Gson JSON string. Every write goes through apply(), which updates
 * memory at once and writes to disk in the background. If a stored identity fails to parse, the
 * read logs a warning, removes the entry and returns null, so the next read finds no value instead
 * of failing again.
 */
package com.zenvilio.core;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenvilio.core.account.UserIdentity;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class GlobalPreferences {

	private static final String METADATA_LAST_SYNC_TIME = "metadata last sync time";
	private static final Logger LOG = LoggerFactory.getLogger(GlobalPreferences.class);
	private static final String STORED_USER_IDENTITY = "user identity";
	private SharedPreferences sharedPreferences;

	@Inject
	public GlobalPreferences(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}
	public Date getLastMetadataSyncTime() {
		long lastSyncTimeMillis = sharedPreferences.getLong(METADATA_LAST_SYNC_TIME, 0);
		// 0 is the default for a missing key, so "never synced" comes back as null; a stored time
		// of exactly the epoch also reads as null.
		return lastSyncTimeMillis == 0? null : new Date(lastSyncTimeMillis);
	}

	public void setLastMetadataSyncTime(Date lastUpdateTime) {
		// Dereferences lastUpdateTime, so the argument must not be null.
		sharedPreferences.edit().putLong(METADATA_LAST_SYNC_TIME, lastUpdateTime.getTime())
				.apply();
	}

	public UserIdentity getStoredUserIdentity() {
		UserIdentity result;
		String userIdentityJson = sharedPreferences.getString(STORED_USER_IDENTITY, null);
		if (userIdentityJson == null) {
			result = null;
		} else {
			try {
				result = new Gson().fromJson(userIdentityJson, UserIdentity.class);
			} catch (Exception ex) {
				LOG.warn("Failed to read store user identity ", ex);
				clearStoredIdentity();
				result = null;
			}
		}
		return result;
	}

	private void clearStoredIdentity() {
		LOG.debug("Clearing stored identity");
		sharedPreferences.edit().remove(STORED_USER_IDENTITY).apply();
	}

	public void storeUserIdentity(UserIdentity userIdentity) {
		String userIdentitySerialized = null;
		if (userIdentity != null) {
			userIdentitySerialized = new Gson().toJson(userIdentity);
		}
		// In SharedPreferences, putString with a null value removes the key, so storing null
		// clears the identity.
		sharedPreferences.edit().putString(STORED_USER_IDENTITY, userIdentitySerialized).apply();
	}
}
