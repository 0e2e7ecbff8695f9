/*
 * Reads and writes Medicine and MedicineImage rows through lazily created DAOs, and sends the app
 * broadcasts that follow each change. The "AndNotify" methods pair a write with a synchronous
 * MedicinesChangedEvent for local listeners and an asynchronous SyncedEntityChangedLocallyEvent
 * for sync. The plain add, update and remove methods only touch storage. Each image is both a row
 * and a file: removing an image deletes the file and then the row, and adding one moves a
 * temporary file to the path derived from the medicine id.
 */
package com.zenvilio.core;

import android.content.Context;

import com.google.common.base.Supplier;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.zenvilio.core.sync.SyncedEntityChangedLocallyEvent;
import com.zenvilio.events.BroadcastEvents;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MedicineRepository {
    private static final Logger LOG = LoggerFactory.getLogger("MedicineRepository");
    /**
     * Both suppliers come from createDaoSupplier and are memoized, so each DAO is built on its
     * first get and reused after that.
     */
    private final Supplier<Dao<Medicine, UUID>> medicines;
    private final Supplier<Dao<MedicineImage, Object>> medicinesImages;
    private final BroadcastEvents broadcastEvents;
    private final Context context;

    @Inject
    public MedicineRepository(BroadcastEvents broadcastEvents,
                              @ForZenviLio DatabaseEngine databaseEngine,
                              @Application Context context) {
        this.broadcastEvents = broadcastEvents;
        this.context = context;
        medicines = databaseEngine.createDaoSupplier(Medicine.class);
        medicinesImages = databaseEngine.createDaoSupplier(MedicineImage.class);
    }

    /**
     * Broadcasts only when a medicine row was actually deleted. An unknown id just logs zero
     * removed rows.
     */
    public void removeAndNotify(Medicine medicine) throws SQLException, IOException {
        final int removed = remove(medicine);
        LOG.debug("Removed medicine with id {} total removed rows {}", medicine.getId(), removed);
        if (removed > 0) {
            sendAllRemoveBroadcasts(medicine);
        }
    }

    /**
     * The image file and row are removed before the medicine row. The return value counts only
     * deleted medicine rows, which is 0 or 1 for an id.
     */
    public int remove(Medicine medicine) throws SQLException, IOException {
        MedicineImage medicineImage = medicine.getMedicineImage();
        if (medicineImage != null) {
            remove(medicineImage);
        }
        return medicines.get().deleteById(medicine.getId());
    }

    private void sendAllRemoveBroadcasts(Medicine medicine) {
        sendMedicinesChanged();
        sendMedicineRemovedSyncBroadcast(medicine);
    }

    /**
     * A missing file is skipped, and a failed file delete is only logged. The row is deleted by
     * its medicineId column either way.
     */
    public void remove(MedicineImage medicineImage) throws IOException, SQLException {
        final File medicineImageFile = medicineImage.getImageFile(context);
        if (medicineImageFile.exists()) {
            final boolean deleted = medicineImageFile.delete();
            LOG.info("Removed medicine image {} file {} located at {}", medicineImage.getId(), deleted, medicineImageFile);
        }
        DeleteBuilder<MedicineImage, Object> imageObjectDeleteBuilder = medicinesImages.get().deleteBuilder();
        imageObjectDeleteBuilder.where().eq(MedicineImage.MEDICINE_ID_COLUMN, medicineImage.getId());
        imageObjectDeleteBuilder.delete();
    }

    private void sendMedicinesChanged() {
        broadcastEvents.sendBroadcastSync(new MedicinesChangedEvent());
    }

    private void sendMedicineRemovedSyncBroadcast(Medicine medicine) {
        broadcastEvents.sendBroadcastAsync(SyncedEntityChangedLocallyEvent.removed(medicine));
    }

    /**
     * Returns an empty list when the account owns no medicines.
     */
    public List<Medicine> findAllOwnedBy(int accountId) throws SQLException {
        return medicines.get().queryForEq(Medicine.ACCOUNT_ID_COLUMN_NAME, accountId);
    }

    /**
     * Returns null unless one row matches both the account and the id.
     */
    public Medicine findByIdAndAccountId(UUID medicineId, int accountId) throws SQLException {
        return medicines.get()
            .queryBuilder()
            .where().eq(Medicine.ACCOUNT_ID_COLUMN_NAME, accountId)
            .and().eq("id", medicineId)
            .queryForFirst();
    }

    public Medicine findById(UUID medicineId) throws SQLException {
        return medicines.get().queryForId(medicineId);
    }

    /**
     * The local change event is delivered synchronously before the sync event is queued
     * asynchronously.
     */
    public void updateAndNotify(Medicine medicine) throws SQLException {
        update(medicine);
        sendMedicinesChanged();
        broadcastEvents.sendBroadcastAsync(SyncedEntityChangedLocallyEvent.updated(medicine));
    }

    public void update(Medicine medicine) throws SQLException {
        medicines.get().update(medicine);
    }

    public MedicineImage findImageByMedicineId(UUID id) throws SQLException {
        return medicinesImages.get()
            .queryBuilder()
            .where().eq(MedicineImage.MEDICINE_ID_COLUMN, id)
            .queryForFirst();
    }

    /**
     * The medicine row and its broadcasts come first, so the image row's foreign key refers to a
     * stored medicine. The image step is skipped when the file is null or missing.
     */
    public void addAndNotify(Medicine medicine, File temporaryMedicineImageFile) throws SQLException, IOException {
        addAndNotify(medicine);
        addMedicineImageAndNotify(medicine, temporaryMedicineImageFile);
    }

    private void addMedicineImageAndNotify(Medicine medicine, File temporaryMedicineImageFile) throws IOException, SQLException {
        if (temporaryMedicineImageFile != null && temporaryMedicineImageFile.exists()) {
            final MedicineImage image = moveImageToCorrectPath(medicine, temporaryMedicineImageFile);
            add(image);
            broadcastEvents.sendBroadcastAsync(SyncedEntityChangedLocallyEvent.created(image));
        }
    }

    /**
     * The old image is removed first because medicineId is unique among image rows. A new row is
     * added in both branches: without a new file it is stored with no file and reported to sync as
     * removed.
     */
    public void updateMedicineImageAndNotify(Medicine medicine, File newImageFile) throws IOException, SQLException {
        final MedicineImage oldMedicineImageEntity = medicine.getMedicineImage();
        if (oldMedicineImageEntity != null) {
            remove(oldMedicineImageEntity);
        }
        MedicineImage newMedicineImage = new MedicineImage(medicine);
        if (newImageFile != null && newImageFile.exists()) {
            newMedicineImage = moveImageToCorrectPath(medicine, newImageFile);
            add(newMedicineImage);
            broadcastEvents.sendBroadcastAsync(SyncedEntityChangedLocallyEvent.updated(newMedicineImage));
        } else {
            add(newMedicineImage);
            broadcastEvents.sendBroadcastAsync(SyncedEntityChangedLocallyEvent.removed(newMedicineImage));
        }
        // MedicineImagesChanged is sent in both branches, after the sync event.
        broadcastEvents.sendBroadcastAsync(new MedicineImagesChanged());
    }

    /**
     * The target path depends only on the medicine id, so any file already there is deleted before
     * renameTo. The rename result is only logged, and the image is returned either way.
     */
    private MedicineImage moveImageToCorrectPath(Medicine medicine, File temporaryMedicineImageFile) throws IOException {
        final MedicineImage image = new MedicineImage(medicine);
        final String temporaryFile = temporaryMedicineImageFile.getAbsolutePath();
        final File imageFile = image.getImageFile(context);
        if (imageFile.exists()) {
            final boolean success = imageFile.delete();
            LOG.debug("Removed existing medicine image {} file {} success={}", image, imageFile, success);
        }

        final boolean success = temporaryMedicineImageFile.renameTo(imageFile);
        LOG.debug("Moved temporary image {} file to image file location {} success: {}", temporaryFile, imageFile, success);
        return image;
    }

    /**
     * The copy and its image are stored and announced before the existing medicine is removed. The
     * removal goes through remove, so it sends no broadcasts for the old medicine.
     */
    public void changeOwnership(Medicine existingMedicine, Account newAccount) throws SQLException, IOException {
        final Medicine newMedicine = existingMedicine.copyFor(context, newAccount);
        addAndNotify(newMedicine, existingMedicine.getImageFile(context));
        remove(existingMedicine);
    }

    public void addAndNotify(Medicine medicine) throws SQLException {
        add(medicine);
        sendAddBroadcast(medicine);
    }

    public void add(MedicineImage image) throws SQLException {
        medicinesImages.get().create(image);
    }

    public void add(Medicine medicine) throws SQLException {
        medicines.get().create(medicine);
    }

    private void sendAddBroadcast(Medicine medicine) {
        sendMedicinesChanged();
        broadcastEvents.sendBroadcastAsync(SyncedEntityChangedLocallyEvent.created(medicine));
    }

    /**
     * Unlike removeAndNotify, this sends only the asynchronous sync removal event and no
     * MedicinesChangedEvent.
     */
    public void removeAndNotifySync(Medicine medicine) throws IOException, SQLException {
        if (remove(medicine) > 0) {
            sendMedicineRemovedSyncBroadcast(medicine);
        }
    }
}
