/* Stand-in for the Linphone SDK's LinphoneCoreListenerBase (the SDK is not served here). */
package org.linphone.core;

public class LinphoneCoreListenerBase {
	public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg,
			LinphoneCore.RegistrationState state, String smessage) {
	}
}
