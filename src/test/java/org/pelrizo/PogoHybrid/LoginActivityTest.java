/*
 * Tests the login screen started through Host against the stub service. A good login with
 * remember-me stores the PIN, number, auth code and service id, adds a default account that does
 * not register, leaves only PCM codecs enabled, shows the balance, and prefills both fields at the
 * next start. A wrong PIN, or an account that cannot be saved, keeps the screen open with a
 * message. Cancel and the two link buttons are checked too.
 */
package org.pelrizo.PogoHybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.PayloadType;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void goodLoginStoresAccountAndIsRememberedAtNextStart() throws Exception {
		Host host = Host.start();
		((CheckBox) host.login.get().findViewById(R.id.rememberme)).setChecked(true);
		LoginActivity login = host.login("5551230001", "4321");

		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		LinphonePreferences prefs = LinphonePreferences.instance();
		assertEquals("4321", prefs.GetAppSettings("AUTH_CONFIG", null));
		assertEquals("5551230001", prefs.GetAppSettings("IDENTITY_DISPLAY_NAME", null));
		assertEquals("AUTH1001", prefs.GetAppSettings("AUTH_CODE", null));
		assertEquals("1001", prefs.GetAppSettings("CUST_SVC_ID", null));
		assertEquals("Y", prefs.GetAppSettings("REMEMBER_ME", null));
		LinphoneCore lc = LinphoneManager.getLc();
		LinphoneProxyConfig cfg = lc.getDefaultProxyConfig();
		assertEquals("sip:dev701@sip.prepaid.example", cfg.getIdentity());
		// saveNewAccount creates the config with registration on, so false here means the login
		// turned it off afterwards.
		assertFalse(cfg.registerEnabled());
		for (PayloadType pt : lc.getAudioCodecs()) {
			// Each codec must be enabled exactly when its MIME name starts with PCM: of opus,
			// speex, PCMU and PCMA, only the last two.
			assertEquals(pt.getMime(), pt.getMime().startsWith("PCM"), lc.isPayloadTypeEnabled(pt));
		}
		// The main screen stayed alive under login and shows the balance the stub returns for this
		// account.
		assertEquals("Balance: $12.50", text(host.main.get(), R.id.balance));

		// The new start destroys the manager and builds a fresh core, so the stored settings must
		// outlive the old core for these fields to be prefilled.
		LoginActivity next = Host.start().login.get();
		assertEquals("5551230001", text(next, R.id.username));
		assertEquals("4321", text(next, R.id.password));
	}

	@Test
	public void wrongPinIsRefused() throws Exception {
		LoginActivity login = Host.start().login("5551230001", "0000");

		assertEquals("Invalid registration Details", text(login, R.id.loginmessage));
		assertFalse(login.isFinishing());
		assertNull(LinphonePreferences.instance().GetAppSettings("AUTH_CONFIG", null));
	}

	@Test
	public void accountThatCannotBeSavedFailsTheLogin() throws Exception {
		LoginActivity login = Host.start().login("5551230003", "5432");

		// Only the prefix is compared, because the failure's own text follows it.
		assertTrue(text(login, R.id.loginmessage).startsWith("Login failed: "));
		assertFalse(login.isFinishing());
	}

	@Test
	public void cancelClosesMainScreenThenExits() throws Exception {
		Host host = Host.start();
		LoginActivity login = host.login.get();

		// The first Cancel finishes only the main screen and warns. The second, pressed after the
		// main screen is gone, finishes login and stops the service.
		login.findViewById(R.id.btncancel).performClick();
		assertTrue(host.main.get().isFinishing());
		assertFalse(login.isFinishing());
		assertEquals("Press Cancel button again to exit!", ShadowToast.getTextOfLatestToast());

		// Destroys the main screen, which the first Cancel only marked as finishing.
		host.main.destroy();
		login.findViewById(R.id.btncancel).performClick();
		assertTrue(login.isFinishing());
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(LinphoneService.class.getName(), stopped.getComponent().getClassName());
	}

	@Test
	public void linksOpenTheBrowser() throws Exception {
		LoginActivity login = Host.start().login.get();

		login.findViewById(R.id.btn_forgetpwd).performClick();
		Intent forgot = shadowOf(login).getNextStartedActivity();
		login.findViewById(R.id.btn_create_account).performClick();
		Intent signup = shadowOf(login).getNextStartedActivity();

		assertEquals(Intent.ACTION_VIEW, forgot.getAction());
		assertEquals("https://www.voip-provider.example/forgotlogin.aspx", forgot.getDataString());
		assertEquals(Intent.ACTION_VIEW, signup.getAction());
		assertEquals("https://www.voip-provider.example/signup.aspx", signup.getDataString());
	}
}
