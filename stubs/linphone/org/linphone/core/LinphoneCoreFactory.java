/* Stand-in for the Linphone SDK's LinphoneCoreFactory (the SDK is not served here). */
package org.linphone.core;

public class LinphoneCoreFactory {
	private static final LinphoneCoreFactory instance = new LinphoneCoreFactory();

	public static LinphoneCoreFactory instance() {
		return instance;
	}

	public LpConfig createLpConfig(String path) {
		return new LpConfig(path);
	}

	public LinphoneCore createLinphoneCore(String userConfig) {
		return new LinphoneCore(createLpConfig(userConfig));
	}

	public LinphoneAddress createLinphoneAddress(String uri) throws LinphoneCoreException {
		// Only bare sip or sips URIs pass here; the SDK also accepts display-name forms.
		if (uri == null || !uri.matches("sips?:[^@\\s]+(@[^@\\s]+)?")) {
			throw new LinphoneCoreException("Cannot create address from " + uri);
		}
		return new LinphoneAddress(uri);
	}

	public LinphoneAuthInfo createAuthInfo(String username, String password, String realm, String domain) {
		return new LinphoneAuthInfo(username, password, realm, domain);
	}
}
