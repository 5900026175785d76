/*
 * Test helper that starts the app under Robolectric and keeps controllers for the main and login
 * screens. start ends with a resumed login screen over a stopped main screen. login types the
 * credentials and waits for an answer. waitFor polls a condition while draining the main looper
 * and fails after 10 seconds.
 */
package org.pelrizo.PogoHybrid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import gtelstub.GTelServiceStub;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a phone would, doing the host's part that Robolectric leaves out: it creates
 * the service that the app started and shows the login screen that the main screen opened.
 */
class Host {
	ActivityController<LinphoneActivity> main;
	ActivityController<LoginActivity> login;

	static Host start() throws Exception {
		GTelServiceStub.start();
		// Clears a manager left by an earlier test, so the main screen's polling waits for the
		// service created below.
		LinphoneManager.destroy();
		Host host = new Host();
		host.main = Robolectric.buildActivity(LinphoneActivity.class).setup();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Robolectric records startService without running it, so the recorded intent is used here
		// to create the service, which builds the manager.
		Robolectric.buildService(LinphoneService.class, service).create();
		// Gives the main screen's 30 ms polling time to see the manager and open login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent login = shadowOf(host.main.get()).getNextStartedActivityForResult().intent;
		// The main screen is stopped, as it would be with the login screen on top of it.
		host.main.pause().stop();
		host.login = Robolectric.buildActivity(LoginActivity.class, login).setup();
		return host;
	}

	/** Types the number and PIN, presses Login and waits for the answer. */
	LoginActivity login(String number, String pin) throws InterruptedException {
		LoginActivity activity = login.get();
		((EditText) activity.findViewById(R.id.username)).setText(number);
		((EditText) activity.findViewById(R.id.password)).setText(pin);
		activity.findViewById(R.id.btnlogin).performClick();
		TextView message = (TextView) activity.findViewById(R.id.loginmessage);
		// The wait ends when the message shows anything other than the wait text, or when a
		// REMEMBER_ME setting exists.
		waitFor(() -> !"Please Wait.....".contentEquals(message.getText())
				|| LinphonePreferences.instance().GetAppSettings("REMEMBER_ME", null) != null);
		return activity;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep lets work on other threads progress between drains of the main looper.
			Thread.sleep(10);
		}
	}
}
