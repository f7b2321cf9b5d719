/*
 * Builds a provider map at the first getInstance from the libraries that are present, keyed by
 * providerId in Google, Facebook, Twitter order. init, logout and onActivityResult run across all
 * providers in that order. Each login wraps the game's listener after onLoginStart, so only the
 * first success, error or cancel from a provider is passed on. Account persistence goes through
 * AccountLogin, so init must run before logout or autoLogin.
 */
package com.zenletia.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenletia.internal.sdk.login.AccountLogin;
import com.zenletia.login.provider.FacebookLoginProvider;
import com.zenletia.login.provider.GoogleLoginProvider;
import com.zenletia.login.provider.LoginProvider;
import com.zenletia.login.provider.TwitterLoginProvider;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Signs the player in through the providers whose libraries are present, and tells the one
 * LoginListener how each sign-in ends.
 */
public class LoginManager2 {
    /**
     * The request code of Google's sign-in screen.
     */
    public static final int GOOGLE_REQUEST_CODE = 9001;

    private static LoginManager2 instance;
    /**
     * LinkedHashMap keeps insertion order; a provider whose id is already present replaces the
     * earlier one.
     */
    private final Map<Integer, LoginProvider> providers = new LinkedHashMap<>();
    /**
     * Read at each event, not captured at login, so setLoginListener during a sign-in redirects
     * the rest of it; null silences every event.
     */
    private LoginListener listener;

    private LoginManager2() {
        if (GoogleLoginProvider.isGoogleAvailable()) {
            add(new GoogleLoginProvider(GOOGLE_REQUEST_CODE));
        }
        if (FacebookLoginProvider.isFacebookAvailable()) {
            add(new FacebookLoginProvider());
        }
        if (TwitterLoginProvider.isTwitterAvailable()) {
            add(new TwitterLoginProvider());
        }
    }

    private void add(LoginProvider provider) {
        providers.put(provider.providerId, provider);
    }

    public static synchronized LoginManager2 getInstance() {
        if (instance == null) {
            instance = new LoginManager2();
        }
        return instance;
    }

    /**
     * Sets the providers up; SdkCoreImpl.init calls it once the core's config is loaded.
     */
    public void init(Context context) {
        AccountLogin.init(context);
        for (LoginProvider provider : providers.values()) {
            provider.init(context);
        }
    }

    public void setLoginListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the sign-in of the provider (Google 2, Facebook 3, Twitter 4) on the activity.
     */
    public void login(Activity activity, int providerId) {
        LoginProvider provider = providers.get(providerId);
        // An id with no provider, such as one whose library is absent, returns quietly without
        // onLoginStart.
        if (provider == null) {
            return;
        }
        if (listener != null) {
            listener.onLoginStart();
        }
        provider.login(activity, new LoginListener() {
            // Set by the first outcome. Later calls from the provider are dropped, so the game
            // hears one end per login.
            private boolean ended;

            @Override
            public void onSuccess(UserInfo userInfo) {
                if (!ended) {
                    ended = true;
                    if (listener != null) {
                        listener.onLoginSuccess(userInfo);
                    }
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (!ended) {
                    ended = true;
                    if (listener != null) {
                        listener.onLoginError(errorInfo);
                    }
                }
            }

            @Override
            public void onLoginFailed() {
                // A cancel, or a sign-in left unfinished, ends with no ErrorInfo of its own.
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setMsg("Login cancelled.");
                // Routed through onError, so a cancel after a success or error is dropped too.
                onError(errorInfo);
            }
        });
    }

    /**
     * Signs out of every provider that is signed in and forgets the kept account.
     */
    public void logout() {
        for (LoginProvider provider : providers.values()) {
            // Only signed-in providers are asked to log out. The kept account is still forgotten,
            // and onLogout fires even when no provider was signed in.
            if (provider.isLoggedIn()) {
                provider.logout();
            }
        }
        AccountLogin.logout();
        if (listener != null) {
            listener.onLogout();
        }
    }

    /**
     * Signs the account of the last successful sign-in in again, with no screen.
     */
    public void autoLogin() {
        // Errors are dropped silently, and success is reported as onUserInfoUpdated rather than
        // onLoginSuccess; with no kept account nothing is called.
        AccountLogin.autoLogin(new LoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (listener != null) {
                    listener.onUserInfoUpdated(userInfo);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every provider sees every result, whatever its request code.
        for (LoginProvider provider : providers.values()) {
            provider.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
