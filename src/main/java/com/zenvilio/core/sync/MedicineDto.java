/*
 * Carries one medicine between the local database and the sync service. readValuesFrom copies a
 * Medicine, including its id and owning account id, into the fields. writeValuesTo copies the
 * editable values back but leaves id and account untouched. The three timestamps are set
 * separately through the EntityToSynchroniseDto setters, for example by EntityChange.applyDatesTo.
 */
package com.zenvilio.core.sync;

import com.zenvilio.core.FamilyMembers;
import com.zenvilio.core.Medicine;

import java.util.Date;
import java.util.List;
import java.util.UUID;

class MedicineDto implements EntityToSynchroniseDto {

    int accountId;
    String name;
    String dosageForm;
    UUID id;
    Date expirationDate;
    Date remindAboutBuyingOn;
    String notes;
    String symptom;
    String pzn;
    String packageSize;
    List<String> familyMembers;
    boolean prescriptionRequired;
    Date createdAt;
    Date updatedAt;
    Date deletedAt;
    boolean populatedFromMedicineMetadata;

    public void readValuesFrom(Medicine medicine) {
        id = medicine.getId();
        // Requires the medicine to have an account, since getId is called on it.
        accountId = medicine.getAccount().getId();
        name = medicine.getName();
        pzn = medicine.getPzn();
        dosageForm = medicine.getDosageForm();
        expirationDate = medicine.getExpirationDate();
        remindAboutBuyingOn = medicine.getRemindAboutBuyingOn();
        notes = medicine.getNotes();
        symptom = medicine.getSymptom();
        packageSize = medicine.getPackageSize();
        familyMembers = medicine.getFamilyMembersAsList();
        prescriptionRequired = medicine.isPrescriptionRequired();
        // Timestamps are not read here; they are set through the interface setters instead.
        populatedFromMedicineMetadata = medicine.isPopulatedFromMedicineMetadata();
    }

    /**
     * id and accountId are not written, so applying a remote record cannot change which medicine
     * or account a local row belongs to.
     */
    public void writeValuesTo(Medicine medicine) {
        medicine.setName(name);
        medicine.setDosageForm(dosageForm);
        medicine.setFamilyMembers(FamilyMembers.fromListOrEmpty(familyMembers));
        medicine.setPackageSize(packageSize);
        medicine.setPrescriptionRequired(prescriptionRequired);
        medicine.setExpirationDate(expirationDate);
        medicine.setRemindAboutBuyingOn(remindAboutBuyingOn);
        medicine.setPopulatedFromMedicineMetadata(populatedFromMedicineMetadata);
        medicine.setPzn(pzn);
        medicine.setNotes(notes);
        medicine.setSymptom(symptom);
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

    /**
     * Only the id and the update and delete times are printed; names, notes and other values never
     * appear in output from this method.
     */
    @Override
    public String toString() {
        return "MedicineDto{" +
                "updatedAt=" + updatedAt +
                ", deletedAt=" + deletedAt +
                ", id=" + id +
                '}';
    }

}
