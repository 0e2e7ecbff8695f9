/*
 * Performs one round that pulls medicine metadata changes from the remote API into the local
 * repository. run takes the last sync time and fetches page 0. If that page reports changes, run
 * marks the state as started with the page count, fires the started event, then saves page 0 and
 * each remaining page while the thread is not interrupted. Only a round that is not interrupted
 * stores its start time as the new sync time. The operation state comes from prepareForSchedule
 * and is marked completed in every case, including failure.
 */
package com.zenvilio.core.metadata;

import com.zenvilio.core.GlobalPreferences;
import com.zenvilio.events.Event;
import com.zenvilio.events.StandardEvent;

import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetadataSyncRound implements Runnable {
    /**
     * Records requested per page on every call, including the first.
     */
    private static final int PAGE_SIZE = 100;
    private static final Logger LOG = LoggerFactory.getLogger("MetadataSyncRound");
    private GlobalPreferences globalSettings;
    private MedicineMetadataRepository repository;
    private MetadataRemoteApiClient remoteApiClient;
    private StandardEvent syncRoundStartedEvent = new StandardEvent();
    private SyncOperationState operationState;

    @Inject
    public MetadataSyncRound(MetadataRemoteApiClient remoteApiClient, GlobalPreferences globalSettings, MedicineMetadataRepository repository) {
        this.remoteApiClient = remoteApiClient;
        this.globalSettings = globalSettings;
        this.repository = repository;
        // Preparing here means getOperationState and isRunning have a state to read before the
        // first run.
        prepareForSchedule();
    }

    public void prepareForSchedule() {
        operationState = new SyncOperationState();
    }

    @Override
    public void run() {
        LOG.debug("run - start - thread {}", Thread.currentThread());
        if (operationState == null) {
            prepareForSchedule();
        }
        try {
            Date date = calculateLastSyncTime();
            // Captured before the first fetch and stored at the end, so the next round asks for
            // changes since this round began rather than since it finished.
            Date now = new Date();
            DateTime since = new DateTime(date);
            LOG.debug("Will get first page of medicine metadata updated since {} using client {}", since, remoteApiClient);
            MedicineMetadataUpdatedPage firstPage = remoteApiClient.getUpdatedMedicineMetadataPage(since, 0, PAGE_SIZE);
            LOG.debug("Fetched first page of medicine metadata with total count {}", firstPage.getTotalCount());
            if (firstPage.hasChanges()) {
                operationState.startedSync(firstPage.getTotalPages());
                syncRoundStartedEvent.fire();
                firstPage.saveChanges(repository);
                // Page 0 is already saved, so only the later page indexes are fetched here.
                for (Integer nextPageIndex : firstPage.remainingPages()) {
                    if (notInterrupted()) {
                        LOG.debug("Will fetch {} page of medicine metadata", nextPageIndex);
                        MedicineMetadataUpdatedPage page = remoteApiClient.getUpdatedMedicineMetadataPage(since, nextPageIndex, PAGE_SIZE);
                        page.saveChanges(repository);
                        // Passes the index of the page just saved, not a count of records.
                        operationState.updateCompletedItems(nextPageIndex);
                        LOG.debug("Saved {} page of medicine metadata", nextPageIndex);
                    } else {
                        LOG.info("Sync round interrupted");
                        break;
                    }
                }
            }
            // This also runs when the first page had no changes, so a round with nothing to apply
            // still moves the sync time forward. An exception skips it, so the next round retries
            // from the old time.
            if (notInterrupted()){
                storeLastUpdatedAtAsSyncTime(now);
            }
        } catch (Exception e) {
            LOG.error("Failed to sync metadata ", e);
        } finally {
            // Runs even after an exception, so isRunning reports false once run returns.
            operationState.completed();
        }
    }

    /**
     * When no time is stored yet, uses the newest local updatedAt and saves it right away, so
     * later rounds read it from preferences. On an empty table this is the repository's fixed
     * fallback date.
     */
    private Date calculateLastSyncTime() throws SQLException {
        LOG.debug("Calculating last metadata sync time");
        Date savedTime = globalSettings.getLastMetadataSyncTime();
        if (savedTime == null) {
            LOG.info("Last sync time was null will store new value in settings");
            Date lastUpdateTime = repository.getLastUpdatedAt();
            storeLastUpdatedAtAsSyncTime(lastUpdateTime);
            savedTime = lastUpdateTime;
        }
        LOG.debug("Calculated last metadata sync time {}", savedTime);
        return savedTime;
    }

    private boolean notInterrupted() {
        // isInterrupted reads the flag without clearing it, so every later check in the same round
        // sees the same interrupt.
        return !Thread.currentThread().isInterrupted();
    }

    private void storeLastUpdatedAtAsSyncTime(Date lastUpdateTime) throws SQLException {
        globalSettings.setLastMetadataSyncTime(lastUpdateTime);
    }

    public boolean isRunning() {
        return getOperationState().isRunning();
    }

    public SyncOperationState getOperationState() {
        return operationState;
    }

    public Event getSyncRoundStartedEvent(){
        return syncRoundStartedEvent;
    }
}
