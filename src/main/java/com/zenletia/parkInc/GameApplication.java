/*
 * Calls SdkManager's loadConfig with the Application right after super.onCreate, which the
 * platform runs once per process.
 */
package com.zenletia.parkInc;

import android.app.Application;

import com.zenletia.common.sdk.SdkManager;

/**
 * The app's start: reads assets/zenletia/sdk.json and sets the SDK up before any activity runs.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SdkManager.getInstance().loadConfig(this);
    }
}
