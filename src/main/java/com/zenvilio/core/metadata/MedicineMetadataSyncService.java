/*
 * Runs medicine metadata sync rounds in the background, on an hourly schedule and on demand.
 * onCreate injects the shared MetadataSyncRound and schedules a periodic task after a start delay
 * that can be configured. triggerSyncRound queues a one-off run when no round is in progress.
 * Every round runs on one static single-thread executor, so periodic and manual rounds never
 * overlap, and both report through the same round's operation state. Cancelling interrupts the
 * running task and pushes the next periodic round a full hour out.
 */
package com.zenvilio.core.metadata;

import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.serviceutils.LocalServiceBase;
import com.zenvilio.core.serviceutils.LowPriorityThreadFactory;
import com.zenvilio.events.Event;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MedicineMetadataSyncService extends LocalServiceBase<MedicineMetadataSyncService> {

    private static final Logger LOG = LoggerFactory.getLogger("MedicineMetadataSyncService");

    /**
     * One hour in seconds (3600). It is used as the gap after each periodic round and as the delay
     * after a cancellation.
     */
    private static final int DELAY_BETWEEN_SYNC_ROUNDS = (int) TimeUnit.HOURS.toSeconds(1);
    private static ScheduledExecutorService scheduledExecutorService;
    /**
     * Static and settable so the first round's delay can be changed before the service is created;
     * only schedules made after the change use the new value.
     */
    private static int delayBeforeStartInSeconds = 10;

    public static void setDelayBeforeStartInSeconds(int delayBeforeStartInSeconds) {
        MedicineMetadataSyncService.delayBeforeStartInSeconds = delayBeforeStartInSeconds;
    }

    @Inject
    MetadataSyncRound syncRoundRunnable;
    private PeriodicRunnable periodicRunnable;
    private ManualRunnable manualRunnable;
    private ScheduledFuture<?> syncSchedule;
    private ScheduledFuture<?> manualSchedule;

    @Override
    public void onCreate() {
        super.onCreate();
        LOG.debug("onCreate");
        // Injection must come before the runnables are scheduled, because both of them read
        // syncRoundRunnable.
        DependencyGraph.appGraph().inject(this);
        periodicRunnable = new PeriodicRunnable();
        manualRunnable = new ManualRunnable();
        schedulePeriodicUpdates();
    }

    /**
     * Creates the shared executor lazily under the class lock, so every service instance reuses
     * the same low-priority thread.
     */
    private static synchronized ScheduledExecutorService getExecutorService() {
        if (scheduledExecutorService == null){
            ThreadFactory metadataThreadFactory = new LowPriorityThreadFactory("MetadataSync");
            //with one thread there is no need to synchronize the rounds
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor(metadataThreadFactory);
        }
        return  scheduledExecutorService;
    }

    private void schedulePeriodicUpdates() {
        schedulePeriodicUpdates(delayBeforeStartInSeconds);
    }

    private void schedulePeriodicUpdates(int delayInSeconds) {
        // scheduleWithFixedDelay measures each hour from the end of the previous round. With the
        // default 10 s start delay and a 300 s round, the second round starts 10 + 300 + 3600 =
        // 3910 s after scheduling.
        syncSchedule = getExecutorService().scheduleWithFixedDelay(periodicRunnable, delayInSeconds, DELAY_BETWEEN_SYNC_ROUNDS, TimeUnit.SECONDS);
    }

    public Event getSyncRoundStartedEvent() {
        return syncRoundRunnable.getSyncRoundStartedEvent();
    }

    @Override
    public void onDestroy() {
        LOG.debug("onDestroy");
        // cancel(true) interrupts a round that is running; the round checks for interrupts between
        // pages and before saving the sync time.
        if (syncSchedule != null) syncSchedule.cancel(true);
        if (manualSchedule != null) manualSchedule.cancel(true);
        super.onDestroy();
    }

    /**
     * Resets the shared state before queuing, so the state returned here is the one the queued run
     * will update. If a round is already running, nothing is queued and its current state is
     * returned. On the single thread, the manual task waits behind any periodic run that is
     * already executing.
     */
    public SyncOperationState triggerSyncRound(){
        if (!syncRoundRunnable.isRunning()){
            syncRoundRunnable.prepareForSchedule();
            manualSchedule = getExecutorService().schedule(manualRunnable, 0, TimeUnit.SECONDS);
        }
        return getCurrentSyncOperationState();
    }

    public SyncOperationState getCurrentSyncOperationState(){
        return syncRoundRunnable.getOperationState();
    }

    public void cancelCurrentRound(){
        //cancel current round and schedule round after an hour
        if (syncSchedule != null) {
            syncSchedule.cancel(true);
            schedulePeriodicUpdates(DELAY_BETWEEN_SYNC_ROUNDS);
        }
        if (manualSchedule != null) {
            manualSchedule.cancel(true);
            manualSchedule = null;
        }
    }

    /**
     * Resets the state itself because periodic runs do not pass through triggerSyncRound.
     */
    private class PeriodicRunnable implements Runnable {

        @Override
        public void run() {
            LOG.info("Will start periodic sync round");
            syncRoundRunnable.prepareForSchedule();
            syncRoundRunnable.run();
            LOG.info("Completed periodic sync round");
        }

    }

    /**
     * Does not reset the state, because triggerSyncRound already did so before queuing; resetting
     * here would detach the state the caller received.
     */
    private class ManualRunnable implements Runnable {

        @Override
        public void run() {
            syncRoundRunnable.run();
        }

    }
}
