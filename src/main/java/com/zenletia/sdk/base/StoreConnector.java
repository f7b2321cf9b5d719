package com.zenletia.sdk.base;

import android.content.Context;

import com.zenletia.internal.sdk.base.StoreConnectorImpl;

import java.util.List;

/**
 * Tracks the store type and connection state, starting at NONE and UNKNOWN, and reports changes to
 * them.
 */
public abstract class StoreConnector {
    public static StoreConnector instance;
    /**
     * May stay null. setStatus then notifies only the subclass hook.
     */
    public List<StatusListener> listeners;
    public StoreType storeType = StoreType.NONE;
    public ConnectionState status = ConnectionState.UNKNOWN;

    public static StoreConnector getInstance() {
        if (instance == null) {
            synchronized (StoreConnector.class) {
                if (instance == null) {
                    instance = new StoreConnectorImpl();
                }
            }
        }
        return instance;
    }

    public abstract void init(Context context);
    public abstract void onStatusChanged(ConnectionState connectionState, ConnectionState connectionState2);
    public abstract void onStoreTypeChanged(StoreType storeType, StoreType storeType2);

    public StoreType getStoreType() {
        return this.storeType;
    }

    /**
     * Passing the current state again does nothing. On a change the field is updated first, then
     * onStatusChanged runs, then each listener in list order, all with (old, new), e.g. (UNKNOWN,
     * ONLINE).
     */
    public void setStatus(ConnectionState connectionState) {
        ConnectionState status = this.status;
        if (status != connectionState) {
            this.status = connectionState;
            onStatusChanged(status, connectionState);
            List<StatusListener> list = this.listeners;
            if (list != null) {
                for (StatusListener statusListener : list) {
                    statusListener.onStatusChanged(status, connectionState);
                }
            }
        }
    }

    /**
     * Unlike setStatus, a store type change reaches only onStoreTypeChanged; listeners are not
     * told.
     */
    public void setStoreType(StoreType storeType) {
        StoreType storeType2 = this.storeType;
        if (storeType2 != storeType) {
            this.storeType = storeType;
            onStoreTypeChanged(storeType2, storeType);
        }
    }

    public enum ConnectionState {
        UNKNOWN,
        ONLINE,
        OFFLINE
    }

    public enum StoreType {
        GOOGLE,
        HUAWEI,
        NONE
    }

    public ConnectionState getStatus() {
        return this.status;
    }

    public interface StatusListener {
        void onStatusChanged(ConnectionState connectionState, ConnectionState connectionState2);
    }
}
