/*
 * Each Subscription is both the Disposable handed to the subscriber and the Runnable that fire
 * posts, so dispose removes the same object that run looks for.
 */
package com.zenvilio.events;

import android.os.Handler;
import android.os.Looper;

import com.zenvilio.utils.Action0;
import com.zenvilio.utils.Disposable;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Event that may be fired from any thread. Each handler is posted to the main looper and skipped
 * when it was disposed before it runs.
 */
public class StandardEvent implements Event {
    /**
     * Copy-on-write lets fire iterate a snapshot while other threads subscribe or dispose.
     */
    private final CopyOnWriteArrayList<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public Disposable subscribeOnMain(Action0 handler) {
        Subscription subscription = new Subscription(handler);
        subscriptions.add(subscription);
        return subscription;
    }

    public void fire() {
        for (final Subscription subscription : subscriptions) {
            // Each fire posts its own run, so two fires before the looper gets to them call each
            // handler twice.
            mainHandler.post(subscription);
        }
    }

    private class Subscription implements Disposable, Runnable {
        private final Action0 handler;

        Subscription(Action0 handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Subscription does not override equals, so contains and remove match this object
            // only. Subscribing one handler twice yields two independent subscriptions.
            if (subscriptions.contains(this)) {
                handler.call();
            }
        }

        @Override
        public void dispose() {
            subscriptions.remove(this);
        }
    }
}
