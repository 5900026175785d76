/* Stand-in for the Linphone SDK's LinphoneAuthInfo (the SDK is not served here): the credentials of
 * an account, held for a core that sends no SIP traffic. */
package org.linphone.core;

public class LinphoneAuthInfo {
	/**
	 * This stub only holds the fields, unlike the SDK class, which has getters.
	 */
	final String username, password, realm, domain;

	LinphoneAuthInfo(String username, String password, String realm, String domain) {
		this.username = username;
		this.password = password;
		this.realm = realm;
		this.domain = domain;
	}
}
