/*
 * Reads and writes app settings in the "app" section of the core's LpConfig. The config is fetched
 * anew through LinphoneManager.getLc on each call, so every method here needs the manager to exist
 * and throws NullPointerException otherwise. AccountBuilder collects a SIP account's fields
 * through chained setters and then adds the account to the given core in one step.
 */
package org.pelrizo.PogoHybrid;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.LpConfig;

/**
 * The app's settings, kept in the core's configuration file so that they last across starts.
 */
public class LinphonePreferences {
	private static final LinphonePreferences instance = new LinphonePreferences();

	public static LinphonePreferences instance() {
		return instance;
	}

	private LpConfig getConfig() {
		return LinphoneManager.getLc().getConfig();
	}

	public String GetAppSettings(String key, String defaultValue) {
		return getConfig().getString("app", key, defaultValue);
	}

	public void SetAppSettings(String key, String value) {
		getConfig().setString("app", key, value);
	}

	public String getPushNotificationRegistrationID() {
		return getConfig().getString("app", "push_notification_regid", null);
	}

	public boolean isPushNotificationEnabled() {
		return getConfig().getBool("app", "push_notification", false);
	}

	public void setAccountEnabled(int n, boolean enabled) {
		// n indexes the proxy configs in the order they were added; an n past the end throws
		// ArrayIndexOutOfBoundsException.
		LinphoneManager.getLc().getProxyConfigList()[n].enableRegister(enabled);
	}

	public void firstLaunchSuccessful() {
		getConfig().setBool("app", "first_launch", false);
	}

	public static class AccountBuilder {
		private final LinphoneCore lc;
		private String username, domain, password, realm, proxy, contactParameters;

		public AccountBuilder(LinphoneCore lc) {
			this.lc = lc;
		}

		public AccountBuilder setUsername(String username) {
			this.username = username;
			return this;
		}

		public AccountBuilder setDomain(String domain) {
			this.domain = domain;
			return this;
		}

		public AccountBuilder setPassword(String password) {
			this.password = password;
			return this;
		}

		public AccountBuilder setRealm(String realm) {
			this.realm = realm;
			return this;
		}

		public AccountBuilder setProxy(String proxy) {
			this.proxy = proxy;
			return this;
		}

		public AccountBuilder setContactParameters(String contactParameters) {
			this.contactParameters = contactParameters;
			return this;
		}

		/**
		 * Adds the account's proxy config and credentials to the core and makes it the default.
		 */
		public void saveNewAccount() throws LinphoneCoreException {
			LinphoneProxyConfig cfg = lc.createProxyConfig("sip:" + username + "@" + domain.split(":")[0], "sip:" + proxy, null, true);
			if (contactParameters != null) {
				cfg.setContactUriParameters(contactParameters);
			}
			lc.addProxyConfig(cfg);
			lc.addAuthInfo(LinphoneCoreFactory.instance().createAuthInfo(username, password, realm, domain));
			// Each call appends a new config and a new auth info, so saving the same account twice
			// leaves two entries, and the later one becomes the default.
			lc.setDefaultProxyConfig(cfg);
		}
	}
}
