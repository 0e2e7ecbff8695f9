/*
 * Broadcast event carrying the Medicine that changed, handed straight to BroadcastEventBase.
 */
package com.zenvilio.core.sync;

import com.zenvilio.core.Medicine;
import com.zenvilio.events.BroadcastEventBase;

public class MedicineChangedEvent extends BroadcastEventBase<Medicine> {
    public MedicineChangedEvent(Medicine entityThatChanged) {
        super(entityThatChanged);
    }
}
