/*
 * Callback that takes no arguments and may throw any checked Exception.
 */
package com.zenvilio.utils;

public interface CatchAction {
    void call() throws Exception;
}
