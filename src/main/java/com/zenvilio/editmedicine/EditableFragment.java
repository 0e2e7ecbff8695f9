/*
 * A fragment contract for loading a Medicine into views and returning the edited copy.
 */
package com.zenvilio.editmedicine;

import com.zenvilio.core.Medicine;

/**
 * Fragments in add/edit medicine activity
 */
public interface EditableFragment {

    public void fillWithMedicine(Medicine medicine);

    public Medicine getMedicineAfterEdit(Medicine medicine);

}
