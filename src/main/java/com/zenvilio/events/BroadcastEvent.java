package com.zenvilio.events;

import java.io.Serializable;

/**
 * An event sent through BroadcastEvents, carrying one serializable argument.
 */
public interface BroadcastEvent<T extends Serializable> {
    T getArg();
}
