/*
 * When the receiver fires, it reads the app section's auto_start flag from the .linphonerc config
 * in the app's private files directory. Only when that flag is true does it start LinphoneService
 * with an ACTION_MAIN intent.
 */
package org.pelrizo.PogoHybrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LpConfig;

/**
 * Broadcast receiver for boot notification, will start the LinphoneService if configured like that
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String linphonerc = context.getFilesDir().getAbsolutePath()+"/.linphonerc";
		LpConfig lConfig = LinphoneCoreFactory.instance().createLpConfig(linphonerc);
		// A missing key yields the false default, so the service is started only when the flag is
		// explicitly set.
		boolean start = lConfig.getBool("app", "auto_start", false);

		if (start) {
			Intent lLinphoneServiceIntent = new Intent(Intent.ACTION_MAIN);
			lLinphoneServiceIntent.setClass(context, LinphoneService.class);
			context.startService(lLinphoneServiceIntent);
		}
	}

}
