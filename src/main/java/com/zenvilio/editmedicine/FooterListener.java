/*
 * Callbacks that a host receives when the edit, back or save footer buttons are pressed.
 */
package com.zenvilio.editmedicine;

import com.zenvilio.core.Medicine;

public interface FooterListener {

    public void onFooterEditPressed();
    public void onFooterBackPressed();
    public void onFooterSavePressed(Medicine medicine);

}
