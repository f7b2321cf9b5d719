// Stand-in for the error of a Facebook Graph request.
package com.facebook;

public class FacebookRequestError {
    private final String message;

    FacebookRequestError(String message) {
        this.message = message;
    }

    public FacebookException getException() {
        return new FacebookException(message);
    }

    /**
     * The error message.
     */
    public String x() {
        return message;
    }
}
