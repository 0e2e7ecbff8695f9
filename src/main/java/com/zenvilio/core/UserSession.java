/*
 * Tracks which account is active and caches its Account record; it is shared as a singleton
 * through the account-id and identity provider interfaces. The id comes from the stored
 * UserIdentity at construction or from onUserLoggedIn, and falls back to the fake id -1 when there
 * is no identity or it is cleared. setAccountId is the only place the id changes: it drops a
 * cached Account that no longer matches and fires accountIdChanged. getOrLoadCurrentAccount
 * reloads the cache lazily under the same lock.
 */
package com.zenvilio.core;

import com.zenvilio.core.account.AccountSignInResponse;
import com.zenvilio.core.account.UserIdentity;
import com.zenvilio.core.cookies.PersistentCookieStore;
import com.zenvilio.events.Event;
import com.zenvilio.events.StandardEvent;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class UserSession implements CurrentAccountIdProvider, CurrentAccountIdentityProvider {
	private static final Logger LOG = LoggerFactory.getLogger("UserSession");
	private static final Object ACCOUNT_LOCK = new Object();
	private final int FAKE_ACCOUNT_ID;
	private final GlobalPreferences globalPreferences;
	private final AccountAndSettingsRepository repository;
	/**
	 * Volatile so getAccountId and isRealAccount can read it without taking the lock.
	 */
	private transient volatile int accountId;
	private transient volatile Account currentAccount;
	private StandardEvent accountIdChanged;

	@Inject
	public UserSession(GlobalPreferences globalPreferences,
			AccountAndSettingsRepository repository) {
		FAKE_ACCOUNT_ID = -1;
		this.globalPreferences = globalPreferences;
		this.repository = repository;
		this.accountIdChanged = new StandardEvent();

		// accountId still holds 0 here, so a first set to any nonzero id, such as the fake -1,
		// counts as a change and fires accountIdChanged.
		UserIdentity identity = getStoredIdentity();
		if (identity != null) {
			setAccountId(identity.getAccountId());
		} else
			setAccountToFake();
	}

	public int getFakeAccountId() {
		return FAKE_ACCOUNT_ID;
	}

	/**
	 * The account row and the identity, password included, are stored before the id switches, so
	 * the repository already holds the account when accountIdChanged fires.
	 */
	public Account onUserLoggedIn(AccountSignInResponse response, String password) throws SQLException {
		Account account = new Account(response.id, response.email);
		repository.addOrUpdateAccount(account);

		UserIdentity userIdentity = new UserIdentity(response.id, response.email, password);
		globalPreferences.storeUserIdentity(userIdentity);
		setAccountId(response.id);

		return account;
	}

	private void setAccountToFake() {
		setAccountId(FAKE_ACCOUNT_ID);
	}

	@Override
	public void clearAccountIdentity() {
		globalPreferences.storeUserIdentity(null);
		setAccountToFake();
	}

	@Override
	public UserIdentity getStoredIdentity() {
		return globalPreferences.getStoredUserIdentity();
	}

	@Override
	public int getAccountId() {
		return accountId;
	}

	void setAccountId(int accountId) {
		int oldAccountId = this.accountId;

		synchronized (ACCOUNT_LOCK) {
			this.accountId = accountId;
			if (currentAccount != null && !currentAccount.idEquals(accountId))
				currentAccount = null;
		}

		// Fired outside the lock and only on a real change; setting the same id again is silent.
		if (oldAccountId != accountId)
			accountIdChanged.fire();
	}

	public Account getOrLoadCurrentAccount() throws SQLException {
		Account result;
		synchronized (ACCOUNT_LOCK) {
			if (currentAccount == null)
				currentAccount = findStoredOrCreateFake();

			result = currentAccount;
		}
		return result;
	}

	public Account findStoredOrCreateFake() throws SQLException {
		Account result = repository.findById(accountId);
		// A missing real account yields null; only the fake account is created on demand.
		if (result == null && isFakeAccount())
			result = repository.add(createFakeAccount());
		return result;
	}

	public boolean isFakeAccount() {
		return !isRealAccount();
	}

	private Account createFakeAccount() {
		return new Account(FAKE_ACCOUNT_ID, "fake.account@zenvilio.com");
	}

	@Override
	public boolean isRealAccount() {
		return accountId != FAKE_ACCOUNT_ID;
	}

	@Override
	public Event getAccountIdChanged() {
		return accountIdChanged;
	}

	public void clear() {
		PersistentCookieStore.getInstance().removeAll();
		clearAccountIdentity();
	}
}
