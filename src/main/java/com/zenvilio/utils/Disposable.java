/*
 * Contract with a single method, dispose, that takes no arguments and returns nothing.
 */
package com.zenvilio.utils;

public interface Disposable {
    void dispose();
}
