/*
 * Receives either the response body or a failure for one request.
 */
package com.zenletia.sdk.base.request;

/**
 * The answer to a ServiceProvider request, on the main thread.
 */
public interface Listener {
    void onResult(String body);

    void onError(Throwable throwable, String msg);
}
