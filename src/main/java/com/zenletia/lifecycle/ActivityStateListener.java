/*
 * Callback pair that ActivityTracker calls with the same record for each activity.
 */
package com.zenletia.lifecycle;

/**
 * Hears the app's activities resume and pause.
 */
public interface ActivityStateListener {
    void onActivityResumed(ActivityRecord record);

    void onActivityPaused(ActivityRecord record);
}
