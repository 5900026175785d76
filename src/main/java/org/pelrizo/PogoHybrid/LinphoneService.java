/*
 * Android service whose lifetime bounds the VoIP core's: onCreate builds the manager, onDestroy
 * drops it, and binding is refused by returning null.
 */
package org.pelrizo.PogoHybrid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the VoIP core alive: creating the service creates {@link LinphoneManager}, destroying it
 * destroys the manager.
 */
public class LinphoneService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		LinphoneManager.createAndStart(this);
	}

	@Override
	public void onDestroy() {
		LinphoneManager.destroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
