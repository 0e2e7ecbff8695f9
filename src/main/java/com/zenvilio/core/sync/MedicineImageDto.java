/*
 * Describes a medicine image for sync by a medicine id and three dates, and toHashMap turns these
 * into string form parts for a multipart request.
 */
package com.zenvilio.core.sync;

import com.zenvilio.core.MedicineImage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Sync payload of a medicine image; the image file itself travels as a separate multipart part.
 */
class MedicineImageDto implements EntityToSynchroniseDto {

    int accountId;
    UUID medicineId;
    Date createdAt;
    Date updatedAt;
    Date deletedAt;

    public void readValuesFrom(MedicineImage medicineImage) {
        // The image's own getId is what is stored as medicineId; accountId and the dates are not
        // set here.
        medicineId = medicineImage.getId();
    }

    /**
     * The multipart parts as strings, dates in UTC with milliseconds; null values are left out.
     */
    public HashMap<String, Object> toHashMap() {
        // The literal 'Z' is only text, and it is correct only because the next line sets the
        // formatter to UTC; a new formatter is built on every call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        HashMap<String, Object> parts = new HashMap<>();
        // String.valueOf turns a null medicineId into the text "null", so this part is always
        // present, unlike the date parts, which are left out when null.
        parts.put("medicineId", String.valueOf(medicineId));
        if (createdAt != null) parts.put("createdAt", format.format(createdAt));
        if (updatedAt != null) parts.put("updatedAt", format.format(updatedAt));
        if (deletedAt != null) parts.put("deletedAt", format.format(deletedAt));
        return parts;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public Date getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public Date getDeletedAt() {
        return deletedAt;
    }

    @Override
    public void setDeletedAt(Date deletedAt) {
        this.deletedAt = deletedAt;
    }
}
