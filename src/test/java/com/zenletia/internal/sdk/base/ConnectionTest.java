/*
 * Checks that StoreConnector's state follows the device network and that ad calls from the game
 * are dropped while it is OFFLINE. The tests drive Robolectric's ConnectivityManager shadow
 * through network(), replay the three Unity ad calls through showAds(), and count the TradPlus log
 * lines that result with adsShown(). The store type check restarts the SDK with its own sdk.json.
 */
package com.zenletia.internal.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zenletia.parkInc.AppTest;
import com.zenletia.parkInc.UnityPlayerActivity;
import com.zenletia.sdk.base.StoreConnector;
import com.zenletia.sdk.base.StoreConnector.ConnectionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection state follows the device's network, and no ad shows while it is OFFLINE.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest extends AppTest {

    /**
     * Calls onAvailable or onLost on every callback registered with the shadow
     * ConnectivityManager, then idles the main looper so that state changes those callbacks post
     * have run before the caller asserts.
     */
    private static void network(boolean available) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (available) {
                callback.onAvailable(manager.getActiveNetwork());
            } else {
                callback.onLost(manager.getActiveNetwork());
            }
        }
        idle();
    }

    private static int adsShown() {
        // Counts add up over the test's whole log, so a second round of showAds after an offline
        // round that showed nothing gives 3, one for each ad kind.
        return countLogged("TradPlus", "TPBanner loadAd: parkinc-banner")
                + countLogged("TradPlus", "TPInterstitial showAd: parkinc-interstitial game")
                + countLogged("TradPlus", "TPReward showAd: parkinc-reward game");
    }

    private static void showAds(String scene) {
        UnityPlayerActivity.showBanner(scene);
        UnityPlayerActivity.showInsert(scene);
        UnityPlayerActivity.showVideo("Player", "OnReward", scene);
        idle();
    }

    @Test
    public void adsShowOnlyWhileOnline() {
        launch();
        assertEquals(ConnectionState.ONLINE, StoreConnector.getInstance().getStatus());
        final List<String> heard = new ArrayList<>();
        // A fresh list drops any listener registered during launch, so heard holds only this
        // test's transitions.
        StoreConnector.getInstance().listeners = new ArrayList<>();
        StoreConnector.getInstance().listeners.add(new StoreConnector.StatusListener() {
            @Override
            public void onStatusChanged(ConnectionState from, ConnectionState to) {
                heard.add(from + "->" + to);
            }
        });

        network(false);
        assertEquals(ConnectionState.OFFLINE, StoreConnector.getInstance().getStatus());
        assertEquals(List.of("ONLINE->OFFLINE"), heard);
        showAds("main");
        assertEquals(0, adsShown());

        network(true);
        assertEquals(ConnectionState.ONLINE, StoreConnector.getInstance().getStatus());
        showAds("main");
        assertEquals(3, adsShown());
    }

    @Test
    public void aStartWithNoNetworkIsOffline() throws Exception {
        // Clearing the active network before the restart makes the SDK start with no network, with
        // no callback needed.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        restart();
        idle();
        assertEquals(ConnectionState.OFFLINE, StoreConnector.getInstance().getStatus());
    }

    @Test
    public void packageCheckTypeHuaweiGivesStoreTypeHuawei() throws Exception {
        restartWith("{zenletiaPackageCheckType: 'huawei'}");
        assertEquals(StoreConnector.StoreType.HUAWEI, StoreConnector.getInstance().getStoreType());
    }
}
