/*
 * Holds the SDK settings that Gson fills by field name. Afterwards init swaps each missing map for
 * an empty HashMap, so the map getters never return null. The getters hand out the held maps
 * themselves, so a caller's changes show in later reads. init must run before
 * getInterstitialAdAdPartTime, which calls get on its map.
 */
package com.zenletia.common.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK settings, read by Gson from assets/zenletia/sdk.json. Ad unit maps go from scene to ad
 * unit id; the scene "" is the fallback.
 */
public class SdkConfig {
    private String tradplusAppId;
    private String buglyAppId;
    private String zenletiaPackageCheckType;
    private boolean zenletiaPolicy1;
    private boolean zenletiaPolicy2;
    private boolean zenletiaShowPolicy;
    private boolean silentLogin;
    private int bannerType;
    private Map<String, String> bannerAdUnitMap;
    private boolean interstitialAdEnable;
    private Map<String, String> interstitialAdUnitMap;
    /**
     * Scene to "min,max" seconds between two interstitials.
     */
    private Map<String, String> interstitialAdAdPartTime;
    private boolean rewardVideoAdEnable;
    private Map<String, String> rewardVideoAdUnitMap;

    /**
     * Readies the values for use: a map that sdk.json leaves out is empty, not null.
     */
    public void init(Context context) {
        // The Context is not used and only the four maps change; a map that sdk.json does give is
        // kept as the same object.
        bannerAdUnitMap = orEmpty(bannerAdUnitMap);
        interstitialAdUnitMap = orEmpty(interstitialAdUnitMap);
        interstitialAdAdPartTime = orEmpty(interstitialAdAdPartTime);
        rewardVideoAdUnitMap = orEmpty(rewardVideoAdUnitMap);
    }

    private static Map<String, String> orEmpty(Map<String, String> map) {
        return map == null ? new HashMap<String, String>() : map;
    }

    public String getTradplusAppId() {
        return tradplusAppId;
    }

    public String getBuglyAppId() {
        return buglyAppId;
    }

    public String getZenletiaPackageCheckType() {
        return zenletiaPackageCheckType;
    }

    public boolean isZenletiaPolicy1() {
        return zenletiaPolicy1;
    }

    public boolean isZenletiaPolicy2() {
        return zenletiaPolicy2;
    }

    public boolean isZenletiaShowPolicy() {
        return zenletiaShowPolicy;
    }

    public boolean isSilentLogin() {
        return silentLogin;
    }

    public int getBannerType() {
        return bannerType;
    }

    public Map<String, String> getBannerAdUnitMap() {
        return bannerAdUnitMap;
    }

    public boolean isInterstitialAdEnable() {
        return interstitialAdEnable;
    }

    public Map<String, String> getInterstitialAdUnitMap() {
        return interstitialAdUnitMap;
    }

    /**
     * The "min,max" interval of the scene, or null when the scene has none.
     */
    public String getInterstitialAdAdPartTime(String scene) {
        // Only the exact scene is looked up, with no fallback to the "" scene: a map holding only
        // "" gives null for any other scene. Before init, a missing map makes this throw
        // NullPointerException.
        return interstitialAdAdPartTime.get(scene);
    }

    public boolean isRewardVideoAdEnable() {
        return rewardVideoAdEnable;
    }

    public Map<String, String> getRewardVideoAdUnitMap() {
        return rewardVideoAdUnitMap;
    }
}
