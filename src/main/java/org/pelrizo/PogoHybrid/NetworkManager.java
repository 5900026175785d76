/*
 * Receives connectivity broadcasts and passes the ConnectivityManager and the no-connectivity flag
 * to LinphoneManager. The flag defaults to false when the extra is missing, and events are dropped
 * while no manager instance exists.
 */
package org.pelrizo.PogoHybrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * {@link BroadcastReceiver} forwarding network connectivity changes to {@link LinphoneManager}
 */
public class NetworkManager extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		Boolean lNoConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
				Boolean.FALSE);
		if (LinphoneManager.isInstanciated()) {
			LinphoneManager.getInstance().connectivityChanged(cm, lNoConnectivity);
		}
	}

}
