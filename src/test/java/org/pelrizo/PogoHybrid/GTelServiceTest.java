/*
 * Calls GTelService against the stub web service started before each test. MobileAuth and
 * GetAccessNumber answer only when the auth code belongs to the given account, and
 * GetAccountBalance returns the balance as text, or null when the service cannot be reached.
 */
package org.pelrizo.PogoHybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import gtelstub.GTelServiceStub;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GTelServiceTest {

	@Before
	public void startStub() throws Exception {
		GTelServiceStub.start();
	}

	@Test
	public void mobileAuthGivesTheExtensionOfAMatch() {
		ExtDetails ext = new GTelService().MobileAuth("5551230001", "AUTH1001");
		assertTrue(ext.RecordFound);
		assertEquals(71, ext.ExtID);
		assertEquals("dev701", ext.DeviceUserID);
		assertEquals("sip.prepaid.example", ext.BTSIPAddress);

		assertFalse(new GTelService().MobileAuth("5551230001", "AUTH1002").RecordFound);
	}

	@Test
	public void accessNumbersOfAMatchOnly() {
		List<AccessNumber> numbers = new GTelService().GetAccessNumber(1001, "AUTH1001");
		assertEquals(2, numbers.size());
		assertEquals("8005550100", numbers.get(1).Number);
		assertEquals("Toll free", numbers.get(1).Description);

		assertTrue(new GTelService().GetAccessNumber(1001, "AUTH1002").isEmpty());
	}

	@Test
	public void accountBalanceAsText() {
		assertEquals("3.75", new GTelService().GetAccountBalance(1002, "AUTH1002"));
	}

	@Test
	public void unreachableServiceGivesNoBalance() {
		// Port 1 on the loopback address has nothing listening, so the connection fails and the
		// balance comes back null instead of an exception.
		System.setProperty("gtelservice.url", "http://127.0.0.1:1/Default.aspx");
		assertNull(new GTelService().GetAccountBalance(1002, "AUTH1002"));
	}
}
