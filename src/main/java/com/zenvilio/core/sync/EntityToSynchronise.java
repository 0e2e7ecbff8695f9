package com.zenvilio.core.sync;

import com.zenvilio.events.BroadcastEvent;

import java.io.Serializable;

/**
 * Indicates that this entity can be synchronised using sync service
 */
public interface EntityToSynchronise {
    Iterable<? extends BroadcastEvent<? extends Serializable>> createChangeEvents();

    Object getEntityId();

    /**
     * Name of the attribute whose value identifies the entity in recorded changes.
     */
    String getUniqueAttributeName();
}
