package com.zenvilio.core;

import com.google.common.base.Supplier;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.zenvilio.core.sync.SyncedEntityChangedLocallyEvent;
import com.zenvilio.events.BroadcastEvents;

import java.sql.SQLException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountAndSettingsRepository {

	private static final Logger LOG = LoggerFactory.getLogger("AccountAndSettingsRepository");

	private final BroadcastEvents events;
	private final Supplier<Dao<Account, Integer>> accountDao;
	private final Supplier<Dao<AccountSettings, Object>> settingsDao;

	@Inject
	public AccountAndSettingsRepository(@ForZenviLio DatabaseEngine databaseEngine, BroadcastEvents events) {
		this.events = events;
		accountDao = databaseEngine.createDaoSupplier(Account.class);
		settingsDao = databaseEngine.createDaoSupplier(AccountSettings.class);
	}

	public Account findById(int accountId) throws SQLException {
		return accountDao.get().queryForId(accountId);
	}

	/**
	 * Insert only, so adding an id that already exists fails; use addOrUpdateAccount for upserts.
	 */
	public Account add(Account model) throws SQLException {
		LOG.info("Create account {}", model);
		accountDao.get().create(model);
		return model;
	}

	/**
	 * The broadcast is sent only after the update returned, so a failing SQLException sends no
	 * change event.
	 */
	public void updateSettings(AccountSettings accountSettings) throws SQLException {
		updateSettingsNoNotify(accountSettings);
		events.sendBroadcastAsync(SyncedEntityChangedLocallyEvent.updated(accountSettings));
	}

	/**
	 * Writes only the three settings columns; the account id column is never changed here. Use
	 * this when no SyncedEntityChangedLocallyEvent should be sent.
	 */
	public void updateSettingsNoNotify(AccountSettings accountSettings) throws SQLException {
		UpdateBuilder<AccountSettings, Object> updateBuilder = settingsDao.get().updateBuilder();
		updateBuilder.updateColumnValue(AccountSettings.PUSH_NOTIFICATIONS_DISABLED_COLUMN, accountSettings.isPushNotificationsDisabled());
		updateBuilder.updateColumnValue(AccountSettings.EMAIL_NOTIFICATIONS_DISABLED_COLUMN, accountSettings.isEmailNotificationsDisabled());
		updateBuilder.updateColumnValue(AccountSettings.FAMILY_MEMBERS_COLUMN, accountSettings.getFamilyMembersString());
		updateBuilder.where().eq(AccountSettings.ACCOUNT_ID_COLUMN, new SelectArg(accountSettings.getAccountId()));

		updateBuilder.update();
	}

	public void addOrUpdateAccount(Account account) throws SQLException {
		accountDao.get().createOrUpdate(account);
	}

}
