/*
 * A package size given as a unit and a quantity, both kept as strings. It is the element type of
 * MedicineMetadata's package-size list, which Gson fills. Equality and hashing use both fields,
 * and two nulls compare equal. The list comparison in MedicineMetadata's setters relies on this to
 * stop re-serializing once the contents match.
 */
package com.zenvilio.core;

import java.io.Serializable;

public class PackageSize implements Serializable {
    private String unit;
    private String quantity;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PackageSize that = (PackageSize) o;

        if (quantity != null ? !quantity.equals(that.quantity) : that.quantity != null) return false;
        if (unit != null ? !unit.equals(that.unit) : that.unit != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination. For example, with both fields null the hash is
        // 0, which stays consistent with equals.
        int result = unit != null ? unit.hashCode() : 0;
        result = 31 * result + (quantity != null ? quantity.hashCode() : 0);
        return result;
    }
}
