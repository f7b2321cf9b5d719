// Stand-in for Google sign-in's options: the server client id that the id token is for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * The default sign-in options.
     */
    public static final GoogleSignInOptions S = new GoogleSignInOptions(null);

    final String serverClientId;

    private GoogleSignInOptions(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public static class Builder {
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
        }

        /**
         * Asks for an id token for the server client id.
         */
        public Builder S(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        /**
         * Asks for the email, which this stand-in always gives.
         */
        public Builder P() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId);
        }
    }
}
