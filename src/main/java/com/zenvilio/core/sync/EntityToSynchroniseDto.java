/*
 * Timestamps of a sync DTO; EntityChange.applyDatesTo fills all three through the setters.
 */
package com.zenvilio.core.sync;

import java.util.Date;

interface EntityToSynchroniseDto {
    Date getCreatedAt();

    Date getDeletedAt();

    Date getUpdatedAt();

    void setCreatedAt(Date date);

    void setDeletedAt(Date date);

    void setUpdatedAt(Date date);
}
