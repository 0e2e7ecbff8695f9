/*
 * Maps events onto one LocalBroadcastManager. createIntent turns an event into an intent, and each
 * subscription registers its own receiver, which unwraps the argument and calls the action.
 * Disposing the returned handle unregisters that receiver.
 */
package com.zenvilio.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zenvilio.utils.Action;
import com.zenvilio.utils.Disposable;

import java.io.Serializable;

/**
 * BroadcastEvents over a LocalBroadcastManager: the action is the event's class name and the
 * argument travels in the intent as is (in-process intents are not parcelled).
 */
public class BroadcastEventsLocalManagerImpl implements BroadcastEvents {
    /**
     * The single extra key, shared by createIntent and every receiver.
     */
    private static final String EXTRA_ARG = "arg";
    private final LocalBroadcastManager manager;

    public BroadcastEventsLocalManagerImpl(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    @Override
    public void sendBroadcastSync(BroadcastEvent<? extends Serializable> event) {
        // LocalBroadcastManager.sendBroadcastSync runs the matching receivers on the calling
        // thread before it returns.
        manager.sendBroadcastSync(createIntent(event));
    }

    @Override
    public void sendBroadcastAsync(BroadcastEvent<? extends Serializable> event) {
        // sendBroadcast only queues the intent; the receivers run later on the main thread.
        manager.sendBroadcast(createIntent(event));
    }

    private Intent createIntent(BroadcastEvent<? extends Serializable> event) {
        // getClass() is the runtime class, so an event reaches only subscribers of exactly that
        // class, not subscribers of its superclasses.
        return new Intent(event.getClass().getName()).putExtra(EXTRA_ARG, event.getArg());
    }

    @Override
    public <T extends Serializable> Disposable subscribe(Class<? extends BroadcastEvent<T>> eventClass, final Action<T> action) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @SuppressWarnings("unchecked")
            @Override
            public void onReceive(Context context, Intent intent) {
                // The cast is unchecked. It holds as long as every event of the subscribed class
                // carries a T, as BroadcastEvent<T> declares.
                action.call((T) intent.getSerializableExtra(EXTRA_ARG));
            }
        };
        manager.registerReceiver(receiver, new IntentFilter(eventClass.getName()));
        return new Disposable() {
            @Override
            public void dispose() {
                manager.unregisterReceiver(receiver);
            }
        };
    }
}
