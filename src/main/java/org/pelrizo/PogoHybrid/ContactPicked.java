/*
 * Callback contract with one method taking a number, name and photo URI, and a no-argument
 * goToDialer.
 */
package org.pelrizo.PogoHybrid;

import android.net.Uri;

interface ContactPicked {
	void setAddresGoToDialerAndCall(String number, String name, Uri photo);

	void goToDialer();
}
