/*
 * One-method generic callback; T is the type of the delivered result.
 */
package com.zenletia.common.sdk;

/**
 * Hands back the result of an asynchronous SDK call.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
