/*
 * Runs sync rounds in the background. onCreate injects syncRound and schedules PeriodicRunnable
 * every 30 seconds after a 5-second start delay, on one shared low-priority thread.
 * executeUpdateNow queues an extra round on that same thread, so rounds never overlap. onDestroy
 * cancels only the schedule; the static executor stays alive and is reused by later instances.
 */
package com.zenvilio.core.sync;

import com.zenvilio.core.DependencyGraph;
import com.zenvilio.core.serviceutils.LocalServiceBase;
import com.zenvilio.core.serviceutils.LowPriorityThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncService extends LocalServiceBase<SyncService> {

    private static final Logger LOG = LoggerFactory.getLogger("MedicineSyncService");
    /**
     * In seconds, counted from the end of one round to the start of the next, because
     * scheduleWithFixedDelay is used.
     */
    private static final long DELAY_BETWEEN_SYNC_ROUNDS = 30;
    private static ScheduledExecutorService executorService;
    private Runnable periodicRunnable;
    private ScheduledFuture<?> syncSchedule;
    @Inject
    SyncRound syncRound;

    @Override
    public void onCreate() {
        super.onCreate();
        LOG.info("onCreate");
        // Must run before scheduling, because each round calls syncRound.
        DependencyGraph.appGraph().inject(this);
        periodicRunnable = new PeriodicRunnable();
        schedulePeriodicUpdates();
    }

    private void schedulePeriodicUpdates() {
        syncSchedule = getExecutorService().scheduleWithFixedDelay(periodicRunnable, 5, DELAY_BETWEEN_SYNC_ROUNDS, TimeUnit.SECONDS);
    }

    /**
     * Valid only after onCreate has set periodicRunnable; execute throws NullPointerException for
     * a null task.
     */
    public void executeUpdateNow() {
        getExecutorService().execute(periodicRunnable);
    }

    @Override
    public void onDestroy() {
        LOG.info("onDestroy");
        if (syncSchedule != null) {
            // Passing false lets a round already in progress finish.
            syncSchedule.cancel(false);
            syncSchedule = null;
        }
        super.onDestroy();
    }

    private static synchronized ScheduledExecutorService getExecutorService() {
        if (executorService == null) {
            executorService = Executors.newSingleThreadScheduledExecutor(
                    new LowPriorityThreadFactory("MedicineSync"));
        }
        return executorService;
    }

    private class PeriodicRunnable implements Runnable {

        @Override
        public void run() {
            LOG.debug("Will perform sync round");
            try {
                syncRound.call();
            } catch (Exception ex) {
                LOG.warn("Failed to complete sync round", ex);
            }
            LOG.debug("Finished performing sync round");

        }
    }

}
