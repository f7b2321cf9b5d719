// Stand-in for TradPlus's ad info: the ad unit that an ad event is about.
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public final String adUnitId;

    public TPAdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
