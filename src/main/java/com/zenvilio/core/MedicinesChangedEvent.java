/*
 * Broadcast event whose only payload is a fixed text saying that medicines changed.
 */
package com.zenvilio.core;

import com.zenvilio.events.BroadcastEventBase;

public class MedicinesChangedEvent extends BroadcastEventBase<String> {
    public MedicinesChangedEvent() {
        super("Medicines changed");
    }
}
