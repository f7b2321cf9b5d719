// Stand-in for the TradPlus ad SDK's entry point; the ad network is not reached from this build.
package com.tradplus.ads.open;

import android.content.Context;
import android.util.Log;

public class TradPlusSdk {
    public static void initSdk(Context context, String appId) {
        Log.i("TradPlusSdk", "initSdk: " + appId);
    }
}
