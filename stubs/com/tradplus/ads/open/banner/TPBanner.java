// Stand-in for TradPlus's banner: a plain grey View in place of the ad.
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class TPBanner extends FrameLayout {

    public TPBanner(Context context) {
        super(context);
    }

    public void loadAd(String adUnitId) {
        Log.i("TradPlus", "TPBanner loadAd: " + adUnitId);
        setBackgroundColor(0xFF9E9E9E);
    }
}
