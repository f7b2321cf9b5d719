/*
 * Runs a Facebook login in two stages and reports the outcome to one pending LoginListener. login
 * stores the activity and listener, then asks LoginManager for the public_profile and email read
 * permissions. Results flow back through onActivityResult into the CallbackManager built in init,
 * whose registered callback either fails the login or calls fetchUserInfo. fetchUserInfo loads the
 * profile through the Graph API and hands it, with the token, to AccountLogin.login, whose outcome
 * ends the login. The activity, loginCallback and activityResumed fields are shared by all these
 * callbacks and by a pause watchdog, and each path that reports an outcome then calls resetState.
 */
package com.zenletia.login.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.S;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenletia.internal.sdk.base.MainHandler;
import com.zenletia.internal.sdk.login.AccountLogin;
import com.zenletia.lifecycle.ActivityRecord;
import com.zenletia.lifecycle.ActivityStateListener;
import com.zenletia.lifecycle.ActivityTracker;
import com.zenletia.sdk.base.util.Monitor;
import com.zenletia.sdk.login.LoginCallback;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Facebook登录提供者
 */
public class FacebookLoginProvider extends LoginProvider {
    /**
     * ctor
     */
    public FacebookLoginProvider() {
        // providerId 3 is the value fetchUserInfo passes to AccountLogin.login.
        super(3);
    }

    /**
     * Listener of the login in progress; null means no login is pending, and the callbacks that
     * report check it first, so a result arriving after resetState is dropped.
     */
    public LoginListener loginCallback;
    /**
     * Created in init and never cleared by resetState; onActivityResult forwards into it, so init
     * must run before any activity result reaches this provider.
     */
    public CallbackManager callbackManager;
    /**
     * Activity that started the current login; the ActivityTracker listener in init compares
     * tracked activities against it by identity.
     */
    public Activity activity;
    /**
     * Whether that activity is resumed, as seen by the ActivityTracker listener; the delayed check
     * scheduled on pause reads it 2200 ms later.
     */
    public boolean activityResumed;

    /**
     * 清除状态
     */
    private void resetState() {
        // Clears only the per-login fields so the attempt counts as finished; callbackManager and
        // the registered callbacks stay for the next login.
        loginCallback = null;
        activity = null;
        activityResumed = false;
    }

    /**
     * Facebook登录类库是否可用
     *
     * @return true可用
     */
    public static boolean isFacebookAvailable() {
        // Loads LoginManager by name through this class's loader; any exception from the lookup,
        // such as ClassNotFoundException when the library is absent, makes the result false.
        boolean hasClass;
        try {
            FacebookLoginProvider.class
                    .getClassLoader()
                    .loadClass("com.facebook.login.LoginManager");
            hasClass = true;
        } catch (Exception e) {
            hasClass = false;
        }
        return hasClass;
    }

    @Override
    public void logout() {
        // Signs out of Facebook only; a login in progress keeps its listener and fields.
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Every result is forwarded without filtering on requestCode; which ones it acts on is
        // left to the CallbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init(Context context) {
        // A new CallbackManager on each init call; the LoginManager callback below is bound to
        // this instance.
        callbackManager = CallbackManager.Factory.create();
        // The FacebookCallback is registered only when S.S() returns true, while the
        // ActivityTracker listener below is added either way.
        if (S.S()) {
            LoginManager.getInstance()
                    .registerCallback(
                            callbackManager,
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult result) {
                                    // A granted token does not end the login: fetchUserInfo must
                                    // still load the profile and sign into the account service.
                                    fetchUserInfo(result.getAccessToken());
                                }

                                @Override
                                public void onCancel() {
                                    // A cancel with no pending listener is ignored; otherwise the
                                    // listener gets onLoginFailed alone, with no ErrorInfo.
                                    if (loginCallback != null) {
                                        loginCallback.onLoginFailed();
                                        resetState();
                                    }
                                }

                                @Override
                                public void onError(FacebookException exception) {
                                    // The exception is reported to Monitor even when no login is
                                    // pending.
                                    Monitor
                                            .getInstance()
                                            .report(
                                                    501,
                                                    406,
                                                    "sdk_exception",
                                                    exception);

                                    if (loginCallback != null) {
                                        // facebook登录失败
                                        ErrorInfo info = new ErrorInfo();
                                        info.setMsg(exception.getMessage());
                                        // Code 0 is used here and for Graph request errors;
                                        // fetchUserInfo uses 2 when the profile cannot be
                                        // processed.
                                        info.setCode(0);
                                        info.setThrowable(exception);
                                        loginCallback.onError(info);
                                        loginCallback.onLoginFailed();
                                        resetState();
                                    }
                                }
                            });
        }

        // Added on each init call; it keeps activityResumed in step with the login's activity and
        // schedules a failure check when that activity pauses.
        ActivityTracker.getInstance()
                .addListener(
                        new ActivityStateListener() {
                            @Override
                            public void onActivityResumed(ActivityRecord holder) {
                                // 更新状态
                                if (holder.getActivity() == activity) {
                                    // Identity comparison, so other activities resuming do not
                                    // count.
                                    activityResumed = true;
                                }
                            }

                            @Override
                            public void onActivityPaused(ActivityRecord holder) {
                                // 关联activity不再活动
                                if (holder.getActivity() == activity) {
                                    // The runnable below re-reads the shared fields when it runs
                                    // instead of capturing them, so a resume in between, or a
                                    // login that already ended, cancels the failure.
                                    activityResumed = false;

                                    // 延迟检查：关联activity仍未恢复且登录尚未结束时，回调登录失败方法
                                    MainHandler.getHandler()
                                            .postDelayed(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Example: paused at 0 ms and resumed at 1500 ms
                                                            // leaves activityResumed true, so nothing happens at
                                                            // 2200 ms; still paused then, with a listener set,
                                                            // ends the login as failed without ErrorInfo.
                                                            if (!activityResumed
                                                                    && activity != null
                                                                    && loginCallback != null) {
                                                                loginCallback.onLoginFailed();
                                                                resetState();
                                                            }
                                                        }
                                                    },
                                                    2200L);
                                }
                            }
                        });
    }

    @Override
    public void login(Activity activity, LoginListener loginCallback) {
        // Overwrites any login still pending; the earlier listener receives no further callbacks.
        this.activity = activity;
        this.loginCallback = loginCallback;
        // The result arrives later through onActivityResult and the callback registered in init.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    @Override
    public boolean isLoggedIn() {
        // True whenever the Facebook SDK holds a current token, whether or not the AccountLogin
        // step ever succeeded.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null;
    }

    private void fetchUserInfo(final AccessToken accessToken) {
        // The callback turns the Graph response into a listener outcome, or hands it to
        // AccountLogin, unless the login was cleared before the response arrived.
        GraphRequest request =
                GraphRequest.newMeRequest(
                        accessToken,
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // If the watchdog, a cancel or an earlier reset ended the login
                                // meanwhile, the response is discarded.
                                if (loginCallback == null) {
                                    return;
                                }

                                ErrorInfo errorInfo;
                                if (response.getError() == null) {
                                    try {
                                        // 请求用户信息成功，进行账号登录
                                        String userName = object.optString("name");
                                        String accountId = object.optString("id");
                                        String mail = object.optString("email");
                                        String avatarUrl = null;
                                        try {
                                            // If picture or its data object is missing,
                                            // optJSONObject returns null and the chained call
                                            // throws; the inner catch leaves avatarUrl null and
                                            // the login continues.
                                            JSONObject pic =
                                                    object.optJSONObject("picture")
                                                            .optJSONObject("data");
                                            avatarUrl = pic.optString("url");
                                        } catch (Exception e) {
                                            // ignore
                                        }
                                        // The login now ends inside these callbacks, each guarded
                                        // by loginCallback so a login cleared meanwhile is not
                                        // reported again.
                                        AccountLogin.login(
                                                providerId,
                                                userName,
                                                accessToken.R(),
                                                accountId,
                                                mail,
                                                avatarUrl,
                                                new LoginCallback() {
                                                    @Override
                                                    public void onSuccess(UserInfo userInfo) {
                                                        if (loginCallback != null) {
                                                            loginCallback.onSuccess(userInfo);
                                                            resetState();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(ErrorInfo errorInfo) {
                                                        if (loginCallback != null) {
                                                            loginCallback.onError(errorInfo);
                                                            loginCallback.onLoginFailed();
                                                            resetState();
                                                        }
                                                    }
                                                });
                                        // Skips the shared failure tail below; the AccountLogin
                                        // callbacks own the outcome from here.
                                        return;
                                    } catch (Exception e) {
                                        // Any exception from reading the profile or from calling
                                        // AccountLogin.login becomes code 2 with a fixed message.
                                        errorInfo = new ErrorInfo();
                                        errorInfo.setMsg("Invalid facebook user info.");
                                        errorInfo.setCode(2);
                                        errorInfo.setThrowable(e);
                                    }
                                } else {
                                    // 根据facebook请求错误构建错误信息
                                    FacebookRequestError error = response.getError();
                                    // Graph errors keep the request's exception and use code 0,
                                    // the same as SDK login errors.
                                    errorInfo = new ErrorInfo();
                                    errorInfo.setThrowable(error.getException());
                                    errorInfo.setCode(0);
                                    errorInfo.setMsg(error.x());
                                }
                                // Shared tail of both failure branches: onError first, then
                                // onLoginFailed, then reset.
                                loginCallback.onError(errorInfo);
                                loginCallback.onLoginFailed();
                                resetState();
                            }
                        });

        Bundle parameters = new Bundle();
        // Limits the response to the keys read in onCompleted.
        parameters.putString("fields", "id,name,email,picture");
        request.setParameters(parameters);
        // Runs asynchronously, so fetchUserInfo returns at once and the outcome comes later
        // through onCompleted.
        request.executeAsync();
    }
}
