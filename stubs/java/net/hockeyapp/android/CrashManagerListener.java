package net.hockeyapp.android;

/**
 * Stand-in for the crash reporting SDK's listener type; the stand-in calls none of it.
 */
public abstract class CrashManagerListener {
}
