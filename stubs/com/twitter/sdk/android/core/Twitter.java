// Stand-in for the Twitter kit's start: keeps its settings and logs that it started.
package com.twitter.sdk.android.core;

import android.util.Log;

public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        if (config.debug && config.logger.level <= Log.DEBUG) {
            Log.d("Twitter", "initialize: key " + config.authConfig.consumerKey);
        }
    }
}
