/*
 * Android activity that lets static entry points reach one ad and analytics controller: onCreate
 * stores the running instance in a static field and builds the controller, and the static methods
 * log their arguments and forward to it. Banner, interstitial, reward video, policy dialog and
 * event logging all pass through that controller, and a granted reward video is reported back to a
 * Unity game object through UnityPlayer.UnitySendMessage. Activity results, new intents and
 * permission results reach the controller after the framework's own handling, and each restart
 * runs its onInit again.
 */
package com.zenletia.parkInc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zenletia.common.sdk.AdController;
import com.zenletia.common.sdk.ResultCallback;
import com.zenletia.common.sdk.SdkManager;
import com.unity3d.player.UnityPlayer;

public class GameActivity extends Activity {

    private static final String TAG = "GameAct";
    /**
     * Set in onCreate to the most recently created instance; every static method below
     * dereferences it, so none of them may be called before an instance's onCreate has run.
     */
    private static GameActivity app;

    private AdController sdkApi;

    public static void showBanner(String customId) {
        Log.d(TAG, "showBanner: " + customId);
        app.sdkApi.showBanner(customId);
    }

    public static void showInsert(String customId) {
        Log.d(TAG, "showInsert: " + customId);
        app.sdkApi.showInterstitialAd(customId);
    }

    public static void showRateUs() {
        Log.d(TAG, "showRateUs: ");
        app.sdkApi.showPolicyDialog(app);
    }

    /**
     * gameObject and callback name the Unity receiver and its method; the receiver gets only the
     * call itself, with no reward details attached.
     */
    public static void showVideo(final String gameObject, final String callback, String customId) {
        Log.d(TAG, String.format("showVideo: %s, %s, %s", gameObject, callback, customId));
        app.sdkApi.showRewardVideo(customId, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Notify Unity only when the reward was earned
                if (result) {
                    UnityPlayer.UnitySendMessage(gameObject, callback, "");
                }
            }
        });
    }

    public static void uploadData(String eventId, String eventValue) {
        Log.d(TAG, String.format("uploadData: %s, %s", eventId, eventValue));
        app.sdkApi.logEvent(eventId, eventValue);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        app = this;
        sdkApi = SdkManager.getInstance().createAdController(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkApi.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        sdkApi.onRequestPermissionsResult(requestCode, permission, grantResult);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdkApi.onInit();
    }

}
