/* Stand-in for the Linphone SDK's LinphoneCoreException (the SDK is not served here). */
package org.linphone.core;

public class LinphoneCoreException extends Exception {
	public LinphoneCoreException(String message) {
		super(message);
	}
}
