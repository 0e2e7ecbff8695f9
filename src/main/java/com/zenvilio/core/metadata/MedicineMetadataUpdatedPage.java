package com.zenvilio.core.metadata;

import com.google.gson.Gson;
import com.zenvilio.core.MedicineMetadata;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the medicine metadata changed since a time, as the server sends it. Pages are
 * numbered from 0.
 */
public class MedicineMetadataUpdatedPage {
    private int page;
    private int totalPages;
    private int totalCount;
    private List<MedicineMetadata> medicineMetadata = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public boolean hasChanges() {
        return totalCount > 0;
    }

    /**
     * The indexes of the pages after this one.
     */
    public Iterable<Integer> remainingPages() {
        List<Integer> pages = new ArrayList<>();
        for (int next = page + 1; next < totalPages; next++) {
            pages.add(next);
        }
        return pages;
    }

    /**
     * Gson fills only packageSizeList, so the persisted packageSizes text is set from it first.
     */
    public void saveChanges(MedicineMetadataRepository repository) throws SQLException {
        Gson gson = new Gson();
        for (MedicineMetadata metadata : medicineMetadata) {
            metadata.setPackageSizes(gson.toJson(metadata.getPackageSizeList()));
        }
        repository.saveOrUpdateAll(medicineMetadata);
    }
}
