/*
 * Signs in through Google Sign-In and reports the outcome to one pending LoginListener. init
 * builds a GoogleSignInClient from the com.zenletia.sdk.login.gwcid meta-data value, and login
 * starts the client's sign-in intent under the requestCode given at construction. onActivityResult
 * turns the returned intent into an account, which loginWithGoogleAccount passes to
 * AccountLogin.login. The activity and loginCallback fields mark the pending login, and each path
 * that reports an outcome nulls both so later results are ignored.
 */
package com.zenletia.login.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.zenletia.common.sdk.SdkManager;
import com.zenletia.internal.sdk.login.AccountLogin;
import com.zenletia.sdk.base.util.Logger;
import com.zenletia.sdk.base.util.Monitor;
import com.zenletia.sdk.login.LoginCallback;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

/**
 * Google登录提供者
 */

public class GoogleLoginProvider extends LoginProvider {
    /**
     * Compared with incoming results in onActivityResult; results under any other code are
     * ignored.
     */
    public int requestCode;

    /**
     * ctor
     *
     * @param requestCode 请求id
     */
    public GoogleLoginProvider(int requestCode) {
        // providerId 2 is the value loginWithGoogleAccount passes to AccountLogin.login.
        super(2);
        this.requestCode = requestCode;
    }

    public Logger logger = new Logger("GoogleLogin");
    // google登录客户端
    public GoogleSignInClient signInClient;
    // 登录回调
    public LoginListener loginCallback;
    /**
     * Activity that started the pending login; onActivityResult accepts results only for this same
     * instance.
     */
    public Activity activity;
    // The context init was given; isLoggedIn reads the signed-in account through it.
    private Context context;

    private void loginWithGoogleAccount(final GoogleSignInAccount account) {
        String accountId = account.x();
        String avatarUrl = null;
        // avatarUrl stays null when account.Q() returns null; the other values are passed as
        // returned.
        if (account.Q() != null) {
            avatarUrl = account.Q().toString();
        }
        String userName = account.P();
        String mail = account.S();
        String token = account.n();

        AccountLogin.login(
                providerId,
                userName,
                token,
                accountId,
                mail,
                avatarUrl,
                new LoginCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        logger.info("login success, pid:" + userInfo.getPid());
                        // A login cleared meanwhile gets only the log line, no listener call.
                        if (activity == null || loginCallback == null) {
                            return;
                        }
                        loginCallback.onSuccess(userInfo);
                        loginCallback = null;
                        activity = null;
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        logger.error("fast login failed.", errorInfo.getThrowable());
                        if (activity == null || loginCallback == null) {
                            return;
                        }
                        // onError then onLoginFailed, the same order handleError uses.
                        loginCallback.onError(errorInfo);
                        loginCallback.onLoginFailed();
                        loginCallback = null;
                        activity = null;
                    }
                });
    }

    private void handleError(final Throwable throwable) {
        // Needs loginCallback to be set, which login does before calling here and onActivityResult
        // checks; the listener gets code 0 and the throwable's localized message.
        logger.error("login failed", throwable);
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setMsg(throwable.getLocalizedMessage());
        errorInfo.setThrowable(throwable);
        errorInfo.setCode(0);
        loginCallback.onError(errorInfo);
        loginCallback.onLoginFailed();
        loginCallback = null;
        activity = null;
    }

    /**
     * Google登录类库是否可用
     *
     * @return true可用
     */
    public static boolean isGoogleAvailable() {
        boolean hasClass;
        try {
            // Any exception from the lookup, such as ClassNotFoundException when the library is
            // absent, makes the result false.
            GoogleLoginProvider.class
                    .getClassLoader()
                    .loadClass("com.google.android.gms.auth.api.signin.GoogleSignIn");
            hasClass = true;
        } catch (Exception e) {
            hasClass = false;
        }
        return hasClass;
    }

    @Override
    public void logout() {
        // signInClient is null when init found no client id, and logout then does nothing.
        if (signInClient != null) {
            signInClient.S();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // All three must match: requestCode, the same activity instance that started login, and a
        // login still pending.
        if (requestCode != this.requestCode
                || activity != this.activity
                || loginCallback == null) {
            return;
        }

        logger.info("onActivityResult:resultCode=" + resultCode);
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            Exception err;
            // A task exception or a null account (replaced by a new exception) is reported to
            // Monitor and ends through handleError; an account goes on to AccountLogin.
            if ((err = task.getException()) == null) {
                GoogleSignInAccount account = task.getResult();
                if (account != null) {
                    loginWithGoogleAccount(account);
                    return;
                } else {
                    err = new Exception("Can't get google account info.");
                    Monitor
                            .getInstance()
                            .report(
                                    501,
                                    406,
                                    "sdk_exception", err);
                }
            } else {
                Monitor.getInstance()
                        .report(
                                501,
                                406,
                                "sdk_exception", err);
            }
            handleError(err);
        } catch (Exception e) {
            // An exception thrown while reading the task is reported and ends the login directly;
            // this path sets no error code and writes no log.
            Monitor.getInstance()
                    .report(
                            501,
                            406,
                            "sdk_exception", e);
            ErrorInfo info = new ErrorInfo();
            info.setMsg(e.getMessage());
            info.setThrowable(e);
            loginCallback.onError(info);
            loginCallback.onLoginFailed();
            activity = null;
            loginCallback = null;
        }
    }

    @Override
    public void init(Context context) {
        // Stored before the meta-data check so isLoggedIn has a context even when no client is
        // built.
        this.context = context;
        String gid = SdkManager.getMetaData(context, "com.zenletia.sdk.login.gwcid");
        if (TextUtils.isEmpty(gid)) {
            // Without the client id signInClient stays null, and login then fails at once.
            logger.warn("meta-data[com.zenletia.sdk.login.gwcid] not found", null);
            return;
        }
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.S)
                .S(gid)
                .P()
                .build();
        signInClient = GoogleSignIn.getClient(context, signInOptions);
    }

    @Override
    public void login(Activity activity, LoginListener loginCallback) {
        // Set before the client check so handleError can report to this listener.
        this.activity = activity;
        this.loginCallback = loginCallback;
        if (signInClient == null) {
            handleError(new Exception("Google sign-in is not set up."));
            return;
        }
        // The result comes back through onActivityResult with this provider's requestCode.
        activity.startActivityForResult(signInClient.getSignInIntent(), requestCode);
    }

    @Override
    public boolean isLoggedIn() {
        // Reads the last signed-in account through the context from init, whether or not
        // AccountLogin succeeded.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return account != null;
    }
}
