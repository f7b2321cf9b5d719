/*
 * Sets the starting connection state from whether a default network exists, then keeps it current
 * through the default network callback. Every state goes through postStatus, so setStatus only
 * runs on the main thread, whatever thread the system callback arrives on. The two change hooks
 * only log.
 */
package com.zenletia.internal.sdk.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.zenletia.sdk.base.StoreConnector;
import com.zenletia.sdk.base.util.Logger;

/**
 * Follows the device's default network: ONLINE while there is one, OFFLINE when it is lost.
 */
public class StoreConnectorImpl extends StoreConnector {
    private final Logger logger = new Logger("StoreConnector");

    @Override
    public void init(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork gives null when there is no default network, which starts the state as
        // OFFLINE.
        postStatus(manager.getActiveNetwork() != null ? ConnectionState.ONLINE : ConnectionState.OFFLINE);
        // Registered once per init call; a second init registers a second callback.
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                postStatus(ConnectionState.ONLINE);
            }

            @Override
            public void onLost(Network network) {
                postStatus(ConnectionState.OFFLINE);
            }
        });
    }

    private void postStatus(final ConnectionState state) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                setStatus(state);
            }
        });
    }

    @Override
    public void onStatusChanged(ConnectionState oldState, ConnectionState newState) {
        logger.info("connection " + oldState + " -> " + newState);
    }

    @Override
    public void onStoreTypeChanged(StoreType oldType, StoreType newType) {
        logger.info("store " + oldType + " -> " + newType);
    }
}
