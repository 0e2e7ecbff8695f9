/*
 * Single query that reports whether the application is currently in the foreground.
 */
package com.zenvilio.activity;

public interface ApplicationStateProvider {
    boolean isForegroundApp();
}
