/*
 * Broadcast event whose only payload is a fixed text saying that medicine images changed.
 */
package com.zenvilio.core;

import com.zenvilio.events.BroadcastEventBase;

public class MedicineImagesChanged extends BroadcastEventBase<String> {
    public MedicineImagesChanged() {
        super("Medicine images changed");
    }
}
