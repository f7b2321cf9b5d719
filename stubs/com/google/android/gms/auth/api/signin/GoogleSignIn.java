// Stand-in for Google sign-in. A result Intent with an "id" extra is the signed-in account (see
// GoogleSignInAccount); a result without one is a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /**
     * Kept in memory only, unlike Google Sign-In, which stores the last account across restarts.
     */
    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("id")) {
            return new Task<>(null, new Exception("Sign-in was cancelled."));
        }
        lastAccount = new GoogleSignInAccount(data);
        return new Task<>(lastAccount, null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }
}
