// Stand-in for Facebook's login manager. The sign-in opens on the activity for a result; the
// result Intent plays the sign-in screen: RESULT_OK with the extras "access_token", "id", "name",
// "email" and "picture" (a URL) signs in, an extra "error" fails, anything else is a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 0xFB01;
    public static final String ACTION_SIGN_IN = "com.facebook.login.SIGN_IN";
    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Starts this stub's own action and request code instead of the Facebook SDK's login
        // screen.
        Intent intent = new Intent(ACTION_SIGN_IN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        // Clears only the token; the Facebook SDK's logOut also clears the current profile.
        AccessToken.setCurrentAccessToken(null);
    }

    public void onSignInResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (data != null && data.hasExtra("error")) {
            callback.onError(new FacebookException(data.getStringExtra("error")));
        } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("access_token")) {
            JSONObject profile = new JSONObject();
            try {
                for (String field : new String[]{"id", "name", "email"}) {
                    profile.putOpt(field, data.getStringExtra(field));
                }
                if (data.hasExtra("picture")) {
                    profile.put("picture", new JSONObject().put("data", new JSONObject().put("url", data.getStringExtra("picture"))));
                }
            } catch (JSONException e) {
                callback.onError(new FacebookException(e.getMessage()));
                return;
            }
            AccessToken token = new AccessToken(data.getStringExtra("access_token"), profile);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        } else {
            callback.onCancel();
        }
    }
}
