// Stand-in for the Twitter kit's logger: the lowest android.util.Log level it writes.
package com.twitter.sdk.android.core;

public class DefaultLogger {
    final int level;

    public DefaultLogger(int level) {
        this.level = level;
    }
}
