// Stand-in for TradPlus's interstitial ad: a shown ad says onAdImpression, then onAdClosed.
package com.tradplus.ads.open.interstitial;

import android.content.Context;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.FullScreenAd;

public class TPInterstitial extends FullScreenAd {
    private InterstitialAdListener listener;

    public TPInterstitial(Context context, String adUnitId, boolean autoLoad) {
        super(adUnitId, autoLoad);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded(TPAdInfo info) {
        listener.onAdLoaded(info);
    }

    @Override
    protected void onShown(TPAdInfo info) {
        // onAdClicked, onAdFailed and onAdVideoError are never called by this stub.
        listener.onAdImpression(info);
        listener.onAdClosed(info);
    }
}
