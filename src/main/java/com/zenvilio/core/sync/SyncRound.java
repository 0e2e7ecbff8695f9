/*
 * Runs one two-way synchronisation pass for the current account. call() reads the last sync time
 * and fetches settings, medicines and images changed on the server since then. It applies each one
 * inside a repository transaction by comparing it with the local entity and that entity's queued
 * local changes, and broadcasts the resulting events. It then pushes each queued local change and
 * deletes it, and finally stores the time the round began. An exception anywhere, except a 409 on
 * push, ends the round and leaves the stored time unchanged.
 */
package com.zenvilio.core.sync;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.zenvilio.core.CurrentAccountIdProvider;
import com.zenvilio.core.UserPreferences;
import com.zenvilio.events.BroadcastEvent;
import com.zenvilio.events.BroadcastEvents;
import com.zenvilio.utils.CatchAction;
import com.zenvilio.utils.SqlAction0;

import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.RetrofitError;

/**
 * Implements CatchAction so a caller can run one round through call() and receive any exception;
 * SyncService's periodic task does this and logs the failure.
 */
class SyncRound implements CatchAction {

    private static final Logger LOG = LoggerFactory.getLogger("SyncRound");
    private final CurrentAccountIdProvider accountIdProvider;
    private final SyncRemoteApiClient syncRemoteApiClient;
    private final UserPreferences userPreferences;
    private final EntityChangesRepository entityChangesRepository;
    private final BroadcastEvents events;
    private final SyncAdapterFactory syncAdapterFactory;

    @Inject
    SyncRound(final CurrentAccountIdProvider accountIdProvider,
              final SyncRemoteApiClient syncRemoteApiClient,
              final UserPreferences userPreferences,
              final EntityChangesRepository entityChangesRepository,
              final SyncAdapterFactory syncAdapterFactory,
              final BroadcastEvents events) {
        this.accountIdProvider = accountIdProvider;
        this.syncRemoteApiClient = syncRemoteApiClient;
        this.userPreferences = userPreferences;
        this.entityChangesRepository = entityChangesRepository;
        this.events = events;
        this.syncAdapterFactory = syncAdapterFactory;
    }

    @Override
    public void call() throws Exception {
        // Only a real account syncs; otherwise nothing is fetched, pushed or stored, and the last
        // sync time stays as it was.
        if (accountIdProvider.isRealAccount()) {
            DateTime lastSyncTime = userPreferences.getLastSyncTime();
            // Taken before any remote call, so the next round asks for changes since this round
            // began and leaves no gap for changes made while it runs.
            DateTime newSyncTime = new DateTime();

            // Remote changes are applied before local ones are pushed, so persistRemoteChanges can
            // drop queued local changes that remote data overrides before they are sent.
            fetchAndProcessRemoteChanges(lastSyncTime);
            processAndPushLocalChanges();

            // Reached only when both phases finish without throwing; after a failed round the next
            // round fetches the same remote window again.
            userPreferences.storeLastSyncTime(newSyncTime);
        }
    }

    private void fetchAndProcessRemoteChanges(final DateTime lastSyncTime) throws SQLException, IOException {
        LOG.debug("Fetch updated settings");
        // Lists.transform returns a lazy view: the remote list is fetched now, but the factory
        // runs again each time an element is read, and size() below does not call it.
        final List<RemoteChangesSyncAdapter> settingsAdapter =
                Lists.transform(syncRemoteApiClient.getAccountSettingsUpdatedSince(lastSyncTime),
                        new Function<AccountSettingsDto, RemoteChangesSyncAdapter>() {
                            @Override
                            public RemoteChangesSyncAdapter apply(AccountSettingsDto input) {
                                return syncAdapterFactory.createRemoteChangesSyncAdapter(input);
                            }
                        });
        LOG.debug("Fetched updated settings: {}", settingsAdapter.size());
        LOG.debug("Fetch updated medicines");
        final List<RemoteChangesSyncAdapter> medicinesAdapter =
                Lists.transform(syncRemoteApiClient.getMedicinesUpdatedSince(lastSyncTime),
                        new Function<MedicineDto, RemoteChangesSyncAdapter>() {
                            @Override
                            public RemoteChangesSyncAdapter apply(MedicineDto input) {
                                return syncAdapterFactory.createRemoteChangesSyncAdapter(input);
                            }
                        });

        // Settings and medicines share one batch, so settings are applied first and an event
        // raised by both is broadcast once.
        processRemoteChanges(Iterables
                        .concat(settingsAdapter, medicinesAdapter)
        );
        LOG.debug("Fetched updated medicines: {}", medicinesAdapter.size());
        LOG.debug("Fetch updated images");
        // Images are fetched only after the settings and medicines batch has been applied.
        final List<RemoteChangesSyncAdapter> medicineImages =
                Lists.transform(syncRemoteApiClient.getMedicinesImagesUpdatedSince(lastSyncTime),
                        new Function<MedicineImageDto, RemoteChangesSyncAdapter>() {
                            @Override
                            public RemoteChangesSyncAdapter apply(MedicineImageDto input) {
                                return syncAdapterFactory.createRemoteChangesSyncAdapter(input);
                            }
                        });
        LOG.debug("Fetched updated images: {}", medicineImages.size());
        // Copying the view applies the factory once per image before processing; images form their
        // own batch, so their events are deduplicated separately.
        processRemoteChanges(Lists.<RemoteChangesSyncAdapter>newArrayList(medicineImages));
    }

    private void processAndPushLocalChanges() throws SQLException, IOException {
        LOG.debug("Done processing remote changes");
        // The list is read once, so changes queued while the loop runs wait for the next round.
        List<EntityChange> localChanges = entityChangesRepository.findAllForAccount(accountIdProvider.getAccountId());
        LOG.debug("Will process {} local changes", localChanges.size());

        for (EntityChange change : localChanges) {
            LOG.debug("Begin process local change {}", change);
            // The push adapter is chosen by the entity class name stored with the change.
            LocalChangesAdapter changeAdapter = syncAdapterFactory.createLocalChangesSyncAdapter(change.getEntityClassName());
            try {
                // A 409 is only logged, and the change is deleted below and not pushed again. Any
                // other error propagates, leaving this and later changes queued.
                changeAdapter.pushToServer(change);
            } catch (RetrofitError e) {
                // A RetrofitError with no response, such as a network failure, is rethrown like
                // any status other than 409.
                if (e.getResponse() != null && e.getResponse().getStatus() == 409) {
                    LOG.warn("Got 409 status. Conflict occurs.");
                } else {
                    throw e;
                }
            }

            LOG.debug("Done processing local change {}", change);

            int deletedChangesCount = entityChangesRepository.deleteChange(change);

            // The returned count is only logged; a count of zero does not stop the loop.
            LOG.debug("Removed local change: {}", deletedChangesCount);
        }
        LOG.debug("Done processing {} local changes", localChanges.size());
    }

    /**
     * Events are broadcast only after the whole batch has been applied; if one change throws, no
     * event from this batch is sent, including those gathered for earlier changes.
     */
    private void processRemoteChanges(final Iterable<RemoteChangesSyncAdapter> remoteChangesSyncAdapters)
            throws SQLException, IOException {
        //prevent sending duplicate events
        Set<BroadcastEvent<? extends Serializable>> eventsToFire = Sets.newHashSet();
        for (RemoteChangesSyncAdapter remoteChange : remoteChangesSyncAdapters) {
            processRemoteChange(remoteChange, eventsToFire);
        }


        for (final BroadcastEvent<? extends Serializable> event : eventsToFire) {
            // Called once per distinct event, where distinctness comes from the events' equals and
            // hashCode in the set.
            events.sendBroadcastAsync(event);
        }

    }

    private void processRemoteChange(final RemoteChangesSyncAdapter remoteChange,
                                     final Set<BroadcastEvent<? extends Serializable>> eventsToFire)
            throws SQLException, IOException {
        // A null adapter throws NullPointerException before the account check or any transaction.
        Preconditions.checkNotNull(remoteChange, "remote change must not be null");
        // Changes for another account are skipped with a warning and raise no event.
        if (!remoteChange.isForCurrentAccount(accountIdProvider.getAccountId())) {
            LOG.warn("Skip change {} since is not from current account {}",
                    remoteChange, accountIdProvider.getAccountId());
            return;
        }

        // Each change is handed separately to entityChangesRepository.inTransactionDo, and
        // eventsToFire is filled from inside that action.
        entityChangesRepository.inTransactionDo(new SqlAction0() {
            @Override
            public void call() throws SQLException, IOException {
                persistRemoteChanges(remoteChange, eventsToFire);
            }
        });
    }

    /**
     * Chooses one of four outcomes from whether a local entity exists, whether it has a queued
     * local change, and whether the remote change is a deletion: create it, overwrite it, keep the
     * local version, or do nothing.
     */
    private void persistRemoteChanges(final RemoteChangesSyncAdapter remoteChange,
                                      final Set<BroadcastEvent<? extends Serializable>> eventsToFire)
            throws SQLException, IOException {
        LOG.debug("persistRemoteChanges {}", remoteChange);

        final Class<?> entityClass = remoteChange.getEntityClass();

        final EntityToSynchronise existing = entityChangesRepository.findExisting(remoteChange);
        // Insert only when nothing exists locally and the remote change is not a deletion. A
        // remote deletion of an entity unknown locally falls to the else branch and ends with no
        // change.
        final boolean shouldInsertEntity = existing == null && remoteChange.getDeletedAt() == null;

        if (shouldInsertEntity) {
            LOG.info("Creating entity {} because of remote changes {}", entityClass, remoteChange);

            final EntityToSynchronise entity = remoteChange.createEntity();

            // A null from createEntity is logged as an error, raises no event, and the batch
            // carries on.
            if (entity != null) {
                LOG.debug("Saved entity {} because of remote changes {}", entity, remoteChange);
                final Iterable<? extends BroadcastEvent<? extends Serializable>> entityChangedEvent = entity.createChangeEvents();
                eventsToFire.addAll(Lists.newArrayList(entityChangedEvent));

                LOG.info("Done persisting remote changes {}", remoteChange);
            } else {
                LOG.error("Remote change {} createEntity returned null", remoteChange);
            }

        } else {
            // Queried even when existing is null, though in that case neither branch below acts on
            // the result.
            final EntityChange lastChangeForExistingEntity = entityChangesRepository.lastLocalChange(remoteChange);

            // With a local entity and no queued local change, the remote values win without any
            // time comparison.
            final boolean shouldOverrideLocalValuesBecauseThereAreNoModifications = existing != null &&
                    lastChangeForExistingEntity == null;

            if (shouldOverrideLocalValuesBecauseThereAreNoModifications) {
                LOG.info("Local entity {} was not modified will override it's values with remote changes {}", existing, remoteChange);

                if (remoteChange.getDeletedAt() != null) {
                    remoteChange.deleteEntity(existing);
                } else {
                    remoteChange.updateValuesOfLocalEntity(existing);
                }

                // Events are built from the local object after the delete or update has been
                // applied to it.
                final Iterable<? extends BroadcastEvent<? extends Serializable>> entityChangedEvent = existing.createChangeEvents();
                eventsToFire.addAll(Lists.newArrayList(entityChangedEvent));
                LOG.info("Done persisting remote changes {}", remoteChange);
            } else {
                final boolean existingEntityWasModifiedLocally = existing != null && lastChangeForExistingEntity != null;

                if (existingEntityWasModifiedLocally) {
                    // If wasAfter reports the newest local change as later, the remote change is
                    // dropped and the local change stays queued, so processAndPushLocalChanges
                    // pushes it later in this same round.
                    if (lastChangeForExistingEntity.wasAfter(remoteChange)) {
                        LOG.info("Local entity {} was modified after remote skipping remote changes {}", existing, remoteChange);
                    } else {
                        LOG.info("Local entity {} was modified before remote changes, will override local changes with {}",
                                existing, remoteChange);
                        if (remoteChange.getDeletedAt() != null) {
                            remoteChange.deleteEntity(existing);
                        } else {
                            remoteChange.updateValuesOfLocalEntity(existing);
                        }
                        // Removing this entity's queued local changes keeps the push phase of this
                        // round from sending the older local values back over the remote ones.
                        int removedChangesCount = entityChangesRepository.removeLocalChanges(remoteChange);

                        final Iterable<? extends BroadcastEvent<? extends Serializable>> entityChangedEvent = existing.createChangeEvents();
                        eventsToFire.addAll(Lists.newArrayList(entityChangedEvent));

                        LOG.info("Done persisting remote changes {}, removed local changes {}", remoteChange, removedChangesCount);
                    }
                }
            }
        }
    }

}
