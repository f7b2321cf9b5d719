// Stand-in for Bugly crash reporting: logs that it was started; nothing is reported.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i("CrashReport", "initCrashReport: " + appId + ", debug " + debug);
    }
}
