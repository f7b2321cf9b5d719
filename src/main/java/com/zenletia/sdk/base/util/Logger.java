/*
 * Thin wrapper over android.util.Log that fixes the tag at construction; warn and error also log
 * the throwable's stack trace.
 */
package com.zenletia.sdk.base.util;

import android.util.Log;

/**
 * Writes to the Android log under one tag.
 */
public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }

    public void warn(String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }

    public void error(String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
