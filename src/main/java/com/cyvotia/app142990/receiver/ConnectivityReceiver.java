/*
 * Pushes the device's network state into the shared ConnectionSystem whenever a connectivity
 * broadcast arrives.
 */
package com.cyvotia.app142990.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.systems.ConnectionSystem;
import com.cyvotia.app142990.systems.LogSystem;
import com.cyvotia.app142990.util.ConnectionUtils;

/**
 * Maps every connectivity broadcast to AIRPLANE_MODE, NOT_CONNECTED when the broadcast says there
 * is no connection, or CONNECTED.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectionSystem cs = SystemManager.getInstance().getConnectionSystem();
		boolean airplane = ConnectionUtils.isAirplaneModeOn(context);
		// Airplane mode is checked first, so it wins even when the broadcast also reports no
		// connectivity.
		if(airplane){
			LogSystem.getLogger().info("Airplane mode on");
			cs.setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
		}else if(intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)){
			LogSystem.getLogger().info("No connection");
			cs.setConnectionState(ConnectionSystem.State.NOT_CONNECTED);
		}else{
			// A broadcast without the no-connectivity extra defaults to false and so counts as
			// connected.
			cs.setConnectionState(ConnectionSystem.State.CONNECTED);
		}
	}

}
