/* Stand-in for the Linphone SDK's LinphoneProxyConfig (the SDK is not served here): an account's
 * identity, proxy and settings, held in memory; nothing registers. */
package org.linphone.core;

public class LinphoneProxyConfig {
	private final String identity, proxy;
	private boolean register;
	private String contactParameters;

	LinphoneProxyConfig(String identity, String proxy, boolean register) {
		this.identity = identity;
		this.proxy = proxy;
		this.register = register;
	}

	public String getIdentity() {
		return identity;
	}

	public void enableRegister(boolean enable) {
		register = enable;
	}

	public boolean registerEnabled() {
		return register;
	}

	public void setContactUriParameters(String parameters) {
		contactParameters = parameters;
	}
}
