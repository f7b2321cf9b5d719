/*
 * Sends a "login" request through ServiceProvider with a JSON keys string. On a zero code it saves
 * that exact string, so autoLogin can replay it unchanged, token included. Results reach the
 * LoginCallback on the listener's thread, as a Gson-built UserInfo or as an ErrorInfo. init must
 * run first, since every other method uses prefs.
 */
package com.zenletia.internal.sdk.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenletia.sdk.base.ServiceProvider;
import com.zenletia.sdk.base.request.Listener;
import com.zenletia.sdk.base.util.Logger;
import com.zenletia.sdk.login.LoginCallback;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

/**
 * Exchanges a provider's sign-in for the player's game account with the account server, and keeps
 * the account of the last successful sign-in in the app's SharedPreferences for autoLogin.
 */
public final class AccountLogin {
    private static final String PREFS = "zenletia_account";
    private static final String KEY_ACCOUNT = "account";
    /**
     * Codes of an ErrorInfo that the server did not give: no answer, or one that can't be read.
     */
    private static final int CODE_NO_ANSWER = -1;
    private static final int CODE_BAD_ANSWER = -2;

    private static final Logger logger = new Logger("AccountLogin");
    /**
     * Null until init runs; LoginManager2.init sets it.
     */
    private static SharedPreferences prefs;

    private AccountLogin() {
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void login(int providerId, String name, String token, String accountId, String mail, String avatarUrl,
                             LoginCallback callback) {
        JsonObject keys = new JsonObject();
        keys.addProperty("providerId", providerId);
        keys.addProperty("name", name);
        keys.addProperty("token", token);
        keys.addProperty("accountId", accountId);
        keys.addProperty("mail", mail);
        keys.addProperty("avatarUrl", avatarUrl);
        // Each argument becomes one JSON property: for example, providerId 2 and name "A" give
        // {"providerId":2,"name":"A",...}.
        request(keys.toString(), callback);
    }

    /**
     * Signs the kept account in again; does nothing when no account is kept.
     */
    public static void autoLogin(LoginCallback callback) {
        // With no kept account the callback is never called.
        String keys = prefs.getString(KEY_ACCOUNT, null);
        if (keys != null) {
            request(keys, callback);
        }
    }

    /**
     * Forgets the kept account.
     */
    public static void logout() {
        prefs.edit().remove(KEY_ACCOUNT).apply();
    }

    private static void request(final String keys, final LoginCallback callback) {
        // The filter is null, so the form sends an empty filter field.
        ServiceProvider.getInstance().request("login", keys, null, new Listener() {
            @Override
            public void onResult(String body) {
                JsonObject answer;
                try {
                    // A body that is not a JSON object, such as an array or malformed text, throws
                    // here and ends as CODE_BAD_ANSWER.
                    answer = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    onError(CODE_BAD_ANSWER, "Invalid account answer.", e);
                    return;
                }
                // A missing code counts as 0, success. {"code":3,"msg":"Bad token"} instead
                // reaches onError with code 3 and that message, and nothing is stored.
                int code = answer.has("code") ? answer.get("code").getAsInt() : 0;
                if (code != 0) {
                    onError(code, answer.has("msg") ? answer.get("msg").getAsString() : null, null);
                    return;
                }
                // Stored before onSuccess, so a callback that calls autoLogin already finds this
                // account.
                prefs.edit().putString(KEY_ACCOUNT, keys).apply();
                callback.onSuccess(new Gson().fromJson(answer, UserInfo.class));
            }

            @Override
            public void onError(Throwable throwable, String msg) {
                // A transport failure has no server code, so it takes CODE_NO_ANSWER with the
                // transport's message and throwable.
                onError(CODE_NO_ANSWER, msg, throwable);
            }

            private void onError(int code, String msg, Throwable throwable) {
                logger.warn("login failed: " + code + " " + msg, throwable);
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setCode(code);
                errorInfo.setMsg(msg);
                errorInfo.setThrowable(throwable);
                callback.onError(errorInfo);
            }
        });
    }
}
