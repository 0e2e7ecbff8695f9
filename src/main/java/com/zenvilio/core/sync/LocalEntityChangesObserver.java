/*
 * Turns local change events for synced entities into stored EntityChange rows. The constructor
 * subscribes OnSyncedEntityChanged to SyncedEntityChangedLocallyEvent, so recording starts as soon
 * as the singleton is built. It stops when dispose releases that subscription. Each event is
 * recorded only while the current account is a real one. Storage errors are logged rather than
 * thrown back to the event publisher.
 */
package com.zenvilio.core.sync;

import com.zenvilio.core.CurrentAccountIdProvider;
import com.zenvilio.events.BroadcastEvents;
import com.zenvilio.utils.Action;
import com.zenvilio.utils.Disposable;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class LocalEntityChangesObserver implements Disposable {
    private static final Logger LOG = LoggerFactory.getLogger("LocalEntityChangesObserver");
    private final BroadcastEvents events;
    private final EntityChangesRepository entityChangesRepository;
    private final CurrentAccountIdProvider accountIdProvider;
    private final Disposable subscription;

    @Inject
    LocalEntityChangesObserver(BroadcastEvents events, EntityChangesRepository entityChangesRepository, CurrentAccountIdProvider accountIdProvider) {
        this.events = events;
        this.entityChangesRepository = entityChangesRepository;
        this.accountIdProvider = accountIdProvider;
        subscription = this.events.subscribe(SyncedEntityChangedLocallyEvent.class, new OnSyncedEntityChanged());
    }

    /**
     * SQLException and IOException are caught and logged, so a failed write loses that one change
     * but never reaches the code that raised the event.
     */
    private void recordEntityChanges(EntityChange entityChange) {
        try {
            entityChangesRepository.recordLocalEntityChange(entityChange);
        } catch (SQLException e) {
            LOG.error("Failed to record entity changes {} because: {}", entityChange, e);
        } catch (IOException e) {
            LOG.error("Failed to record entity changes {} because: {}", entityChange, e);
        }
    }

    @Override
    public void dispose() {
        subscription.dispose();
    }

    private class OnSyncedEntityChanged implements Action<SyncedEntityChangedLocallyEvent.Arg> {
        @Override
        public void call(SyncedEntityChangedLocallyEvent.Arg arg) {
            LOG.debug("Got synced entity changed event {}", arg);
            if (accountIdProvider.isRealAccount()) {
                EntityChange entityChange = new EntityChange();
                // The time is taken when the event is handled; later comparisons against remote
                // updates, through wasAfter and lastLocalChange, depend on it.
                entityChange.createdAt = new Date();
                entityChange.accountId = accountIdProvider.getAccountId();
                entityChange.changeType = arg.changeType;
                entityChange.entityClassName = arg.entityClass.getSimpleName();
                entityChange.entityUniqueAttributeName = arg.entityUniqueAttributeName;
                // entityId must be non-null, as toString is called on it; this string form is the
                // value the repository matches on.
                entityChange.entityUniqueAttributeValue = arg.entityId.toString();
                recordEntityChanges(entityChange);
            } else {
                LOG.info("Skip recording entity changes {} because the current account is a fake one", arg);
            }
        }
    }

}
