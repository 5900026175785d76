/* Stand-in for the Linphone SDK's PayloadType (the SDK is not served here): a codec by its mime name. */
package org.linphone.core;

public class PayloadType {
	private final String mime;

	PayloadType(String mime) {
		this.mime = mime;
	}

	public String getMime() {
		return mime;
	}
}
