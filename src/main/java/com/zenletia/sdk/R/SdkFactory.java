/*
 * Lazily creates a SdkFactoryImpl on the first getInstance call, checking the public instance
 * field again inside the class lock, and returns that same object on later calls.
 */
package com.zenletia.sdk.R;

import com.zenletia.internal.sdk.api.SdkFactoryImpl;

public abstract class SdkFactory {

    public static SdkFactory instance;
    public static SdkFactory getInstance() {
        if (instance == null) {
            synchronized (SdkFactory.class) {
                if (instance == null) {
                    instance = new SdkFactoryImpl();
                }
            }
        }
        return instance;
    }

}
