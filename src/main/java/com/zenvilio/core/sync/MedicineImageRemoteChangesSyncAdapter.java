/*
 * Turns one server-side medicine image record into local changes: it creates, refreshes or deletes
 * the local MedicineImage row and its image file. Create and update both fetch the full image from
 * the sync API. The response body is written into a temporary file in the cache directory, and
 * that file is then copied over the file returned by MedicineImage.getImageFile. On create, the
 * row is added after that download step, even when the server answered with a status other than
 * 200, but not when the step throws. Deleting removes the file on disk, if present, before
 * removing the row.
 */
package com.zenvilio.core.sync;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.common.io.ByteStreams;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.MedicineImage;
import com.zenvilio.core.MedicineRepository;
import com.zenvilio.utils.DateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.UUID;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.client.Response;

class MedicineImageRemoteChangesSyncAdapter implements RemoteChangesSyncAdapter
{
  private static final Logger LOG = LoggerFactory.getLogger("MedicineImageRemoteChangesSyncAdapter");

  private final Context context;
  private final SyncRemoteApiClient syncApiClient;
  /**
   * The server record this adapter applies; accountId, medicineId, updatedAt and deletedAt are
   * read from it, and no method changes it.
   */
  private final MedicineImageDto dto;
  private final MedicineRepository medicineRepository;


  public MedicineImageRemoteChangesSyncAdapter(MedicineImageDto dto, MedicineRepository medicineRepository, SyncRemoteApiClient syncApiClient, Context context)
  {
    // Only dto is checked here; the other collaborators are stored as given.
    Preconditions.checkNotNull(dto, "dto must not be null");
    this.context = context;
    this.syncApiClient = syncApiClient;
    this.dto = dto;
    this.medicineRepository = medicineRepository;
  }

  @Override
  public boolean isForCurrentAccount(int currentAccountId)
  {
    return dto.accountId == currentAccountId;
  }

  @Override
  public Class<? extends EntityToSynchronise> getEntityClass()
  {
    return MedicineImage.class;
  }

  @Override
  public Object getEntityId()
  {
    // The image is keyed by its medicine's id, which matches the "medicineId" column name returned
    // below.
    return dto.medicineId;
  }

  @Override
  public String getEntityIdColumnName()
  {
    return "medicineId";
  }

  @Override
  public DateTime getDeletedAt()
  {
    return DateUtils.getDateTimeOrNull(dto.deletedAt);
  }

  @Override
  public EntityToSynchronise createEntity() throws SQLException, IOException
  {
    // An image can only be created under a medicine that already exists locally; when none is
    // found the method logs, writes nothing and returns null.
    Medicine medicine = medicineRepository.findById(dto.medicineId);
    MedicineImage image = null;

    if (medicine != null)
    {
      image = new MedicineImage(medicine);
      // The download runs before add, so an IOException from it leaves no new row, while a non-200
      // answer is only logged and the row is still added.
      updateMedicineImageFileFromNetwork(image);
      medicineRepository.add(image);
    }
    else
    {
      LOG.error("Need to create medicine image for medicine id {}, but the medicine entity was not found", dto.medicineId);
    }
    return image;
  }

  private void updateMedicineImageFileFromNetwork(MedicineImage image) throws IOException
  {
    // The image's id serves as the medicine id for the download request and the log messages.
    UUID medicineId = image.getId();
    LOG.debug("Will download image for medicine with id {}", medicineId);
    Response medicineImageResponse = syncApiClient.getMedicineImageFull(medicineId);

    // Any status other than 200 leaves the current image file untouched.
    if (medicineImageResponse.getStatus() == 200)
    {
      File medicineImageFile = image.getImageFile(context);
      File temporaryFile = writeResponseToTemporaryFileToHaveMoreAtomicOperation(medicineId, medicineImageResponse);

      // The createNewFile result is only logged; the FileOutputStream below creates or truncates
      // the file either way.
      if (!medicineImageFile.exists())
      {
        LOG.info("There was no image for medicine with id {}, created it {}", medicineId, medicineImageFile.createNewFile());
      }

      OutputStream imageOutput = new FileOutputStream(medicineImageFile);
      InputStream imageInput = new FileInputStream(temporaryFile);
      long copiedBytes;
      try
      {
        // ByteStreams.copy reads to end of stream and returns the byte count, which is used only
        // in the log line.
        copiedBytes = ByteStreams.copy(imageInput, imageOutput);

        imageOutput.flush();
      }
      finally
      {
        // Both streams are closed even when the copy throws.
        imageOutput.close();
        imageInput.close();
      }
      LOG.info("Copied downloaded temp file {} to medicine image location {} success: {} bytes", temporaryFile, medicineImageFile, copiedBytes);
    }
    else
    {
      LOG.error("Failed to download medicine image for medicine {}: response is {}", medicineId, medicineImageResponse);
    }
  }

  /*
   * Write response bytes to a temporary file first; the caller then copies this temporary file to the location of the real image file.
   * This way a failed download does not write a partial image into the real image file.
   */
  private File writeResponseToTemporaryFileToHaveMoreAtomicOperation(UUID medicineId, Response medicineImageResponse) throws IOException
  {
    // createTempFile inserts a unique part between prefix and suffix, so two downloads for the
    // same medicine get distinct files.
    File temporaryFile = File.createTempFile("temp_medicine_image_" + medicineId, ".png", context.getCacheDir());
    temporaryFile.deleteOnExit();
    FileOutputStream imageOutputStream = new FileOutputStream(temporaryFile);
    // The whole response body lands on disk before the real image file is opened, so a body that
    // fails mid-read never truncates that file.
    InputStream body = medicineImageResponse.getBody().in();
    try
    {
      ByteStreams.copy(body, imageOutputStream);
      imageOutputStream.flush();
    }
    finally
    {
      imageOutputStream.close();
      // The body stream is closed even if writing to the temporary file fails.
      body.close();
    }
    return temporaryFile;
  }

  @Override
  public String toString()
  {
    return "MedicineImageRemoteChangesSyncAdapter{" +
        "dto=" + dto +
        '}';
  }

  @Override
  public void updateValuesOfLocalEntity(EntityToSynchronise existing) throws SQLException, IOException
  {
    // Updating an existing image only re-downloads its file; no row values are changed and the
    // repository is not called.
    updateMedicineImageFileFromNetwork((MedicineImage) existing);
  }

  @Override
  public DateTime getUpdatedAt()
  {
    return DateUtils.getDateTimeOrNull(dto.updatedAt);
  }

  @Override
  public void deleteEntity(EntityToSynchronise existing) throws SQLException, IOException
  {
    MedicineImage image = (MedicineImage) existing;
    // If the file is already gone the delete step is skipped, but the row is still removed below.
    File medicineImageFile = image.getImageFile(context);

    if (medicineImageFile.exists())
    {
      boolean removed = medicineImageFile.delete();

      LOG.info("Remove medicine image file {} for medicine {}, success: {}", medicineImageFile, image.getId(), removed);
    }
    medicineRepository.remove(image);
  }
}
