// Stand-in for Facebook's access token. It carries the profile that the sign-in screen gave, which
// the stand-in GraphRequest answers from.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    /**
     * Kept in memory only, unlike the Facebook SDK, which persists it.
     */
    private static AccessToken current;
    private final String token;
    final JSONObject profile;

    public AccessToken(String token, JSONObject profile) {
        this.token = token;
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    /**
     * The token string.
     */
    public String R() {
        return token;
    }
}
