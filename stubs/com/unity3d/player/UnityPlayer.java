// Stand-in for the Unity engine's player, which is not rebuilt here: a plain coloured View that
// logs each event the activity hands it and each message sent to the game.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Imitates Unity's player as a coloured, focusable FrameLayout that runs no game: every input,
 * lifecycle and UnitySendMessage call only logs, and injectEvent always returns true, where Unity
 * hands these to the engine.
 */
public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    private final IUnityPlayerLifecycleEvents lifecycleEvents;

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(activity);
        this.lifecycleEvents = lifecycleEvents;
        setBackgroundColor(0xFF1B5E20);
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage: " + gameObject + "." + method + "(" + message + ")");
    }

    public boolean injectEvent(KeyEvent event) {
        Log.d(TAG, "injectEvent: key " + event.getKeyCode() + " action " + event.getAction());
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        Log.d(TAG, "injectEvent: motion action " + event.getActionMasked());
        return true;
    }

    public void configurationChanged(Configuration configuration) {
        Log.d(TAG, "configurationChanged");
    }

    public void destroy() {
        Log.d(TAG, "destroy");
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public void newIntent(Intent intent) {
        Log.d(TAG, "newIntent");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged: " + hasFocus);
    }

    /**
     * The engine unloads the game: the host hears onUnityPlayerUnloaded.
     */
    public void unload() {
        Log.d(TAG, "unload");
        lifecycleEvents.onUnityPlayerUnloaded();
    }
}
