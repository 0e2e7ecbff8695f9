/*
 * Persisted record of one pending local change, stored through ORMLite. LocalEntityChangesObserver
 * fills the package-private fields when an entity changes. EntityChangesRepository stores and
 * queries rows through the column-name constants, treating account, class name and unique value as
 * the key. Adapters read the type and time to push the change, and applyDatesTo copies that time
 * onto an outgoing DTO. wasAfter compares it with a remote record's update time.
 */
package com.zenvilio.core.sync;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import org.joda.time.DateTime;

@DatabaseTable
public class EntityChange {
    public static final String ENTITY_CLASS_COLUMN_NAME = "entityClassName";
    public static final String UNIQUE_ATTRIBUTE_NAME_COLUMN = "entityUniqueAttributeName";
    public static final String UNIQUE_ATTRIBUTE_VALUE_COLUMN = "entityUniqueAttributeValue";
    public static final String CREATED_AT_COLUMN_NAME = "createdAt";
    public static final String ACCOUNT_ID_COLUMN_NAME = "accountId";

    /**
     * Indexed columns here are the ones EntityChangesRepository filters or orders by: account,
     * class name and creation time.
     */
    @DatabaseField(canBeNull = false, columnName = ACCOUNT_ID_COLUMN_NAME, index = true)
    int accountId;
    @DatabaseField(canBeNull = false, columnName = ENTITY_CLASS_COLUMN_NAME, index = true)
    String entityClassName;
    @DatabaseField(canBeNull = false, columnName = UNIQUE_ATTRIBUTE_NAME_COLUMN)
    String entityUniqueAttributeName;
    @DatabaseField(canBeNull = false, columnName = UNIQUE_ATTRIBUTE_VALUE_COLUMN)
    String entityUniqueAttributeValue;
    @DatabaseField(canBeNull = false)
    EntityChangeType changeType;
    @DatabaseField(canBeNull = false, columnName = CREATED_AT_COLUMN_NAME, index = true)
    Date createdAt;

    /**
     * True only when the local change is strictly later than the remote update time; both at the
     * same millisecond gives false.
     */
    public boolean wasAfter(RemoteChangesSyncAdapter remoteChange) {
        return new DateTime(createdAt).isAfter(remoteChange.getUpdatedAt());
    }

    public String getEntityClassName() {
        return entityClassName;
    }

    public String getEntityUniqueAttributeValue() {
        return entityUniqueAttributeValue;
    }

    public int getAccountId() {
        return accountId;
    }

    @Override
    public String toString() {
        return "EntityChange{" +
                "accountId=" + accountId +
                ", entityClassName='" + entityClassName + '\'' +
                ", entityUniqueAttributeName='" + entityUniqueAttributeName + '\'' +
                ", entityUniqueAttributeValue='" + entityUniqueAttributeValue + '\'' +
                ", changeType=" + changeType +
                ", createdAt=" + createdAt +
                '}';
    }

    public EntityChangeType getChangeType() {
        return changeType;
    }

    /**
     * A null changeType makes all three checks false, since equals on an enum constant with null
     * returns false.
     */
    public boolean isInsertOrUpdate() {
        return isInsert() || isUpdate();
    }

    public boolean isInsert() {
        return EntityChangeType.INSERT.equals(changeType);
    }

    private boolean isUpdate() {
        return EntityChangeType.UPDATE.equals(changeType);
    }

    /**
     * Created and updated times both become the change time. Only a DELETE sets deletedAt; INSERT
     * and UPDATE clear it to null, so the DTO never keeps an older deletedAt.
     */
    public void applyDatesTo(EntityToSynchroniseDto dto) {
        dto.setCreatedAt(createdAt);
        dto.setUpdatedAt(createdAt);
        if (isDelete()) {
            dto.setDeletedAt(createdAt);
        }else{
            dto.setDeletedAt(null);
        }
    }

    private boolean isDelete() {
        return EntityChangeType.DELETE.equals(changeType);
    }
}
