/*
 * A metadata row for one medicine product, keyed by its pzn, holding name, dosage form,
 * prescription flag, soft-delete and timestamp fields. Package sizes are kept in two linked forms.
 * One is a JSON string column that ORMLite reads and writes through its getter and setter. The
 * other is a List<PackageSize> that Gson fills from the JSON key "packageSize". Each setter
 * updates the other form, so loading a row or parsing JSON leaves both in step. updateFrom
 * refreshes an existing row from another instance without changing its key.
 */
package com.zenvilio.core;

import com.google.common.base.Objects;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class MedicineMetadata implements Serializable {

    /**
     * The TypeToken keeps the generic element type, so Gson builds PackageSize objects rather than
     * plain maps.
     */
    private static final Type PACKAGE_SIZES_TYPE = new TypeToken<List<PackageSize>>() {
    }.getType();
    /**
     * The pzn is the primary key and is at most 10 characters wide.
     */
    @DatabaseField(canBeNull = false, id = true, uniqueIndexName = "medicine_metadata_pzn", width = 10)
    private String pzn;
    @DatabaseField(canBeNull = false)
    private String name;
    @DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG)
    private Date createdAt;
    @DatabaseField(canBeNull = false, dataType = DataType.DATE_LONG)
    private Date updatedAt;
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date deletedAt;
    /**
     * With useGetSet, loading a row goes through setPackageSizes, which also fills
     * packageSizeList. Because the field is transient, Gson skips it.
     */
    @DatabaseField(useGetSet = true)
    private transient String packageSizes;

    @DatabaseField(index = true)
    private String dosageForm;


    @DatabaseField(canBeNull = false, defaultValue = "false")
    private Boolean prescriptionRequired;

    /**
     * This field is not a database column. Gson reads it from the JSON key "packageSize".
     */
    @SerializedName("packageSize")
    private List<PackageSize> packageSizeList;

    @SuppressWarnings("UnusedDeclaration")
    MedicineMetadata() {
        // Starts empty for instances built through the no-argument constructor, which both ORMLite
        // and Gson use.
        packageSizeList = new ArrayList<>();
    }

    @SuppressWarnings("UnusedDeclaration")
    public MedicineMetadata(String pzn) {
        // For example, pzn "123" gets the name "123Name".
        this(pzn, pzn + "Name");
    }

    /**
     * Both timestamps are set to the current time. packageSizeList stays null on this path.
     */
    public MedicineMetadata(String pzn, String name) {
        this.pzn=pzn;
        this.name = name;
        this.createdAt = new Date();
        this.updatedAt = new Date();
    }

    /**
     * For example, buildType "debug" gives "medicine-metadata-debug.db".
     */
    public static String getAssetFileName(String buildType) {
        return getDbBaseName(buildType) + ".db";
    }

    public static String getDbBaseName(String buildType) {
        return "medicine-metadata-" + buildType;
    }

    public String getPzn() {
        return pzn;
    }

    public void setPzn(String pzn){
        this.pzn = pzn;
    }

    public Boolean getPrescriptionRequired() {
        return prescriptionRequired;
    }

    public void setPrescriptionRequired(Boolean prescriptionRequired){
        this. prescriptionRequired=prescriptionRequired;
    }

    @Override
    public String toString() {
        return "MedicineMetadata{" +
            "pzn='" + pzn + '\'' +
            ", name='" + name + '\'' +
            '}';
    }

    /**
     * A row counts as deleted only when deletedAt is set. The row itself is kept.
     */
    public boolean isDeleted() {
        return deletedAt != null;
    }

    public void setNotDeleted() {
        deletedAt = null;
    }

    /**
     * Copies name, sizes, dosage form and timestamps, but not pzn, prescriptionRequired or
     * deletedAt. The sizes go through setPackageSizes, so packageSizeList follows them.
     */
    public void updateFrom(MedicineMetadata meta) {
        name = meta.getName();
        setPackageSizes(meta.getPackageSizes());
        dosageForm = meta.getDosageForm();
        createdAt = meta.getCreatedAt();
        updatedAt = meta.getUpdatedAt();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageSizes() {
        return packageSizes;
    }

    public String getDosageForm() {
        return dosageForm;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }

    /**
     * The two setters call each other, and their equality checks end the cycle. A new string is
     * parsed into a list, then setPackageSizeList serializes that list. If the output text matches
     * the stored string, the inner call does nothing. If not, the stored string becomes Gson's
     * output, and reparsing gives a list equal by PackageSize.equals, which ends the cycle.
     */
    public void setPackageSizes(String packageSizes) {
        if (!Objects.equal(this.packageSizes, packageSizes)) {
            this.packageSizes = packageSizes;
            final Gson gson = new Gson();
            setPackageSizeList(gson.<List<PackageSize>>fromJson(this.packageSizes, PACKAGE_SIZES_TYPE));
        }
    }

    public List<PackageSize> getPackageSizeList() {
        return packageSizeList;
    }

    /**
     * This is the reverse direction: a changed list is written to JSON and pushed through
     * setPackageSizes, so the persisted column follows the list.
     */
    public void setPackageSizeList(List<PackageSize> packageSizeList) {
        if (!Objects.equal(this.packageSizeList, packageSizeList)) {
            this.packageSizeList = packageSizeList;
            final Gson gson = new Gson();
            final String serialized = gson.toJson(this.packageSizeList);
            setPackageSizes(serialized);
        }
    }
}
