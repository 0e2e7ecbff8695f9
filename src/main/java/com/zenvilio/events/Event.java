package com.zenvilio.events;

import com.zenvilio.utils.Action0;
import com.zenvilio.utils.Disposable;

/**
 * An event without argument; handlers run on the main looper.
 */
public interface Event {
    Disposable subscribeOnMain(Action0 handler);
}
