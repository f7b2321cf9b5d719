// Stand-in for the Facebook SDK's readiness check; this stand-in SDK is ready as soon as it is loaded.
package com.facebook;

public final class S {
    private S() {
    }

    /**
     * Whether the SDK is ready.
     */
    public static boolean S() {
        return true;
    }
}
