/*
 * Callback that takes no arguments and returns nothing.
 */
package com.zenvilio.utils;

public interface Action0 {

    void call();
}
