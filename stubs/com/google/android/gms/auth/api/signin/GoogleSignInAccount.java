// Stand-in for a Google account, read from the sign-in screen's result extras "id", "displayName",
// "email", "photoUrl" and "idToken".
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;
    private final String photoUrl;
    private final String idToken;

    GoogleSignInAccount(Intent data) {
        id = data.getStringExtra("id");
        displayName = data.getStringExtra("displayName");
        email = data.getStringExtra("email");
        photoUrl = data.getStringExtra("photoUrl");
        idToken = data.getStringExtra("idToken");
    }

    /**
     * The account id.
     */
    public String x() {
        return id;
    }

    /**
     * The photo, or null.
     */
    public Uri Q() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    /**
     * The display name.
     */
    public String P() {
        return displayName;
    }

    /**
     * The email.
     */
    public String S() {
        return email;
    }

    /**
     * The id token.
     */
    public String n() {
        return idToken;
    }
}
