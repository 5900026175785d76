/*
 * Tests the app's broadcast receivers with real broadcasts drained on the main looper. Boot starts
 * the service only when auto_start=1 in the [app] section of .linphonerc. Connectivity changes
 * update the core's reachability. Phone state changes set LinphoneManager.gsmIdle and pause VoIP
 * calls, or only log when no manager exists.
 */
package org.pelrizo.PogoHybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent bootWithLinphonerc(String text) throws Exception {
		// Overwrites the file each time, so every boot sees only the given text.
		try (FileWriter writer = new FileWriter(new File(app.getFilesDir(), ".linphonerc"))) {
			writer.write(text);
		}
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Null when no service start was recorded, which is what the cases with auto-start off
		// assert.
		return shadowOf(app).getNextStartedService();
	}

	private boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Linphone")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void bootStartsServiceOnlyWhenAutoStartIsOn() throws Exception {
		Intent started = bootWithLinphonerc("[app]\nauto_start=1\n");
		assertEquals(LinphoneService.class.getName(), started.getComponent().getClassName());

		// A value of 0 and a missing key both leave the service unstarted.
		assertNull(bootWithLinphonerc("[app]\nauto_start=0\n"));
		assertNull(bootWithLinphonerc("[app]\n"));
	}

	@Test
	public void networkReachabilityFollowsConnectivity() throws Exception {
		Host host = Host.start();

		// EXTRA_NO_CONNECTIVITY set to true makes the core unreachable, whatever the active
		// network reports.
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		assertFalse(LinphoneManager.getLc().isNetworkReachable());
		LoginActivity login = host.login("5551230001", "4321");
		// With the core unreachable, login answers with this message.
		assertEquals("No Internet Access.....", ((TextView) login.findViewById(R.id.loginmessage)).getText().toString());

		// Without the extra, reachability falls back to the active network, which Robolectric
		// reports as connected.
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(LinphoneManager.getLc().isNetworkReachable());
	}

	@Test
	public void gsmCallPausesVoipCallsAndMarksGsmBusy() {
		// Creating the service builds a manager, so the ringing broadcast has a core to pause.
		Robolectric.buildService(LinphoneService.class).create();
		Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);

		broadcast(ringing);
		assertFalse(LinphoneManager.gsmIdle);
		// The core has no calls, so pauseAllCalls only logs, and finding that log line shows it
		// was called.
		assertTrue(logged("pauseAllCalls: no call to pause"));

		broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		assertTrue(LinphoneManager.gsmIdle);

		LinphoneManager.destroy();
		broadcast(ringing);
		// After destroy the receiver finds no manager and only logs.
		assertTrue(logged("GSM call state changed but manager not instantiated"));
	}
}
