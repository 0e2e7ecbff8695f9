/*
 * Holds one shared static tag string for log output.
 */
package com.zenvilio.utils;

public class Logging {
    public static String TAG = "ZenviLio";
}
