/*
 * Callback that takes one value of the service type and returns nothing.
 */
package com.zenvilio.utils;

public interface Action<TService> {
    void call(TService service);
}
