// Stand-in for what TradPlus's interstitial and reward ads share: a load makes the ad ready, a
// show of a ready ad plays it at once and, with auto load, loads the next one.
package com.tradplus.ads.open;

import android.app.Activity;
import android.util.Log;

import com.tradplus.ads.base.bean.TPAdInfo;

public abstract class FullScreenAd {
    private final String adUnitId;
    private final boolean autoLoad;
    private boolean ready;

    protected FullScreenAd(String adUnitId, boolean autoLoad) {
        this.adUnitId = adUnitId;
        this.autoLoad = autoLoad;
    }

    public void entryAdScenario(String scenario) {
    }

    public void loadAd() {
        Log.i("TradPlus", getClass().getSimpleName() + " loadAd: " + adUnitId);
        ready = true;
        // Calls back before loadAd returns; TradPlus loads over the network and calls back later.
        onLoaded(new TPAdInfo(adUnitId));
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(Activity activity, String scenario) {
        if (!ready) {
            return;
        }
        Log.i("TradPlus", getClass().getSimpleName() + " showAd: " + adUnitId + " " + scenario);
        ready = false;
        onShown(new TPAdInfo(adUnitId));
        if (autoLoad) {
            loadAd();
        }
    }

    protected abstract void onLoaded(TPAdInfo info);

    /**
     * The ad was seen and closed.
     */
    protected abstract void onShown(TPAdInfo info);
}
