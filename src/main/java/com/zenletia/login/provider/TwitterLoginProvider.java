/*
 * Signs in through the Twitter SDK and reports the outcome to one pending LoginListener. init
 * initializes Twitter from the twitter_key and twitter_token config items and creates the
 * TwitterAuthClient. login authorizes through that client with the shared callback field,
 * onActivityResult feeds results back into the client, and a successful session goes to
 * AccountLogin.login. The activity and loginCallback fields mark the pending login, and each path
 * that reports an outcome nulls both.
 */
package com.zenletia.login.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenletia.sdk.base.SdkCore;
import com.zenletia.internal.sdk.login.AccountLogin;
import com.zenletia.sdk.base.util.Monitor;
import com.zenletia.sdk.login.LoginCallback;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

/**
 * Twitter登录提供者
 */

public class TwitterLoginProvider extends LoginProvider {
    /**
     * Null until init finds both config values; login checks it, and when it is null the login is
     * cleared at once, so onActivityResult returns before using it.
     */
    public TwitterAuthClient authClient;

    /**
     * ctor
     */
    public TwitterLoginProvider() {
        // providerId 4 is the value loginWithTwitterSession passes to AccountLogin.login.
        super(4);
    }

    public LoginListener loginCallback;
    public Activity activity;

    /**
     * One callback instance serves every login and reads the current fields when called, not state
     * captured per attempt.
     */
    public Callback<TwitterSession> callback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            // Results for a login already cleared are dropped.
            if (null == activity || null == loginCallback) {
                return;
            }
            loginWithTwitterSession(result.data);
        }

        @Override
        public void failure(TwitterException exception) {
            // Reported to Monitor even when no login is pending, including the setup failure
            // raised by login.
            Monitor.getInstance().report(501, 406, "sdk_exception", exception);

            if (null == activity || null == loginCallback) {
                return;
            }
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setMsg(exception.getMessage());
            errorInfo.setThrowable(exception);
            errorInfo.setCode(0);
            loginCallback.onError(errorInfo);
            loginCallback.onLoginFailed();
            activity = null;
            loginCallback = null;
        }
    };

    private void loginWithTwitterSession(TwitterSession session) {
        String name = session.getUserName();
        String accessToken = session.getAuthToken().P;
        String accountId = String.valueOf(session.n());
        // Email and avatar are both passed as empty strings.
        AccountLogin.login(
                providerId,
                name,
                accessToken,
                accountId,
                "",
                "",
                new LoginCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // A login cleared meanwhile gets no listener call.
                        if (activity == null || loginCallback == null) {
                            return;
                        }
                        loginCallback.onSuccess(userInfo);
                        activity = null;
                        loginCallback = null;
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        if (activity == null || loginCallback == null) {
                            return;
                        }
                        loginCallback.onError(errorInfo);
                        loginCallback.onLoginFailed();
                        activity = null;
                        loginCallback = null;
                    }
                });
    }

    /**
     * Twitter登录类库是否可用
     *
     * @return true可用
     */
    public static boolean isTwitterAvailable() {
        boolean hasClass;
        try {
            TwitterLoginProvider.class.getClassLoader()
                    .loadClass("com.twitter.sdk.android.core.TwitterCore");
            hasClass = true;
        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException is caught; it makes the result false.
            hasClass = false;
        }
        return hasClass;
    }

    @Override
    public void logout() {
        // Clears only the SDK's active session; a login in progress keeps its fields.
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Results are forwarded only for the activity that started the pending login.
        if (activity != this.activity || loginCallback == null) {
            return;
        }

        authClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init(Context context) {
        // Both values come from the SdkCore config; if either is empty Twitter is not initialized
        // and authClient stays null.
        String twitterKey = SdkCore.getInstance().getConfig().getItem("twitter_key").getValue();
        String twitterToken = SdkCore.getInstance().getConfig().getItem("twitter_token").getValue();
        if (TextUtils.isEmpty(twitterKey) || TextUtils.isEmpty(twitterToken)) {
            return;
        }

        // Initializes with debug logging enabled.
        Twitter.initialize(
                new TwitterConfig.Builder(context)
                        .logger(new DefaultLogger(Log.DEBUG))
                        .twitterAuthConfig(new TwitterAuthConfig(twitterKey, twitterToken))
                        .debug(true)
                        .build());
        authClient = new TwitterAuthClient();
    }

    @Override
    public void login(Activity activity, LoginListener loginCallback) {
        this.activity = activity;
        this.loginCallback = loginCallback;
        if (authClient == null) {
            // Without a client, the shared failure callback ends the login at once, reporting the
            // setup error to Monitor and the listener.
            callback.failure(new TwitterException("Twitter is not set up."));
            return;
        }
        authClient.authorize(activity, callback);
    }

    @Override
    public boolean isLoggedIn() {
        // True whenever the SDK has an active session, whether or not AccountLogin succeeded.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        return session != null;
    }
}
