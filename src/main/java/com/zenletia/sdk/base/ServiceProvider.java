/*
 * Lazily created singleton backed by ServiceProviderImpl, exposing one abstract request that takes
 * a type, a keys string, a filter string and a request Listener.
 */
package com.zenletia.sdk.base;

import com.zenletia.internal.sdk.base.ServiceProviderImpl;
import com.zenletia.sdk.base.request.Listener;

public abstract class ServiceProvider {

    public static ServiceProvider instance;
    public static ServiceProvider getInstance() {
        if (instance == null) {
            synchronized (ServiceProvider.class) {
                if (instance == null) {
                    instance = new ServiceProviderImpl();
                }
            }
        }
        return instance;
    }

    public abstract void request(String type, String keys, String filter, Listener listener);

}
