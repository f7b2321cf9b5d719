/*
 * Base class for the Robolectric tests. It starts the account server once per class, launches
 * UnityPlayerActivity, restarts the SDK with the app's sdk.json or a given one, and pumps the main
 * looper. Log assertions read Robolectric's ShadowLog by tag and exact message. After each test
 * and before each restart, resetSingletons nulls the static fields of the listed classes, so no
 * state from an earlier start is left in them.
 */
package com.zenletia.parkInc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.zenletia.common.sdk.SdkConfig;
import com.zenletia.common.sdk.SdkManager;
import com.zenletia.stubs.AccountServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

/**
 * Runs the app as it starts: Robolectric creates GameApplication from the manifest. The app's
 * singletons outlive a test in Robolectric's class loader, so each test ends by clearing them.
 */
public abstract class AppTest {
    /**
     * Shared by all subclasses; started once per test class on the fixed AccountServer.PORT.
     */
    protected static AccountServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AccountServer.start(AccountServer.PORT);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static ActivityController<UnityPlayerActivity> launch() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /**
     * A new start of the SDK with another sdk.json, in place of the one that the Application read.
     */
    protected static void restartWith(String sdkJson) throws Exception {
        // Clearing first keeps state from the start that the Application made from carrying over
        // into this one.
        resetSingletons();
        SdkManager.getInstance().init(app(), new Gson().fromJson(sdkJson, SdkConfig.class));
    }

    /**
     * A new start of the app's SDK with its own sdk.json, as GameApplication does it.
     */
    protected static void restart() throws Exception {
        resetSingletons();
        SdkManager.getInstance().loadConfig(app());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds: answers from the account server arrive from
     * another thread.
     */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before any wait, so one that already holds returns at once.
        // Otherwise each 10 ms pause is followed by idle(), so results posted from the server
        // thread get delivered. After about 5 seconds the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
    }

    protected static boolean logged(String tag, String message) {
        return countLogged(tag, message) > 0;
    }

    protected static int countLogged(String tag, String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // This is equality, not a substring match: the expected message must match the whole
            // logged text.
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }

    @After
    public void clearSingletons() throws Exception {
        resetSingletons();
    }

    private static void resetSingletons() throws Exception {
        String[] classes = {
                "com.zenletia.common.sdk.SdkManager", "com.zenletia.sdk.base.SdkCore",
                "com.zenletia.sdk.base.StoreConnector", "com.zenletia.sdk.base.ServiceProvider",
                "com.zenletia.sdk.login.LoginManager2", "com.zenletia.lifecycle.ActivityTracker",
                "com.zenletia.sdk.base.PolicyDialog", "com.zenletia.parkInc.GameActivity",
                "com.facebook.AccessToken", "com.google.android.gms.auth.api.signin.GoogleSignIn",
                "com.twitter.sdk.android.core.TwitterCore"};
        for (String name : classes) {
            // Class.forName fails the test with ClassNotFoundException if a listed class is not on
            // the classpath.
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final fields cannot be set, and setting a primitive field to null throws, so
                // only static, non-final reference fields are cleared.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
