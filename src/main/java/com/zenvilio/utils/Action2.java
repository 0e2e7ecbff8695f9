/*
 * Callback that takes a service value plus a second value of another type.
 */
package com.zenvilio.utils;

public interface Action2<TService, TOther> {
    void call(TService service, TOther other);
}
