/*
 * Holds the account a sign-in gives back: the pid, the display name and whether ads are off; no
 * code here sets these fields.
 */
package com.zenletia.sdk.login.bean;

/**
 * The player's game account, as the account server answers a sign-in.
 */
public class UserInfo {
    private String pid;
    private String name;
    private boolean noAds;

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public boolean isNoAds() {
        return noAds;
    }
}
