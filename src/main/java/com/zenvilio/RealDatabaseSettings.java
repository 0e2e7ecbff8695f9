/*
 * Supplies the production database base names, taking the metadata name from MedicineMetadata with
 * the "prod" key and using a fixed name for the main database.
 */
package com.zenvilio;

import com.zenvilio.core.DbSettings;
import com.zenvilio.core.MedicineMetadata;

public class RealDatabaseSettings implements DbSettings {
    @Override
    public String getMedicineMetadataDatabaseBasename() {
        return MedicineMetadata.getDbBaseName("prod");
    }

    @Override
    public String getZenviLioDatabaseBasename() {
        return "medicine-cabinet-prod";
    }
}
