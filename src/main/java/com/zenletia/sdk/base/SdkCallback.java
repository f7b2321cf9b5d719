/*
 * Reports either a boolean outcome or a failure with its throwable and message.
 */
package com.zenletia.sdk.base;

public interface SdkCallback {

    void onResult(boolean result);

    void onError(Throwable throwable, String message);
}
