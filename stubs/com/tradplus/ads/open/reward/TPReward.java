// Stand-in for TradPlus's reward ad: a shown ad says onAdImpression, onAdReward, then onAdClosed.
package com.tradplus.ads.open.reward;

import android.content.Context;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.FullScreenAd;

public class TPReward extends FullScreenAd {
    private RewardAdListener listener;

    public TPReward(Context context, String adUnitId, boolean autoLoad) {
        super(adUnitId, autoLoad);
    }

    public void setAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded(TPAdInfo info) {
        listener.onAdLoaded(info);
    }

    @Override
    protected void onShown(TPAdInfo info) {
        // onAdClicked, onAdPlayAgainReward, onAdFailed and onAdVideoError are never called by this
        // stub.
        listener.onAdImpression(info);
        listener.onAdReward(info);
        listener.onAdClosed(info);
    }
}
