/*
 * Applies one server-side account settings record, held in an AccountSettingsDto, to the local
 * database. The sync code identifies the target by getEntityClass and getEntityId, which is the
 * account id, looked up through the accountId column. createEntity finds the account and gets or
 * creates its settings. updateValuesOfLocalEntity copies the DTO values in and saves them without
 * notifying. deleteEntity does nothing.
 */
package com.zenvilio.core.sync;

import com.zenvilio.core.Account;
import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.AccountSettings;
import com.zenvilio.utils.DateUtils;

import java.io.IOException;
import java.sql.SQLException;

import org.joda.time.DateTime;

class AccountSettingsRemoteChangesSyncAdapter implements RemoteChangesSyncAdapter {
    private final AccountSettingsDto dto;
    private final AccountAndSettingsRepository repository;

    AccountSettingsRemoteChangesSyncAdapter(AccountSettingsDto dto, AccountAndSettingsRepository repository) {
        this.dto = dto;
        this.repository = repository;
    }

    @Override
    public boolean isForCurrentAccount(int currentAccountId) {
        // Records for other accounts are told apart by comparing the DTO's account id with the
        // current one.
        return dto.accountId == currentAccountId;
    }

    @Override
    public String getEntityIdColumnName() {
        return "accountId";
    }

    @Override
    public EntityToSynchronise createEntity() throws SQLException {
        Account account = repository.findById(dto.accountId);
        AccountSettings accountSettings;
        // With no local account there is nothing to attach settings to, so null is returned and no
        // row is written.
        if (account == null) {
            accountSettings = null;
        } else {
            // getOrCreateSettings covers an account that has no settings yet; the DTO values are
            // then applied and saved through updateValuesOfLocalEntity.
            accountSettings = account.getOrCreateSettings();
            updateValuesOfLocalEntity(accountSettings);
        }
        return accountSettings;
    }

    @Override
    public void updateValuesOfLocalEntity(EntityToSynchronise existing) throws SQLException {
        // The cast relies on the entity coming from the AccountSettings table, which
        // getEntityClass selects when EntityChangesRepository.findExisting looks it up.
        AccountSettings settings = (AccountSettings) existing;
        dto.applyValuesTo(settings);
        repository.updateSettingsNoNotify(settings);
    }

    @Override
    public DateTime getUpdatedAt() {
        return new DateTime(dto.updatedAt);
    }

    @Override
    public void deleteEntity(EntityToSynchronise existing) throws IOException {
        //not supported
    }

    @Override
    public String toString() {
        return "AccountSettingsRemoteChangesSyncAdapter{" +
                " entityClass=" + getEntityClass() +
                " entityId=" + getEntityId() +
                " deletedAt=" + getDeletedAt() +
                " dto=" + dto +
                '}';
    }

    @Override
    public Class<? extends EntityToSynchronise> getEntityClass() {
        return AccountSettings.class;
    }

    @Override
    public Object getEntityId() {
        return dto.accountId;
    }

    @Override
    public DateTime getDeletedAt() {
        return DateUtils.getDateTimeOrNull(dto.deletedAt);
    }
}
