package com.cyvotia.app142990.systems;

import android.content.Context;

import com.cyvotia.app142990.util.ConnectionUtils;

/**
 * Tracks whether the device is in airplane mode or without a connection, assuming a connection
 * until create runs.
 */
public class ConnectionSystem extends BaseSystem {


    public enum State { CONNECTED, AIRPLANE_MODE, NOT_CONNECTED };

    private State connectionState;

    public ConnectionSystem() {
        connectionState = State.CONNECTED;
    }

    @Override
    protected void doOnCreate(final Context context) throws Exception {
        // Checked once at create; later changes only come in through setConnectionState.
        if (ConnectionUtils.isAirplaneModeOn(context)) {
            connectionState = State.AIRPLANE_MODE;
        } else {
            connectionState = State.CONNECTED;
        }
    }

    public final State getConnectionState() {
        return connectionState;
    }

    public final void setConnectionState(State connectionState) {
        this.connectionState = connectionState;
    }
}
