/* Stand-in for the Linphone SDK's LinphoneFriend type (the SDK is not served here). */
package org.linphone.core;

public interface LinphoneFriend {
}
