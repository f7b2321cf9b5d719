/*
 * Display unit helper; for example, at density 2.0, dp2px(context, 16) returns 32 pixels.
 */
package com.zenletia.sdk.base.util;

import android.content.Context;
import android.util.TypedValue;

public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Converts density-independent pixels to pixels for the context's screen.
     */
    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
