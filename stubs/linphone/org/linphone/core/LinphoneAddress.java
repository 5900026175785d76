/* Stand-in for the Linphone SDK's LinphoneAddress (the SDK is not served here): a checked sip: URI. */
package org.linphone.core;

public class LinphoneAddress {
	private final String uri;

	LinphoneAddress(String uri) {
		this.uri = uri;
	}

	public String asString() {
		return uri;
	}
}
