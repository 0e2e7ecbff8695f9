/*
 * Stores at most one image record per medicine, linked by a unique foreign key, and maps that
 * record to a PNG file in the app's external files storage. The file path comes only from the
 * medicine's id, so the row holds nothing but the key. The image directory is resolved on first
 * use and then cached statically for all instances. For sync, the medicine id serves as the entity
 * id, medicineId is the unique attribute, and createChangeEvents yields a single
 * MedicineImagesChanged event.
 */
package com.zenvilio.core;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zenvilio.core.sync.EntityToSynchronise;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DatabaseTable
public class MedicineImage implements EntityToSynchronise {

    public static final String MEDICINE_ID_COLUMN = "medicineId";
    private static final Logger LOG = LoggerFactory.getLogger(MedicineImage.class);
    /**
     * Shared by all instances once resolved, and read and written only inside the synchronized
     * getRootFilesDir.
     */
    private static File rootFilesDir = null;

    /**
     * Because of unique = true, each medicine can have at most one image row, and the column
     * stores that medicine's id.
     */
    @DatabaseField(columnName = MEDICINE_ID_COLUMN, canBeNull = false, foreign = true, unique = true)
    Medicine medicine;

    public MedicineImage(Medicine medicine) {
        this();
        Preconditions.checkNotNull(medicine, "medicine must not be null");
        this.medicine = medicine;
    }

    /**
     * ORMLite builds instances from rows through a no-argument constructor, and the medicine field
     * stays null until it is set.
     */
    public MedicineImage() {
    }

    /**
     * If getExternalFilesDir returns null, or the directory is still missing after mkdirs, this
     * throws and leaves the cache null, so the next call tries again.
     */
    private static synchronized File getRootFilesDir(Context context) throws IOException {
        if (rootFilesDir == null) {
            final File images = context.getExternalFilesDir("medicine_images");
            if (images == null) {
                throw new IOException("Failed to get medicine_images directory from external files dir");
            }

            if (!images.exists()) {
                boolean success = images.mkdirs();
                LOG.debug("Tried to create {} dirs result: {}", images, success);
            }
            if (!images.exists()) {
                throw new IOException("Images dir " + images + " does not exist even though we tried to create it");
            }
            rootFilesDir = images;
        }
        return rootFilesDir;
    }

    public File getImageFile(Context context) throws IOException {
        final UUID medicineId = getMedicineId();
        final File rootMedicineDir = getRootFilesDir(context);
        // For example, a medicine whose UUID prints as u resolves to <root>/u_full.png, so saving
        // a new image overwrites the file at the same path.
        return new File(rootMedicineDir, String.format("%s_full.png", medicineId));
    }

    private UUID getMedicineId() {
        // Throws NullPointerException if medicine was never set, as on the no-argument path.
        return medicine.getId();
    }

    @Override
    public Iterable<MedicineImagesChanged> createChangeEvents() {
        return Lists.newArrayList(new MedicineImagesChanged());
    }

    @Override
    public Object getEntityId() {
        return getMedicineId();
    }

    @Override
    public String getUniqueAttributeName() {
        return MEDICINE_ID_COLUMN;
    }

    public UUID getId() {
        return getMedicineId();
    }
}
