/*
 * Wraps each task in a thread that first lowers its own priority to Android's background level and
 * then runs the task, naming the threads with the factory name plus a counter.
 */
package com.zenvilio.core.serviceutils;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates named threads that run at background priority.
 */
public class LowPriorityThreadFactory implements ThreadFactory {
    private final String name;
    /**
     * Shared by every newThread call, and incrementAndGet numbers from 1, so a factory named
     * "sync" makes "sync-1", then "sync-2", even when threads are created from several threads at
     * once.
     */
    private final AtomicInteger count = new AtomicInteger();

    public LowPriorityThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                // Set inside run because the one-argument setThreadPriority changes the calling
                // thread, which at this point is the new thread itself.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        }, name + "-" + count.incrementAndGet());
    }
}
