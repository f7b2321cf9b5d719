/*
 * Hosts the Unity player as the whole content view of a GameActivity, calling the parent's
 * onCreate first so the ad controller exists before the player is built. Configuration, memory,
 * focus, intent and pause/resume callbacks run the framework step and then tell the player, while
 * onDestroy tears the player down before the activity. Touch, generic motion and key events go to
 * the player, and its answer is returned as the handled flag. Static methods repeat the parent's
 * entry points under this class's name.
 */
package com.zenletia.parkInc;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends GameActivity implements IUnityPlayerLifecycleEvents {

    protected UnityPlayer mUnityPlayer;

    public static void showBanner(String customId) {
        GameActivity.showBanner(customId);
    }
    public static void showInsert(String customId) {
        GameActivity.showInsert(customId);
    }
    public static void showRateUs() {
        GameActivity.showRateUs();
    }
    public static void showVideo(String gameObject, String callback, String customId) {
        GameActivity.showVideo(gameObject, callback, customId);
    }
    /**
     * An overload rather than a copy of the parent method: eventType is accepted and dropped, and
     * only eventId and eventValue reach the logger.
     */
    public static void uploadData(String eventId, String eventValue, String eventType) {
        GameActivity.uploadData(eventId, eventValue);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // ACTION_MULTIPLE events go straight to the Unity player
        return keyEvent.getAction() == KeyEvent.ACTION_MULTIPLE ? this.mUnityPlayer.injectEvent(keyEvent) : super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.mUnityPlayer.configurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Must come before setContentView, since Android rejects window features requested after
        // content is added; super.onCreate then sets the static instance and the ad controller.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // Rewrites the launch intent's unity extra through the overridable hook before the player
        // is created; as written the hook returns its input, so the extra stays unchanged, null
        // included when it is absent.
        getIntent().putExtra("unity", updateUnityCommandLineArguments(getIntent().getStringExtra("unity")));
        this.mUnityPlayer = new UnityPlayer(this, this);
        setContentView(this.mUnityPlayer);
        this.mUnityPlayer.requestFocus();
    }

    @Override
    protected void onDestroy() {
        this.mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        return this.mUnityPlayer.injectEvent(motionEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Activity's own onKeyDown is never called, so its default key handling does not run here;
        // the player's return value is the result.
        return this.mUnityPlayer.injectEvent(keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        return this.mUnityPlayer.injectEvent(keyEvent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mUnityPlayer.lowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // GameActivity.onNewIntent hands the intent on to sdkApi.onNewIntent.
        super.onNewIntent(intent);
        setIntent(intent);
        this.mUnityPlayer.newIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mUnityPlayer.resume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.mUnityPlayer.injectEvent(motionEvent);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical level triggers lowMemory; other trim levels reach just the
        // framework.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            this.mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    public void onUnityPlayerUnloaded() {
        // Sends the whole task to the background instead of finishing the activity once the player
        // unloads.
        moveTaskToBack(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
}
