package com.zenletia.internal.sdk.api;

import com.zenletia.sdk.R.SdkFactory;

/**
 * The factory that SdkFactory.getInstance creates.
 */
public class SdkFactoryImpl extends SdkFactory {
}
