/*
 * Tracks the phone's cellular call state from broadcasts: ringing or off-hook marks GSM as busy
 * and pauses all SIP calls, and idle marks it free again.
 */
package org.pelrizo.PogoHybrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.linphone.mediastream.Log;

public class PhoneStateChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String lExtraGsmState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(lExtraGsmState) ||
			TelephonyManager.EXTRA_STATE_OFFHOOK.equals(lExtraGsmState)) {
			// The busy flag is set even when no manager exists, because setGsmIdle is called
			// statically; only pausing calls needs the core. A missing or unknown state leaves the
			// flag unchanged.
			LinphoneManager.setGsmIdle(false);
			if (!LinphoneManager.isInstanciated()) {
				Log.i("GSM call state changed but manager not instantiated");
			}
			else {
				LinphoneManager.getLc().pauseAllCalls();
			}
		}
		else if (TelephonyManager.EXTRA_STATE_IDLE.equals(lExtraGsmState)) {
			LinphoneManager.setGsmIdle(true);
		}	
		
	}
}
