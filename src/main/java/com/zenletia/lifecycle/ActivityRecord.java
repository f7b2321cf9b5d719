/*
 * Wraps one Activity; only the lifecycle package can build one, since the constructor is
 * package-private.
 */
package com.zenletia.lifecycle;

import android.app.Activity;

/**
 * One activity that ActivityTracker follows.
 */
public class ActivityRecord {
    private final Activity activity;

    ActivityRecord(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
