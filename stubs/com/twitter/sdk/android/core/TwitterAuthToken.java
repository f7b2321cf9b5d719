// Stand-in for the Twitter kit's user token.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    /**
     * The token.
     */
    public final String P;

    public TwitterAuthToken(String token) {
        P = token;
    }
}
