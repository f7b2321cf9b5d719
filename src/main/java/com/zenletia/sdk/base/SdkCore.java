/*
 * Lazily created SDK core backed by SdkCoreImpl, whose abstract methods cover init with a
 * callback, the policy dialog, page list and consent state, and the config. It also carries a
 * public listener and timeout field that any code holding the instance can read or replace.
 */
package com.zenletia.sdk.base;

import android.app.Activity;
import android.content.Context;

import com.zenletia.internal.sdk.base.SdkCoreImpl;

public abstract class SdkCore {
    public static SdkCore core;
    public SdkListener listener;
    /**
     * Defaults to 2000, but getTimeout is abstract, so what callers get depends on the
     * implementation and need not be this field.
     */
    public int timeout = 2000;

    public static SdkCore getInstance() {
        if (core == null) {
            synchronized (SdkCore.class) {
                if (core == null) {
                    core = new SdkCoreImpl();
                }
            }
        }
        return core;
    }

    public abstract PolicyDialog showPolicyDialog(Activity activity);
    public abstract int getTimeout();
    public abstract void init(Context context, SdkCallback sdkCallback);
    public abstract void setPolicyCallback(SdkCallback sdkCallback);


    public abstract void setPolicyPages(String[] pages);
    public abstract boolean checkPolicyConsent(Activity activity);
    /**
     * 0 before any check, 1 while the player has not agreed to the requested pages, 2 once agreed.
     */
    public abstract int getPolicyStatus();
    public abstract ConfigItems getConfig();

    public interface SdkListener {

        boolean onRequest(String key, String params);

        void onClosed();
        void onReady();
    }
}
