/*
 * Each getHandler call builds a new Handler on the main Looper, so the Runnables it posts run on
 * the UI thread.
 */
package com.zenletia.internal.sdk.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public final class MainHandler {

    private MainHandler() {
    }

    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
