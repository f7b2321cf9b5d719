/*
 * Shows banner, interstitial and rewarded ads for one activity, and relays login events and
 * analytics calls. SdkManager creates it and calls initAds, which builds one wrapper per distinct
 * ad unit id from the config and installs a login listener that keeps the noAds flag current. The
 * show methods switch to the UI thread, return early when the store connector is offline, and pick
 * an ad unit id keyed by test group or scene, falling back to the "" entry. Banner and
 * interstitial requests are also dropped while noAds is set. The interstitial wrapper records
 * close times in lastAdShownTimes, which showInterstitialAd reads to space interstitials apart.
 */
package com.zenletia.common.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenletia.sdk.base.PolicyDialog;
import com.zenletia.sdk.base.SdkCallback;
import com.zenletia.sdk.base.SdkCore;
import com.zenletia.sdk.base.StoreConnector;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.LoginManager2;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.TPBanner;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AdController {
    Activity activity;
    protected SdkConfig config;
    private TPBanner banner;
    private int timeoutMs = 1000;

    /**
     * Keyed by ad unit id, not by scene, so scenes that resolve to the same unit share one wrapper
     * and its loaded ad.
     */
    private Map<String, InterstitialAdWrapper> interstitialAds = new HashMap<>();
    private Map<String, RewardAdWrapper> rewardAds = new HashMap<>();
    private String bannerScene;
    /**
     * Manifest meta-data value read in initAds. When it is non-empty it replaces the scene as the
     * lookup key in every ad unit map.
     */
    private String testGroup;
    /**
     * Updated from login user info through setNoAds. True suppresses banners and interstitials,
     * but showRewardVideo does not check it.
     */
    private boolean noAds;
    /**
     * Target for forwarded login events. While it is null, each forward is skipped.
     */
    private LoginListener loginListener;
    /**
     * Maps a scene to the wall-clock millis at which an interstitial shown for that scene was
     * closed. InterstitialAdWrapper.onAdClosed writes it.
     */
    private Map<String, Long> lastAdShownTimes = new HashMap<>();
    /**
     * Non-null while a policy dialog is on screen, so showPolicyDialog opens at most one at a
     * time.
     */
    private PolicyDialog policyDialog;
    private FirebaseAnalytics analytics;

    AdController(Activity activity) {
        this.activity = activity;
        // Needs SdkManager's config to be set already. createAdController ensures this by refusing
        // to run before init.
        config = SdkManager.getInstance().getConfig();
    }

    /**
     * Runs the action on the main thread, but only once the SdkCore policy status allows it.
     */
    private void runAfterPolicyCheck(final Runnable action) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Status 1 defers the action until SdkCore reports a result through the policy
                // callback, whatever the boolean is. Status 2 runs it at once. Any other status
                // drops the action.
                switch (SdkCore.getInstance().getPolicyStatus()) {
                    case 1:
                        // onError does nothing, so an error reported through this callback leaves
                        // the action unrun.
                        SdkCore.getInstance().setPolicyCallback(new SdkCallback() {
                            @Override
                            public void onError(Throwable throwable, String message) {

                            }

                            @Override
                            public void onResult(boolean result) {
                                action.run();
                            }
                        });
                        break;
                    case 2:
                        action.run();
                        break;
                }
            }
        };
        // Runs inline when already on the main thread, and otherwise posts to the activity's UI
        // thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            runnable.run();
        } else {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Climbs from the banner to its black wrapper frame, then to the frame's parent, and removes
     * the frame. It then clears banner so the next showBanner builds a fresh view.
     */
    private void removeBanner() {
        if (banner != null) {
            ViewGroup frame = (ViewGroup) banner.getParent();
            if (frame != null) {
                ViewGroup content = (ViewGroup) frame.getParent();
                if (content != null) {
                    content.removeView(frame);
                }
            }
            banner = null;
        }
        // Cleared even when no banner exists, so a later showBanner for the same scene is not
        // skipped as a duplicate.
        bannerScene = null;
    }

    public void onInit() {
    }

    void onStart() {
    }

    public void showInterstitialAd(final String scene) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An offline store makes the call return silently. Nothing is queued for later.
                if (StoreConnector.getInstance().getStatus() == StoreConnector.ConnectionState.OFFLINE) {
                    return;
                }
                if (isNoAds()) {
                    return;
                }
                // Minimum spacing in seconds for this scene. The "" entry is used only when the
                // scene has no entry at all; an empty string for the scene turns spacing off
                // instead of falling back.
                String partTime = config.getInterstitialAdAdPartTime(scene);
                if (partTime == null) {
                    partTime = config.getInterstitialAdAdPartTime("");
                }
                if (!TextUtils.isEmpty(partTime)) {
                    float min;
                    float max;
                    // The format is "min" or "min,max". Text that does not parse as a float throws
                    // NumberFormatException inside this UI-thread runnable.
                    String[] parts = partTime.split(",");
                    if (parts.length > 1) {
                        min = Float.parseFloat(parts[0]);
                        max = Float.parseFloat(parts[1]);
                    } else {
                        min = Float.parseFloat(parts[0]);
                        max = min;
                    }
                    // Picks a uniform gap in [min, max). With "30,60" and nextFloat 0.5 the gap is
                    // 45 s, so a show within 45000 ms of this scene's last close is skipped.
                    float timeRange = min + (max - min) * new Random().nextFloat();
                    // A scene with no recorded close is never delayed.
                    Long lastTime = lastAdShownTimes.get(scene);
                    if (lastTime != null) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastTime < timeRange * 1000) {
                            return;
                        }
                    }
                }
                // The test group overrides the scene as the key. If that key has no non-empty unit
                // id, the "" entry is tried.
                String key = TextUtils.isEmpty(testGroup) ? scene : testGroup;
                String adUnitId = config.getInterstitialAdUnitMap().get(key);
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = config.getInterstitialAdUnitMap().get("");
                }
                if (!TextUtils.isEmpty(adUnitId)) {
                    // Wrappers exist only for units created in initAds. When interstitials are
                    // disabled in the config the map is empty and nothing shows.
                    InterstitialAdWrapper adWrapper = interstitialAds.get(adUnitId);
                    if (adWrapper != null) {
                        adWrapper.showAd(scene);
                    }
                }
            }
        });

    }

    public boolean isNoAds() {
        return noAds;
    }

    void onStop() {
    }

    void initAds() {
        // Read before any wrapper is made. It is null when the meta-data key is absent.
        testGroup = SdkManager.getMetaData(activity, "com.zenletia.sdk.ads.test_group");
        if (config.isInterstitialAdEnable()) {
            // Creates one wrapper per distinct non-empty unit id. Each wrapper starts loading in
            // its constructor, so ads are fetched here, ahead of any show call.
            for (Map.Entry<String, String> pair : config.getInterstitialAdUnitMap().entrySet()) {
                if (!TextUtils.isEmpty(pair.getValue())) {
                    InterstitialAdWrapper interstitialAdWrapper = interstitialAds.get(pair.getValue());
                    if (interstitialAdWrapper == null) {
                        interstitialAdWrapper = new InterstitialAdWrapper(pair.getValue());
                        interstitialAds.put(pair.getValue(), interstitialAdWrapper);
                    }
                }
            }
        }
        // Built the same way as the interstitials, into rewardAds.
        if (config.isRewardVideoAdEnable()) {
            for (Map.Entry<String, String> pair : config.getRewardVideoAdUnitMap().entrySet()) {
                if (!TextUtils.isEmpty(pair.getValue())) {
                    RewardAdWrapper rewardAdWrapper = rewardAds.get(pair.getValue());
                    if (rewardAdWrapper == null) {
                        rewardAdWrapper = new RewardAdWrapper(pair.getValue());
                        rewardAds.put(pair.getValue(), rewardAdWrapper);
                    }
                }
            }
        }
        if (config.isZenletiaShowPolicy()) {
            SdkCore.getInstance().checkPolicyConsent(activity);
        }
        analytics = FirebaseAnalytics.getInstance(activity);
        // Replaces the listener on LoginManager2. Login success and user-info updates call
        // setNoAds before forwarding to loginListener, so a banner is removed as soon as a no-ads
        // account is reported.
        LoginManager2.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onLogout() {
                if (loginListener != null) {
                    loginListener.onLogout();
                }
            }

            @Override
            public void onUserInfoUpdated(UserInfo userInfo) {
                setNoAds(userInfo.isNoAds());
                if (loginListener != null) {
                    loginListener.onUserInfoUpdated(userInfo);
                }
            }

            @Override
            public void onLoginStart() {
                if (loginListener != null) {
                    loginListener.onLoginStart();
                }
            }

            @Override
            public void onLoginError(ErrorInfo errorInfo) {
                if (loginListener != null) {
                    loginListener.onLoginError(errorInfo);
                }
            }

            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                setNoAds(userInfo.isNoAds());
                if (loginListener != null) {
                    loginListener.onLoginSuccess(userInfo);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginManager2.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Uses the activity passed in, not the field. The dialog opens only when none is open and
     * PolicyDialog says one is required. The dismiss listener clears the field so the dialog can
     * be shown again.
     */
    public void showPolicyDialog(final Activity activity) {
        runAfterPolicyCheck(new Runnable() {
            @Override
            public void run() {
                if (policyDialog == null && PolicyDialog.isRequired()) {
                    policyDialog = SdkCore.getInstance().showPolicyDialog(activity);
                    policyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            policyDialog = null;
                        }
                    });
                }
            }
        });
    }

    public void onNewIntent(Intent intent) {

    }

    public void showBanner(final String scene) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StoreConnector.getInstance().getStatus() == StoreConnector.ConnectionState.OFFLINE) {
                    return;
                }
                if (isNoAds()) {
                    return;
                }
                // A request for the current banner's scene is ignored. A different scene replaces
                // the banner, even when both scenes resolve to the same unit id.
                if (TextUtils.equals(bannerScene, scene)) {
                    return;
                }
                int adPosition;
                // Banner type 1 places it at the top and 2 at the bottom. Any other value turns
                // banners off.
                switch (config.getBannerType()) {
                    case 1:
                        adPosition = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        break;
                    case 2:
                        adPosition = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        break;
                    default:
                        return;
                }
                String key = TextUtils.isEmpty(testGroup) ? scene : testGroup;
                String adUnitId = config.getBannerAdUnitMap().get(key);
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = config.getBannerAdUnitMap().get("");
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    return;
                }
                // Only one banner exists at a time. The old frame is removed before the new view
                // is added.
                if (banner != null) {
                    removeBanner();
                }

                banner = new TPBanner(activity);
                ViewGroup content = activity.findViewById(android.R.id.content);

                // Converts 50 dp to pixels. At density 2.0, for example, the frame is 100 px tall
                // and spans the full width.
                int bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight);
                layoutParams.gravity = adPosition;

                FrameLayout frameLayout = new FrameLayout(activity);
                frameLayout.setBackgroundColor(0xFF000000);
                // The frame's parent is android.R.id.content, which is the view removeBanner asks
                // to remove it.
                content.addView(frameLayout, layoutParams);

                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                adParams.gravity = Gravity.CENTER;

                frameLayout.addView(banner, adParams);
                banner.loadAd(adUnitId);
                // Recorded right after loadAd, so the scene counts as shown even if the load later
                // fails.
                bannerScene = scene;
            }
        });
    }

    /**
     * Does not check noAds. The callback is only called from the wrapper's onAdClosed, so it is
     * never called when there is no wrapper, the ad is not ready, or another video is already
     * showing.
     */
    public void showRewardVideo(final String scene, final ResultCallback<Boolean> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StoreConnector.getInstance().getStatus() == StoreConnector.ConnectionState.OFFLINE) {
                    return;
                }
                String key = TextUtils.isEmpty(testGroup) ? scene : testGroup;
                String adUnitId = config.getRewardVideoAdUnitMap().get(key);
                if (TextUtils.isEmpty(adUnitId)) {
                    adUnitId = config.getRewardVideoAdUnitMap().get("");
                }
                if (!TextUtils.isEmpty(adUnitId)) {
                    RewardAdWrapper adWrapper = rewardAds.get(adUnitId);
                    if (adWrapper != null) {
                        adWrapper.showAd(callback);
                    }
                }
            }
        });
    }

    /**
     * analytics is assigned in initAds, so this must run after it. The value goes under the key
     * "value", and only when it is non-null.
     */
    public void logEvent(final String eventName, final String value) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                if (value != null) {
                    bundle.putString("value", value);
                }
                analytics.logEvent(eventName, bundle);
            }
        });
    }

    /**
     * Acts only on a change. Turning noAds on removes the current banner; turning it off does not
     * restore one until showBanner is called again.
     */
    public void setNoAds(boolean noAds) {
        if (this.noAds != noAds) {
            this.noAds = noAds;
            hideBannerIfNoAds();
        }
    }

    void onDestroy() {
    }

    public void hideBannerIfNoAds() {
        if (isNoAds()) {
            removeBanner();
        }
    }

    void onResume() {
    }

    void onPause() {
    }

    /**
     * Holds one preloaded interstitial per unit id, shown under the "game" scenario. showing
     * blocks overlapping shows, and pendingScene remembers which scene to timestamp on close.
     */
    class InterstitialAdWrapper implements InterstitialAdListener {
        private TPInterstitial interstitial;
        private boolean showing = false;
        private String pendingScene;

        InterstitialAdWrapper(String adUnit) {
            // Loading starts at construction, so showAd only succeeds once the ad reports ready.
            interstitial = new TPInterstitial(activity, adUnit, true);
            interstitial.setAdListener(this);
            interstitial.entryAdScenario("game");
            interstitial.loadAd();
        }

        void showAd(String scene) {
            // An ad that is not ready is skipped, not queued.
            if (interstitial.isReady() && !showing) {
                pendingScene = scene;
                showing = true;
                interstitial.showAd(activity, "game");
            }
        }

        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {

        }

        /**
         * The timestamp is taken at close, not at show, so the spacing in showInterstitialAd
         * counts from when the ad was dismissed.
         */
        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            if (showing) {
                showing = false;
            }
            if (!TextUtils.isEmpty(pendingScene)) {
                lastAdShownTimes.put(pendingScene, System.currentTimeMillis());
                pendingScene = null;
            }
        }

        /**
         * A failure clears showing but records no time. pendingScene stays until the next
         * successful showAd overwrites it.
         */
        @Override
        public void onAdFailed(TPAdError error) {
            Log.e("SdkApi", "onAdFailed: " + error.getErrorCode() + ", " + error.getErrorMsg());
            if (showing) {
                showing = false;
            }
        }

        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError error) {
            Log.e("SdkApi", "onAdVideoError: " + error.getErrorCode() + ", " + error.getErrorMsg());
            if (showing) {
                showing = false;
            }
        }
    }

    /**
     * Holds one preloaded rewarded video per unit id. onAdReward sets rewarded between show and
     * close, and onAdClosed reports it to the caller's callback.
     */
    class RewardAdWrapper implements RewardAdListener {
        private TPReward rewardVideo;
        private boolean showing = false;
        private boolean rewarded = false;
        private ResultCallback<Boolean> callback;

        RewardAdWrapper(String adUnit) {
            rewardVideo = new TPReward(activity, adUnit, true);
            rewardVideo.setAdListener(this);
            rewardVideo.entryAdScenario("game");
            rewardVideo.loadAd();
        }

        public void showAd(ResultCallback<Boolean> callback) {
            if (rewardVideo.isReady() && !showing) {
                // Reset before showing so a reward from an earlier video cannot leak into this
                // result.
                rewarded = false;
                this.callback = callback;
                showing = true;
                rewardVideo.showAd(activity, "game");
            }
        }

        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError error) {
            Log.e("SdkApi", "onAdVideoError: " + error.getErrorCode() + ", " + error.getErrorMsg());
            if (showing) {
                showing = false;
            }
        }

        @Override
        public void onAdPlayAgainReward(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {
            if (showing) {
                showing = false;
            }
            // The callback is called once per show and then dropped. onAdVideoError and onAdFailed
            // do not call it, so the caller hears nothing unless a close follows.
            if (callback != null) {
                callback.onResult(rewarded);
                callback = null;
            }
            rewarded = false;
        }

        @Override
        public void onAdFailed(TPAdError error) {
            Log.e("SdkApi", "onAdFailed: " + error.getErrorCode() + "," + error.getErrorMsg());
            if (showing) {
                showing = false;
            }
        }

        /**
         * Only marks the flag. The result reaches the caller when the ad closes.
         */
        @Override
        public void onAdReward(TPAdInfo tpAdInfo) {
            rewarded = true;
        }
    }
}
