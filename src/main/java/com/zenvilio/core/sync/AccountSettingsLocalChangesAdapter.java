/*
 * Sends a locally recorded change of an account's settings to the server. For inserts and updates,
 * pushToServer loads the account and copies its settings into an AccountSettingsDto. It sends that
 * DTO as the account_settings child of accounts. Delete changes are only logged and nothing is
 * sent.
 */
package com.zenvilio.core.sync;

import com.zenvilio.core.Account;
import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.AccountSettings;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class AccountSettingsLocalChangesAdapter implements LocalChangesAdapter {
    private static final Logger LOG = LoggerFactory.getLogger("AccountSettingsLocalChangesAdapter");
    private final AccountAndSettingsRepository repository;
    private final SyncRemoteApiClient client;

    public AccountSettingsLocalChangesAdapter(AccountAndSettingsRepository repository, SyncRemoteApiClient client) {
        this.repository = repository;
        this.client = client;
    }

    @Override
    public void pushToServer(EntityChange change) throws SQLException {
        // Both INSERT and UPDATE take this path; a DELETE change, or one whose type is null, falls
        // through to the warning below.
        if (change.isInsertOrUpdate()) {
            // Settings are looked up through the account, since each account holds one settings
            // record. An account that is gone has no settings either.
            Account account = repository.findById(change.getAccountId());
            AccountSettings settings = account == null ? null : account.getSettings();
            if (settings != null) {
                AccountSettingsDto dto = new AccountSettingsDto();
                dto.accountId = change.getAccountId();
                // Both timestamps are the time the local change was recorded, not any time held on
                // the settings record itself.
                dto.createdAt = change.createdAt;
                dto.updatedAt = change.createdAt;
                dto.readValuesFrom(settings);
                client.updateChildEntity("accounts", "account_settings", dto);
            }else{
                // A missing account or missing settings sends nothing; pushToServer only logs and
                // returns normally, with no exception.
                LOG.warn("Settings not found for account id {}", change.getAccountId());
            }
        } else {
            LOG.warn("Account settings can't be removed ignoring change {}", change);
        }

    }
}
