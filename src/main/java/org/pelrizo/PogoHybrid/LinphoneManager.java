/*
 * Holds one process-wide VoIP core behind a static instance guarded by the class lock.
 * createAndStart builds the core from the config file and sets its reachability from the current
 * connection, and destroy drops it. getLc throws NullPointerException once the manager is
 * destroyed, so code that may run after teardown uses getLcIfManagerNotDestroyedOrNull. gsmIdle is
 * a plain static flag, read and set without the lock.
 */
package org.pelrizo.PogoHybrid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreFactory;

/**
 * Owns the VoIP core, created on the .linphonerc file in the app's private files directory.
 */
public class LinphoneManager {
	private static LinphoneManager instance;
	static boolean gsmIdle = true;
	private final LinphoneCore mLc;

	private LinphoneManager(Context c) {
		mLc = LinphoneCoreFactory.instance().createLinphoneCore(c.getFilesDir().getAbsolutePath() + "/.linphonerc");
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivityChanged(cm, false);
	}

	static synchronized void createAndStart(Context c) {
		instance = new LinphoneManager(c);
	}

	static synchronized void destroy() {
		instance = null;
	}

	public static synchronized boolean isInstanciated() {
		return instance != null;
	}

	public static synchronized LinphoneManager getInstance() {
		return instance;
	}

	public static synchronized LinphoneCore getLc() {
		return instance.mLc;
	}

	public static synchronized LinphoneCore getLcIfManagerNotDestroyedOrNull() {
		return instance == null ? null : instance.mLc;
	}

	public static void setGsmIdle(boolean idle) {
		gsmIdle = idle;
	}

	public void connectivityChanged(ConnectivityManager cm, boolean noConnectivity) {
		NetworkInfo info = cm.getActiveNetworkInfo();
		// The core counts as reachable only when the caller reported no loss and an active network
		// exists and is connected; a null network info counts as unreachable.
		mLc.setNetworkReachable(!noConnectivity && info != null && info.isConnected());
	}
}
