/*
 * A process-wide singleton that loads the SDK config, starts the ad, store, policy, login and
 * crash-reporting libraries once, and hands out an AdController per activity. loadConfig or init
 * must run before createAdController. In the main process, init registers activity lifecycle
 * callbacks that forward start, resume, pause, stop and destroy to the controller registered for
 * that activity, and remove it on destroy. In any other process only the config is stored and that
 * setup is skipped, though initialized is still set.
 */
package com.zenletia.common.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.zenletia.sdk.base.SdkCallback;
import com.zenletia.sdk.base.SdkCore;
import com.zenletia.sdk.base.StoreConnector;
import com.zenletia.sdk.login.LoginManager2;
import com.tradplus.ads.open.TradPlusSdk;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkManager {
    private static SdkManager instance;
    private SdkConfig config;
    /**
     * Created only in the main process. It stays null elsewhere, so createAdController registers
     * nothing there and those controllers get no lifecycle calls.
     */
    private Map<Activity, AdController> activityControllers;
    /**
     * Held weakly, so a finished activity can still be garbage-collected.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * Set at the end of either init path. It makes a second init return early and gates
     * createAdController.
     */
    private boolean initialized;


    private SdkManager() {
    }

    /**
     * Finds this process's name by matching its pid in the running process list. It returns null
     * when the service, the list or a match is missing, and init then treats the process as
     * secondary.
     */
    private String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == myPid && process.processName != null) return process.processName;
        }
        return null;
    }

    private void initExtras(Context context, SdkConfig config) {

    }

    public static SdkManager getInstance() {
        // Lazy creation under the class lock, so concurrent first calls get the same instance.
        synchronized (SdkManager.class) {
            if (instance == null) {
                instance = new SdkManager();
            }
            return instance;
        }
    }

    /**
     * Reads a manifest meta-data value as a string; an integer value 3, for example, becomes "3".
     * It returns null when the key is missing or the package lookup fails.
     */
    public static String getMetaData(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                Object value = applicationInfo.metaData.get(key);
                if (value != null) return String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initSubProcess(String processName, Context context, SdkConfig config) {

    }

    private void afterInit(Context context, SdkConfig config) {

    }

    SdkConfig getConfig() {
        return config;
    }

    public AdController createAdController(Activity activity) {
        // Throws until either init path completes.
        if (!initialized) {
            throw new IllegalStateException("Not initialed");
        }
        AdController adController = new AdController(activity);
        // Registered so that the lifecycle callbacks reach this controller.
        if (activityControllers != null) {
            activityControllers.put(activity, adController);
        }
        // Overwritten on each call, so it points at the activity of the most recently created
        // controller.
        currentActivity = new WeakReference<>(activity);
        adController.initAds();
        return adController;
    }

    public void loadConfig(Context context) {
        try {
            // Reads assets/zenletia/sdk.json with Gson. An IOException is rethrown unchecked.
            try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("zenletia/sdk.json"))) {
                init(context, new Gson().fromJson(reader, SdkConfig.class));
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void init(final Context context, final SdkConfig config) {
        // Repeated calls, including those made through loadConfig, return at once and keep the
        // first config.
        if (initialized) {
            return;
        }
        // Runs before the process check, so the config is initialised in every process.
        config.init(context);
        this.config = config;
        String processName = getProcessName(context);
        // A process whose name differs from the package name, or is unknown, takes the secondary
        // path.
        if (!TextUtils.equals(context.getPackageName(), processName)) {
            initSubProcess(processName, context, config);
            initialized = true;
            return;
        }
        // The debuggable build flag, passed to crash reporting below.
        boolean debugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
        // Created just before the callbacks that read it, so they never see it null.
        activityControllers = new HashMap<>();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                AdController adController = activityControllers.get(activity);
                if (adController != null) {
                    adController.onStart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AdController adController = activityControllers.get(activity);
                if (adController != null) {
                    adController.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AdController adController = activityControllers.get(activity);
                if (adController != null) {
                    adController.onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AdController adController = activityControllers.get(activity);
                if (adController != null) {
                    adController.onStop();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Uses remove rather than get, so a destroyed activity's controller leaves the
                // map.
                AdController adController = activityControllers.remove(activity);
                if (adController != null) {
                    adController.onDestroy();
                }
            }
        });
        initExtras(context, config);
        TradPlusSdk.initSdk(context, config.getTradplusAppId());

        // Only "huawei" and "google" set a store type. Any other value leaves StoreConnector
        // unchanged.
        if (config.getZenletiaPackageCheckType() != null) {
            switch (config.getZenletiaPackageCheckType()) {
                case "huawei":
                    StoreConnector.getInstance().setStoreType(StoreConnector.StoreType.HUAWEI);
                    break;
                case "google":
                    StoreConnector.getInstance().setStoreType(StoreConnector.StoreType.GOOGLE);
                    break;
            }
        }

        // Entries for disabled pages stay null, so each page keeps its own slot in the array.
        if (config.isZenletiaPolicy1() || config.isZenletiaPolicy2()) {
            SdkCore.getInstance().setPolicyPages(new String[]{
                    config.isZenletiaPolicy1() ? "zenletia/policy.html" : null,
                    config.isZenletiaPolicy2() ? "zenletia/policy2.html" : null,
            });
        }
        SdkCore.getInstance().init(context, new SdkCallback() {
            @Override
            public void onError(Throwable throwable, String message) {

            }

            @Override
            public void onResult(boolean result) {
                Log.d("SdkApi", "ZenletiaSdk.onInitSuccess: " + result);
                // The boolean result is only logged. Auto-login runs whenever silent login is
                // configured, whether the result is true or false.
                if (config.isSilentLogin()) {
                    LoginManager2.getInstance().autoLogin();
                }
            }
        });
        CrashReport.initCrashReport(context.getApplicationContext(), config.getBuglyAppId(), debugMode);
        // Set only after every library above has been started.
        this.initialized = true;
        afterInit(context, config);
    }
}
