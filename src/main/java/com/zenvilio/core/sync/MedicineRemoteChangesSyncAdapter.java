/*
 * Applies one server-side medicine record to the local database by creating a Medicine under its
 * local account, overwriting an existing one's values, or removing it. getEntityClass, getEntityId
 * and getEntityIdColumnName describe which local row the record maps to. getUpdatedAt and
 * getDeletedAt give the record's dates. createEntity needs the owning account to exist locally;
 * otherwise it logs and returns null.
 */
package com.zenvilio.core.sync;

import com.zenvilio.core.Account;
import com.zenvilio.core.AccountAndSettingsRepository;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.MedicineRepository;
import com.zenvilio.utils.DateUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.UUID;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MedicineRemoteChangesSyncAdapter implements RemoteChangesSyncAdapter
{
  private static final Logger LOG = LoggerFactory.getLogger("MedicineRemoteChangesSyncAdapter");
  private final MedicineDto dto;
  private final MedicineRepository repository;
  private final AccountAndSettingsRepository accountAndSettingsRepository;

  public MedicineRemoteChangesSyncAdapter(MedicineDto dto, MedicineRepository repository, AccountAndSettingsRepository accountAndSettingsRepository)
  {
    this.dto = dto;
    this.repository = repository;
    this.accountAndSettingsRepository = accountAndSettingsRepository;
  }

  @Override
  public boolean isForCurrentAccount(int currentAccountId)
  {
    return dto.accountId == currentAccountId;
  }

  @Override
  public Class<? extends EntityToSynchronise> getEntityClass()
  {
    return Medicine.class;
  }

  @Override
  public Object getEntityId()
  {
    // Goes through toString, so a new UUID parsed from dto.id's text is returned; a null id throws
    // NullPointerException.
    return UUID.fromString(dto.id.toString());
  }

  @Override
  public String getEntityIdColumnName()
  {
    return "id";
  }

  @Override
  public DateTime getDeletedAt()
  {
    return DateUtils.getDateTimeOrNull(dto.deletedAt);
  }

  @Override
  public EntityToSynchronise createEntity() throws SQLException
  {
    // The owning account must already exist locally; without it nothing is stored and null is
    // returned.
    Account account = accountAndSettingsRepository.findById(dto.accountId);
    Medicine medicine = null;

    if (account != null)
    {
      // The constructor takes id, account, name and expiration date; writeValuesTo then copies the
      // dto's remaining values before the row is added.
      medicine = new Medicine(dto.id, account, dto.name, dto.expirationDate);
      dto.writeValuesTo(medicine);
      repository.add(medicine);
    }
    else
    {
      LOG.error("Failed to create account from dto {}, account with id {} does not exist", dto, dto.accountId);
    }
    return medicine;
  }

  @Override
  public void updateValuesOfLocalEntity(EntityToSynchronise existing) throws SQLException
  {
    Medicine medicine = (Medicine) existing;

    // Values from the dto overwrite the existing row's fields in memory before update persists
    // them.
    dto.writeValuesTo(medicine);
    repository.update(medicine);
  }

  @Override
  public DateTime getUpdatedAt()
  {
    return DateUtils.getDateTimeOrNull(dto.updatedAt);
  }

  @Override
  public void deleteEntity(EntityToSynchronise existing) throws SQLException, IOException
  {
    Medicine medicine = (Medicine) existing;

    // Only the medicine row is removed here.
    repository.remove(medicine);
  }

  @Override
  public String toString()
  {
    return "MedicineRemoteChangesSyncAdapter{" +
        "dto=" + dto +
        '}';
  }
}
