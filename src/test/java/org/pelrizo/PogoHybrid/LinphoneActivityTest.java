/*
 * Checks that a normal start shows the login screen over a main screen that stays open, and that
 * the core reports the network reachable, as set from the connectivity state when the core was
 * created.
 */
package org.pelrizo.PogoHybrid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinphoneActivityTest {

	@Test
	public void startShowsLoginOverMainScreenWithCoreUp() throws Exception {
		Host host = Host.start();

		assertTrue(host.login.get().findViewById(R.id.btnlogin).isShown());
		assertFalse(host.main.get().isFinishing());
		assertTrue(LinphoneManager.getLc().isNetworkReachable());
	}
}
