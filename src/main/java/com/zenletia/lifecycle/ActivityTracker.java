/*
 * Keeps one ActivityRecord per live activity, made on first sight and removed on destroy, and
 * gives that record to every listener on each resume and pause. Listeners sit in a
 * CopyOnWriteArrayList, so one can be added during a dispatch without breaking the loop.
 */
package com.zenletia.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities through the Application's lifecycle callbacks and tells its
 * listeners when one resumes or pauses. SdkCoreImpl.init registers it with the Application.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityTracker instance;
    private final List<ActivityStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by the Activity object; removing it on destroy stops the map from holding finished
     * activities.
     */
    private final Map<Activity, ActivityRecord> records = new HashMap<>();

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void addListener(ActivityStateListener listener) {
        // Duplicates are kept, so a listener added twice hears each event twice.
        listeners.add(listener);
    }

    /**
     * Creates on demand, so an activity created before this tracker was registered still gets a
     * record when it first resumes.
     */
    private ActivityRecord record(Activity activity) {
        ActivityRecord record = records.get(activity);
        if (record == null) {
            record = new ActivityRecord(activity);
            records.put(activity, record);
        }
        return record;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        record(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityRecord record = record(activity);
        for (ActivityStateListener listener : listeners) {
            listener.onActivityResumed(record);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityRecord record = record(activity);
        for (ActivityStateListener listener : listeners) {
            listener.onActivityPaused(record);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        records.remove(activity);
    }
}
