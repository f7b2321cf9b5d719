/*
 * Serves two roles: the game's own listener, and the per-sign-in listener that LoginManager2 hands
 * to a provider. That per-sign-in copy passes onSuccess and onError on and turns onLoginFailed
 * into onError.
 */
package com.zenletia.sdk.login;

import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

/**
 * Hears sign-ins. The game overrides the onLogin*, onLogout and onUserInfoUpdated events; a
 * provider ends its sign-in through onSuccess, onError and onLoginFailed. Every method does
 * nothing unless overridden.
 */
public abstract class LoginListener {

    public void onLoginStart() {
    }

    public void onLoginSuccess(UserInfo userInfo) {
    }

    public void onLoginError(ErrorInfo errorInfo) {
    }

    public void onLogout() {
    }

    public void onUserInfoUpdated(UserInfo userInfo) {
    }

    public void onSuccess(UserInfo userInfo) {
    }

    public void onError(ErrorInfo errorInfo) {
    }

    public void onLoginFailed() {
    }
}
