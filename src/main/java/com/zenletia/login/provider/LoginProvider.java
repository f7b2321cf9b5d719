package com.zenletia.login.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenletia.sdk.login.LoginListener;

/**
 * 登录提供者基类
 * 将各自平台登录逻辑封装为登录提供者
 */
public abstract class LoginProvider {
    /**
     * 登录类型ID
     */
    public final int providerId;

    /**
     * ctor
     * @param providerId 登录类型ID
     */
    public LoginProvider(int providerId) {
        // Each subclass fixes this value (Google 2, Facebook 3, Twitter 4), and it is passed as
        // the first argument of AccountLogin.login.
        this.providerId = providerId;
    }

    /**
     * 登出
     */
    public abstract void logout();

    /**
     * 内部ActivityResult事件回调
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * 内部初始化
     *
     * @param context context
     */
    public abstract void init(Context context);

    /**
     * Opens this provider's sign-in on the activity. Its result comes back through
     * onActivityResult, and the sign-in ends in loginCallback.
     */
    public abstract void login(Activity activity, LoginListener loginCallback);

    /**
     * 判断已经登录
     */
    public abstract boolean isLoggedIn();
}
