/*
 * Main screen activity that stores itself in a static instance, starts LinphoneService, then polls
 * on its own handler until the manager exists, and only then opens the login screen for a result
 * with request code 1. Other code reaches it through instance() to set the balance or to close it.
 * onDestroy clears the instance, so callers must check isInstanciated first.
 */
package org.pelrizo.PogoHybrid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Main screen: the balance, the call history and a way to the call recordings. It starts
 * LinphoneService and, once the core is up, opens the login screen.
 */
public class LinphoneActivity extends FragmentActivity {
	private static LinphoneActivity instance;
	private TextView mBalance;
	private final Handler mHandler = new Handler();

	public static boolean isInstanciated() {
		return instance != null;
	}

	public static LinphoneActivity instance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mBalance = (TextView) findViewById(R.id.balance);
		findViewById(R.id.recordings).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(LinphoneActivity.this, CallRecordingsActivity.class), 0);
			}
		});
		// Set only after the balance view has been looked up, so code that reaches the activity
		// through instance() finds mBalance already filled.
		instance = this;

		startService(new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class));
		mHandler.post(new Runnable() {
			public void run() {
				if (LinphoneManager.isInstanciated()) {
					startActivityForResult(new Intent(LinphoneActivity.this, LoginActivity.class), 1);
				} else {
					// The service builds the manager in its own onCreate, which may run after this
					// first check, so the runnable re-posts itself every 30 ms for as long as the
					// manager is absent, with no limit on retries.
					mHandler.postDelayed(this, 30);
				}
			}
		});
	}

	/**
	 * May be called from a background thread; the text is set on the UI thread.
	 */
	public void SetBalance(final String balance) {
		runOnUiThread(new Runnable() {
			public void run() {
				mBalance.setText("Balance: $" + balance);
			}
		});
	}

	public void exit() {
		finish();
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
}
