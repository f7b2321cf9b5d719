/*
 * Exercises UnityPlayerActivity the way the Unity game calls it. It covers the start-up of the ad,
 * crash and store SDKs, banner placement, interstitial pacing per scene, rewarded video callbacks,
 * analytics events, and input and lifecycle passed on to UnityPlayer. Effects are read from log
 * lines under fixed tags and from the view tree under android.R.id.content, which banners()
 * searches. Several tests call restartWith with their own sdk.json before launch so that the
 * activity uses that configuration.
 */
package com.zenletia.parkInc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tradplus.ads.open.banner.TPBanner;
import com.unity3d.player.UnityPlayer;
import com.zenletia.sdk.base.StoreConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The start and the calls that the Unity game makes on UnityPlayerActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends AppTest {

    /**
     * Depth-first walk that collects every TPBanner below the view; the children of a TPBanner are
     * not searched.
     */
    private static List<TPBanner> banners(View view) {
        List<TPBanner> found = new ArrayList<>();
        if (view instanceof TPBanner) {
            found.add((TPBanner) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(banners(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static List<TPBanner> banners(UnityPlayerActivity activity) {
        return banners(activity.findViewById(android.R.id.content));
    }

    @Test
    public void startSetsTheSdksUpAndLoadsOneAdPerUnit() {
        UnityPlayerActivity activity = launch().get();

        assertTrue(logged("TradPlusSdk", "initSdk: parkinc-tradplus-app"));
        assertTrue(logged("CrashReport", "initCrashReport: parkinc-bugly-app, debug false"));
        assertEquals(StoreConnector.StoreType.GOOGLE, StoreConnector.getInstance().getStoreType());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // Exactly one load each at start: a second load here would mean the start path asks for
        // these ads twice.
        assertEquals(1, countLogged("TradPlus", "TPInterstitial loadAd: parkinc-interstitial"));
        assertEquals(1, countLogged("TradPlus", "TPReward loadAd: parkinc-reward"));
    }

    @Test
    public void showBannerDocksOneBannerInABlackStripAtTheBottom() {
        UnityPlayerActivity activity = launch().get();

        UnityPlayerActivity.showBanner("main");
        idle();
        List<TPBanner> shown = banners(activity);
        assertEquals(1, shown.size());
        FrameLayout strip = (FrameLayout) shown.get(0).getParent();
        // The strip around the banner is opaque black and, by default, docked at the bottom centre
        // with a height of 50 dp rounded to pixels.
        assertEquals(0xFF000000, ((ColorDrawable) strip.getBackground()).getColor());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) strip.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), params.height);

        // Repeating the same scene leaves the very same banner in place. A different scene
        // replaces it with a new one, and there are never two at a time.
        UnityPlayerActivity.showBanner("main");
        idle();
        assertEquals(shown, banners(activity));

        UnityPlayerActivity.showBanner("shop");
        idle();
        assertEquals(1, banners(activity).size());
        assertNotSame(shown.get(0), banners(activity).get(0));
    }

    @Test
    public void bannerTypeAndTestGroupChooseThePlaceAndTheUnit() throws Exception {
        // Setting the test_group meta-data to vip before the restart makes the unit map choose its
        // vip entry over the '' default entry.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString("com.zenletia.sdk.ads.test_group", "vip");
        restartWith("{bannerType: 1, bannerAdUnitMap: {'': 'banner-all', vip: 'banner-vip'}}");
        UnityPlayerActivity activity = launch().get();

        UnityPlayerActivity.showBanner("main");
        idle();
        assertTrue(logged("TradPlus", "TPBanner loadAd: banner-vip"));
        FrameLayout strip = (FrameLayout) banners(activity).get(0).getParent();
        // bannerType 1 docks the strip at the top instead of the bottom.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) strip.getLayoutParams()).gravity);

        // With bannerType 3, no banner is added at all.
        restartWith("{bannerType: 3, bannerAdUnitMap: {'': 'banner-all'}}");
        UnityPlayerActivity other = launch().get();
        UnityPlayerActivity.showBanner("main");
        // Ad maps that this sdk.json leaves out are empty: no ad, and nothing fails.
        UnityPlayerActivity.showInsert("main");
        UnityPlayerActivity.showVideo("Player", "OnReward", "main");
        idle();
        assertTrue(banners(other).isEmpty());
        // No reward message reaches the game object, because no reward unit is configured.
        assertFalse(logged("UnityPlayer", "UnitySendMessage: Player.OnReward()"));
    }

    @Test
    public void showInsertShowsOncePerSceneWithinItsInterval() {
        launch();
        String shown = "TPInterstitial showAd: parkinc-interstitial game";

        // level shows once, and a second level call inside the interval is skipped. The new scene
        // menu shows again, giving counts of 1, 1 and 2.
        UnityPlayerActivity.showInsert("level");
        idle();
        assertEquals(1, countLogged("TradPlus", shown));
        UnityPlayerActivity.showInsert("level");
        idle();
        assertEquals(1, countLogged("TradPlus", shown));
        UnityPlayerActivity.showInsert("menu");
        idle();
        assertEquals(2, countLogged("TradPlus", shown));
    }

    @Test
    public void showInsertUsesTheScenesUnitAndAnEmptyIntervalNeverWaits() throws Exception {
        // The '' interval entry is an empty string, so both boss calls show through boss-unit (2),
        // and level falls back to the '' unit, all (1).
        restartWith("{interstitialAdEnable: true, interstitialAdUnitMap: {'': 'all', boss: 'boss-unit'},"
                + " interstitialAdAdPartTime: {'': ''}}");
        launch();

        UnityPlayerActivity.showInsert("boss");
        UnityPlayerActivity.showInsert("boss");
        UnityPlayerActivity.showInsert("level");
        idle();
        assertEquals(2, countLogged("TradPlus", "TPInterstitial showAd: boss-unit game"));
        assertEquals(1, countLogged("TradPlus", "TPInterstitial showAd: all game"));
    }

    @Test
    public void showVideoTellsTheGameObjectAfterTheReward() {
        launch();

        UnityPlayerActivity.showVideo("Player", "OnReward", "coins");
        idle();
        assertTrue(logged("UnityPlayer", "UnitySendMessage: Player.OnReward()"));
    }

    @Test
    public void uploadDataLogsOneEventWithItsValue() {
        launch();

        // A value given with a type goes into the event's bundle under the key value; a null value
        // and type log an empty bundle.
        UnityPlayerActivity.uploadData("level_up", "5", "int");
        UnityPlayerActivity.uploadData("open_shop", null, null);
        idle();
        assertTrue(logged("FirebaseAnalytics", "logEvent: level_up {value=5}"));
        assertTrue(logged("FirebaseAnalytics", "logEvent: open_shop {}"));
    }

    @Test
    public void theUnityPlayerHearsTheActivityAndItsUnloadSendsTheTaskBack() {
        ActivityController<UnityPlayerActivity> controller = launch();
        UnityPlayerActivity activity = controller.get();

        // Key and touch events and pause/resume reach UnityPlayer, which logs them; action 0 is
        // ACTION_DOWN.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        controller.pause().resume();
        assertTrue(logged("UnityPlayer", "injectEvent: key " + KeyEvent.KEYCODE_BACK + " action 0"));
        assertTrue(logged("UnityPlayer", "injectEvent: motion action 0"));
        assertTrue(logged("UnityPlayer", "pause"));
        assertTrue(logged("UnityPlayer", "resume"));
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        // Only unloading the player sends the task to the back; none of the earlier calls may do
        // so.
        activity.mUnityPlayer.unload();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }
}
