/*
 * Moves an account's two notification flags and its family member names between AccountSettings
 * and the sync payload: readValuesFrom copies them out of the entity and applyValuesTo writes them
 * back, while the three dates pass only through the EntityToSynchroniseDto accessors.
 */
package com.zenvilio.core.sync;

import com.zenvilio.core.AccountSettings;
import com.zenvilio.core.FamilyMembers;

import java.util.Date;
import java.util.List;

/**
 * Sync payload of an account's settings. Its dates are set separately through the
 * EntityToSynchroniseDto setters.
 */
class AccountSettingsDto implements EntityToSynchroniseDto {

    /**
     * Neither readValuesFrom nor applyValuesTo reads or writes accountId, so it travels only as
     * the payload sets it.
     */
    int accountId;
    boolean emailNotificationsDisabled;
    boolean pushNotificationsDisabled;
    List<String> familyMembers;
    Date createdAt;
    Date updatedAt;
    Date deletedAt;

    public void readValuesFrom(AccountSettings settings) {
        emailNotificationsDisabled = settings.isEmailNotificationsDisabled();
        pushNotificationsDisabled = settings.isPushNotificationsDisabled();
        familyMembers = settings.getFamilyMembersCopy().getFamilyMembers();
    }

    public void applyValuesTo(AccountSettings settings) {
        settings.setEmailNotificationsDisabled(emailNotificationsDisabled);
        settings.setPushNotificationsDisabled(pushNotificationsDisabled);
        // The payload's list goes through FamilyMembers.fromListOrEmpty rather than straight into
        // the settings, so a payload without familyMembers still gives the settings a
        // FamilyMembers object.
        settings.setFamilyMembers(FamilyMembers.fromListOrEmpty(familyMembers));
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
