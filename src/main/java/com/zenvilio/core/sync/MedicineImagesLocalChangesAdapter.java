/*
 * Pushes one local medicine image change to the server. An insert or update looks up the image by
 * the medicine id stored in the change. When both the row and its file exist, the dto fields are
 * sent together with the file under the medicine's "medicine_image" child. Any other change sends
 * a delete for that child. A missing row or file is logged and nothing is sent.
 */
package com.zenvilio.core.sync;

import android.content.Context;

import com.zenvilio.core.MedicineImage;
import com.zenvilio.core.MedicineRepository;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.mime.TypedFile;

class MedicineImagesLocalChangesAdapter implements LocalChangesAdapter
{
  private static final Logger LOG = LoggerFactory.getLogger("MedicineImagesLocalChangesAdapter");
  private final MedicineRepository medicineRepository;
  private final SyncRemoteApiClient client;
  private final Context context;

  public MedicineImagesLocalChangesAdapter(MedicineRepository medicineRepository, SyncRemoteApiClient client, Context context)
  {
    this.medicineRepository = medicineRepository;
    this.client = client;
    this.context = context;
  }

  @Override
  public void pushToServer(EntityChange change) throws SQLException, IOException
  {
    MedicineImageDto dto = new MedicineImageDto();

    // Dates from the change are copied into the dto before its other values are read from the
    // image.
    change.applyDatesTo(dto);
    // The change's unique attribute holds the medicine id; UUID.fromString throws
    // IllegalArgumentException when it is not a UUID.
    UUID medicineId = UUID.fromString(change.getEntityUniqueAttributeValue());
    if (change.isInsertOrUpdate())
    {
      MedicineImage medicineImage = medicineRepository.findImageByMedicineId(medicineId);

      if (medicineImage != null)
      {
        File medicineImageFile = medicineImage.getImageFile(context);

        if (medicineImageFile.exists())
        {
          dto.readValuesFrom(medicineImage);
          HashMap<String, Object> dtoParts = dto.toHashMap();

          // The image file is attached under the key "full" with media type image/png, next to the
          // dto's own map entries.
          dtoParts.put("full", new TypedFile("image/png", medicineImageFile));
          client.updateChildEntity(MedicinesLocalChangesAdapter.MEDICINES_RESOURCE, medicineId.toString(), "medicine_image", dtoParts);
        }
        else
        {
          LOG.error("Got insert or update change {} but the medicine image file was not found on disk {}", change, medicineImageFile);
        }
      }
      else
      {
        LOG.error("Got insert or update change {} but the medicine image entity with medicineId {} was not found", change, medicineId);
      }
    }
    else
    {
      LOG.debug("Will http DELETE medicine image {}", medicineId);
      // The delete targets the medicine_image child of the medicines resource for the medicine
      // named by the change.
      client.removeEntity(MedicinesLocalChangesAdapter.MEDICINES_RESOURCE, "medicine_image", medicineId.toString(), change.createdAt, change.createdAt, change.createdAt);
      LOG.debug("Did http DELETE medicine image {}", medicineId);
    }
  }
}
