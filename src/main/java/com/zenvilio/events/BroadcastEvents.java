/*
 * Sends typed events across the application, with the caller choosing sync or async delivery for
 * each send. subscribe registers an action for one event class and returns a Disposable that ends
 * the subscription.
 */
package com.zenvilio.events;

import com.zenvilio.utils.Action;
import com.zenvilio.utils.Disposable;

import java.io.Serializable;

/**
 * Application-wide events, addressed by the event's class.
 */
public interface BroadcastEvents {
    void sendBroadcastSync(BroadcastEvent<? extends Serializable> event);

    void sendBroadcastAsync(BroadcastEvent<? extends Serializable> event);

    <T extends Serializable> Disposable subscribe(Class<? extends BroadcastEvent<T>> eventClass, Action<T> action);
}
