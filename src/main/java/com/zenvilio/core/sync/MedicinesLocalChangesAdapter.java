/*
 * Pushes one local medicine change to the server's "medicines" resource. Inserts and updates
 * reload the medicine by id and send its current values with create or update respectively. When
 * the medicine is no longer in the database, a warning is logged and nothing is sent. Any other
 * change is sent as a delete, built from the change's id string and the dates copied into the dto.
 */
package com.zenvilio.core.sync;

import com.zenvilio.core.Medicine;
import com.zenvilio.core.MedicineRepository;

import java.sql.SQLException;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MedicinesLocalChangesAdapter implements LocalChangesAdapter
{
  /**
   * Also used by the image adapter, which addresses its "medicine_image" child under this
   * resource.
   */
  public static final String MEDICINES_RESOURCE = "medicines";
  private static final Logger LOG = LoggerFactory.getLogger("MedicinesLocalChangesAdapter");
  private final MedicineRepository medicineRepository;
  private final SyncRemoteApiClient apiClient;

  public MedicinesLocalChangesAdapter(MedicineRepository medicineRepository, SyncRemoteApiClient apiClient)
  {
    this.medicineRepository = medicineRepository;
    this.apiClient = apiClient;
  }

  @Override
  public void pushToServer(EntityChange change) throws SQLException
  {
    MedicineDto dto = new MedicineDto();

    // The change's dates are applied first so that both the create/update payload and the delete
    // call carry them.
    change.applyDatesTo(dto);
    if (change.isInsertOrUpdate())
    {
      String medicineIdAsString = change.getEntityUniqueAttributeValue();
      Medicine medicine = medicineRepository.findById(UUID.fromString(medicineIdAsString));

      if (medicine != null)
      {
        dto.readValuesFrom(medicine);
        // The change's own kind decides between create and update, not whether the server already
        // has the medicine.
        if (change.isInsert())
        {
          apiClient.create(MEDICINES_RESOURCE, dto);
        }
        else
        {
          // The update is addressed by the id that readValuesFrom copied from the medicine.
          apiClient.update(MEDICINES_RESOURCE, dto.id.toString(), dto);
        }
      }
      else
      {
        LOG.warn("A insert or update change without existing medicine with id {}", medicineIdAsString);
      }
    }
    else
    {
      dto.accountId = change.accountId;
      dto.id = UUID.fromString(change.getEntityUniqueAttributeValue());
      // Only the id string and the three dates reach the delete call; the dto itself is not sent.
      apiClient.removeEntity(MEDICINES_RESOURCE, change.getEntityUniqueAttributeValue(), dto.getCreatedAt(), dto.getUpdatedAt(), dto.getDeletedAt());
    }
  }
}
