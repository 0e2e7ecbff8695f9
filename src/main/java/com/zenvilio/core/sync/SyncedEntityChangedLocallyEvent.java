/*
 * Builds broadcast events saying that a synced entity was inserted, updated or deleted. The three
 * factories differ only in the change type they pass to createArg. createArg copies the entity's
 * runtime class, id and unique attribute name into a serializable Arg that the event carries.
 */
package com.zenvilio.core.sync;

import com.google.common.base.Preconditions;
import com.zenvilio.events.BroadcastEventBase;

import java.io.Serializable;

public class SyncedEntityChangedLocallyEvent extends BroadcastEventBase<SyncedEntityChangedLocallyEvent.Arg> {

    public SyncedEntityChangedLocallyEvent(Arg arg) {
        super(arg);
    }

    public static SyncedEntityChangedLocallyEvent created(final EntityToSynchronise entityToSynchronise) {
        return new SyncedEntityChangedLocallyEvent(createArg(entityToSynchronise, EntityChangeType.INSERT));
    }

    /**
     * A null entity or change type throws NullPointerException here.
     */
    private static Arg createArg(final EntityToSynchronise entityToSynchronise,  final EntityChangeType changeType) {
        Preconditions.checkNotNull(entityToSynchronise, "entity must not be null");
        Preconditions.checkNotNull(changeType, "change type must not be null");
        Arg arg = new Arg();
        // getClass() records the runtime subclass, not the declared type EntityToSynchronise.
        arg.entityClass = entityToSynchronise.getClass();
        arg.entityId = entityToSynchronise.getEntityId();
        arg.entityUniqueAttributeName = entityToSynchronise.getUniqueAttributeName();
        arg.changeType = changeType;
        return arg;
    }

    public static SyncedEntityChangedLocallyEvent updated(final EntityToSynchronise entityToSynchronise) {
        return new SyncedEntityChangedLocallyEvent(createArg(entityToSynchronise, EntityChangeType.UPDATE));
    }

    public static SyncedEntityChangedLocallyEvent removed(final EntityToSynchronise entityToSynchronise) {
        return new SyncedEntityChangedLocallyEvent(createArg(entityToSynchronise, EntityChangeType.DELETE));
    }

    @Override
    public String toString() {
        return "SyncedEntityChangedEvent{" +
                " arg = " + getArg() +
                " }";
    }

    /**
     * Public mutable fields, set here by createArg; nothing in this class checks them afterwards.
     */
    public static class Arg implements Serializable {
        public Class<? extends EntityToSynchronise> entityClass;
        /**
         * Declared as Object, so serializing an Arg also needs the id value itself to be
         * serializable.
         */
        public Object entityId;
        public String entityUniqueAttributeName;
        public EntityChangeType changeType;

        @Override
        public String toString() {
            // entityUniqueAttributeName is left out of this text.
            return "Arg{" +
                    "entityClass=" + entityClass +
                    ", changeType=" + changeType +
                    ", entityId=" + entityId +
                    '}';
        }
    }
}
