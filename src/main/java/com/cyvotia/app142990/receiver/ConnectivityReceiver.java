package com.cyvotia.app142990.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.systems.ConnectionSystem;
import com.cyvotia.app142990.systems.LogSystem;
import com.cyvotia.app142990.util.ConnectionUtils;

/**
 * Maps every connectivity broadcast to either AIRPLANE_MODE or CONNECTED; no other state is set
 * here.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectionSystem cs = SystemManager.getInstance().getConnectionSystem();
		boolean airplane = ConnectionUtils.isAirplaneModeOn(context);
		if(airplane){
			LogSystem.getLogger().info("Airplane mode on");
			cs.setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
		}else{
			cs.setConnectionState(ConnectionSystem.State.CONNECTED);
		}
	}

}
