/*
 * Broadcast event whose payload is the medicine that was added.
 */
package com.zenvilio.core;

import com.zenvilio.events.BroadcastEventBase;

public class MedicineAddedEvent extends BroadcastEventBase<Medicine> {

	public MedicineAddedEvent(Medicine medicine) {
		super(medicine);
	}
}
