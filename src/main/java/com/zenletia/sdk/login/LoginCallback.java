/*
 * AccountLogin.request calls one of these for each answer or failure it gets.
 */
package com.zenletia.sdk.login;

import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

/**
 * The outcome of one account sign-in with the game's server.
 */
public interface LoginCallback {
    void onSuccess(UserInfo userInfo);

    void onError(ErrorInfo errorInfo);
}
