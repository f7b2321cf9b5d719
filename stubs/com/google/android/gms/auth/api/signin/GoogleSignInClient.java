// Stand-in for Google's sign-in client: the Intent that opens the sign-in screen, and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("serverClientId", options.serverClientId);
    }

    /**
     * Signs out: no account is signed in any more.
     */
    public void S() {
        GoogleSignIn.lastAccount = null;
    }
}
