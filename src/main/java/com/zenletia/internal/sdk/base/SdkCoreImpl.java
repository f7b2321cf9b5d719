/*
 * Loads sdk.json into ConfigItems, then starts activity tracking, the connection state and the
 * sign-in providers, and reports whether the file loaded. Consent is one flag in the zenletia_sdk
 * preferences. checkPolicyConsent reads it and shows PolicyDialog when pages are required. The
 * dialog's confirm path writes the flag, sets policyStatus to 2, then calls the callback given to
 * setPolicyCallback and the inherited listener's onReady.
 */
package com.zenletia.internal.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenletia.lifecycle.ActivityTracker;
import com.zenletia.sdk.base.ConfigItems;
import com.zenletia.sdk.base.PolicyDialog;
import com.zenletia.sdk.base.SdkCallback;
import com.zenletia.sdk.base.SdkCore;
import com.zenletia.sdk.base.StoreConnector;
import com.zenletia.sdk.base.util.Logger;
import com.zenletia.sdk.login.LoginManager2;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK core: its config items, the player's consent to the policy pages, and the start of the
 * connection state and the sign-in providers.
 */
public class SdkCoreImpl extends SdkCore {
    private static final String PREFS = "zenletia_sdk";
    private static final String KEY_POLICY_AGREED = "policy_agreed";

    private final Logger logger = new Logger("SdkCore");
    private ConfigItems config = new ConfigItems(new HashMap<String, String>());
    /**
     * 0 until consent is checked, 1 while the dialog waits for agreement, 2 once the player has
     * agreed or no page is required.
     */
    private int policyStatus;
    /**
     * Held until the player agrees; setPolicyCallback replaces any earlier one.
     */
    private SdkCallback policyCallback;

    @Override
    public PolicyDialog showPolicyDialog(final Activity activity) {
        PolicyDialog dialog = new PolicyDialog(activity, new SdkCallback() {
            @Override
            public void onResult(boolean agreed) {
                // PolicyDialog only calls onResult(true), so the flag is not read. A cancel calls
                // nothing, which leaves policyStatus at 1 and policyCallback waiting.
                onPolicyAgreed(activity);
            }

            @Override
            public void onError(Throwable throwable, String msg) {
            }
        });
        dialog.show();
        return dialog;
    }

    private void onPolicyAgreed(Context context) {
        // checkPolicyConsent reads this same preferences file, so later checks pass without a
        // dialog.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_POLICY_AGREED, true).apply();
        policyStatus = 2;
        // Told once: an action waits for this consent only.
        SdkCallback callback = policyCallback;
        policyCallback = null;
        if (callback != null) {
            callback.onResult(true);
        }
        if (listener != null) {
            listener.onReady();
        }
    }

    /**
     * The "timeout" item in milliseconds when sdk.json has one, else the timeout field.
     */
    @Override
    public int getTimeout() {
        // ConfigItems gives "" for a missing item, which selects the inherited timeout field;
        // "15000" gives 15000. A value that is not a whole number makes parseInt throw
        // NumberFormatException.
        String value = config.getItem("timeout").getValue();
        return TextUtils.isEmpty(value) ? timeout : Integer.parseInt(value);
    }

    /**
     * Loads the config items from sdk.json and reports true when they loaded.
     */
    @Override
    public void init(Context context, SdkCallback sdkCallback) {
        Context appContext = context.getApplicationContext();
        boolean loaded = false;
        // A missing asset or unreadable JSON ends in the catch, leaving config as it was (empty on
        // the first call) and loaded false.
        try (Reader reader = new InputStreamReader(appContext.getAssets().open("zenletia/sdk.json"))) {
            Map<String, String> values = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                // Only top-level primitives become items, as strings: "timeout": 15000 is stored
                // as "15000", while nested objects and arrays are skipped.
                if (entry.getValue().isJsonPrimitive()) {
                    values.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            config = new ConfigItems(values);
            loaded = true;
        } catch (IOException | RuntimeException e) {
            logger.error("sdk.json not loaded", e);
        }
        ((Application) appContext).registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        StoreConnector.getInstance().init(appContext);
        LoginManager2.getInstance().init(appContext);
        // Called after all the setup above, with false when the file was missing or malformed.
        sdkCallback.onResult(loaded);
    }

    /**
     * The callback that hears onResult(true) when the player agrees.
     */
    @Override
    public void setPolicyCallback(SdkCallback sdkCallback) {
        policyCallback = sdkCallback;
    }

    @Override
    public void setPolicyPages(String[] pages) {
        PolicyDialog.setPages(pages);
    }

    /**
     * True once the player has agreed to the requested pages, or when none is requested. Otherwise
     * shows the policy dialog on the activity and returns false.
     */
    @Override
    public boolean checkPolicyConsent(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!PolicyDialog.isRequired() || prefs.getBoolean(KEY_POLICY_AGREED, false)) {
            policyStatus = 2;
            return true;
        }
        // Every failing call shows a new dialog, so two calls before agreement open two dialogs.
        policyStatus = 1;
        showPolicyDialog(activity);
        return false;
    }

    @Override
    public int getPolicyStatus() {
        return policyStatus;
    }

    @Override
    public ConfigItems getConfig() {
        return config;
    }
}
