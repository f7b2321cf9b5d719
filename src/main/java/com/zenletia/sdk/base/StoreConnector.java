/*
 * Tracks which app store is in use and whether the connection is online, as a lazily created
 * StoreConnectorImpl singleton. Changes go through setStatus and setStoreType, which do nothing
 * when the value is unchanged and otherwise store it and call the subclass hook; only status
 * changes also reach the StatusListener list.
 */
package com.zenletia.sdk.base;

import android.content.Context;

import com.zenletia.internal.sdk.base.StoreConnectorImpl;

import java.util.List;

public abstract class StoreConnector {
    public static StoreConnector instance;
    /**
     * May stay null, in which case setStatus calls only the subclass hook.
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
    public abstract void onStatusChanged(ConnectionState oldState, ConnectionState newState);
    public abstract void onStoreTypeChanged(StoreType oldType, StoreType newType);

    public StoreType getStoreType() {
        return this.storeType;
    }

    public void setStatus(ConnectionState newState) {
        ConnectionState oldState = this.status;
        // Example: from the default UNKNOWN, setStatus(ONLINE) stores ONLINE, calls
        // onStatusChanged(UNKNOWN, ONLINE) and then each listener in list order; a second
        // setStatus(ONLINE) does nothing.
        if (oldState != newState) {
            this.status = newState;
            onStatusChanged(oldState, newState);
            if (listeners != null) {
                for (StatusListener statusListener : listeners) {
                    statusListener.onStatusChanged(oldState, newState);
                }
            }
        }
    }

    public void setStoreType(StoreType newType) {
        StoreType oldType = this.storeType;
        if (oldType != newType) {
            this.storeType = newType;
            onStoreTypeChanged(oldType, newType);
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
        void onStatusChanged(ConnectionState oldState, ConnectionState newState);
    }
}
