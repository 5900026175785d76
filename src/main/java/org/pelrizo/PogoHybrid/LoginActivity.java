/*
 * Shows a login form whose credentials a background LoadData task checks against GTelService. When
 * a record is found, the account fields go into LinphonePreferences and a SIP account is built
 * from the returned extension details. The login button starts the task only when a live
 * LinphoneCore reports the network as reachable. saveCreatedAccount sets address and
 * accountCreated, and the registration listener reads both; the listener is attached in onResume
 * and removed in onPause. The remember-me flag is written only after a successful login, and on
 * the next onCreate it refills the form from stored preferences.
 */
package org.pelrizo.PogoHybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.PayloadType;

/**
 *
 * Login screen.<br />
 * <br />
 * The entered credentials are validated against the web service.<br />
 * <br />
 * On success the account details and the SIP account are stored in application preferences.
 */
public class LoginActivity extends Activity {
	/**
	 * Set only after saveNewAccount succeeds; from then on saveCreatedAccount returns at once, and
	 * the registration listener starts reacting.
	 */
	private boolean accountCreated = false;
	private LinphonePreferences mPrefs;
	/**
	 * Static, so it keeps pointing at the most recently created LoginActivity; exit() uses it as
	 * the Context for stopping LinphoneService.
	 */
	private static LoginActivity instance;
	/**
	 * SIP identity built in saveCreatedAccount; the listener compares it with the proxy config
	 * identity to skip other accounts' events, and it stays null if address creation throws.
	 */
	private LinphoneAddress address;
	private LinphoneCoreListenerBase mListener;
	private CheckBox chkrememberme;

	public LoginActivity() {

	}

	public void exit() {
		finish();
		stopService(new Intent(Intent.ACTION_MAIN).setClass(instance, LinphoneService.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		Button btnlogin = (Button) findViewById(R.id.btnlogin);
		Button btncancel = (Button) findViewById(R.id.btncancel);
		chkrememberme = (CheckBox) findViewById(R.id.rememberme);
		
		btncancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When the main activity exists, Cancel exits that activity and only shows a
				// toast; this screen closes only when Cancel is pressed with no main activity
				// present.
				if (LinphoneActivity.isInstanciated()) {
					LinphoneActivity.instance().exit();
					Context context = getApplicationContext();
					CharSequence text = "Press Cancel button again to exit!";
					int duration = Toast.LENGTH_SHORT;

					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}
				else
					exit();
			}
		});

		mPrefs = LinphonePreferences.instance();
		
		// Prefills only when REMEMBER_ME is Y, compared case-insensitively; the default N leaves
		// the fields empty. The password field is filled from AUTH_CONFIG, where
		// SetConfigFromWebService stores the entered password.
		if (mPrefs != null && mPrefs.GetAppSettings("REMEMBER_ME","N").equalsIgnoreCase("Y")) {
			EditText uName = (EditText) findViewById(R.id.username);
			EditText passWord = (EditText) findViewById(R.id.password);
			uName.setText(mPrefs.GetAppSettings("IDENTITY_DISPLAY_NAME", ""));
			passWord.setText(mPrefs.GetAppSettings("AUTH_CONFIG", ""));

			chkrememberme.setChecked(true);
		} else {
			chkrememberme.setChecked(false);
		}

		btnlogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EditText uName = (EditText) findViewById(R.id.username);
				EditText passWord = (EditText) findViewById(R.id.password);
				LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
				// A null core, whether the manager is destroyed or not yet created, counts as
				// unreachable, so login shows the no-access message.
				boolean isNetworkReachable = lc == null ? false : lc.isNetworkReachable();
				if (isNetworkReachable){
					 TextView text = (TextView) findViewById(R.id.loginmessage);
					 text.setText("Please Wait.....");
					 text.setVisibility(View.VISIBLE);					 
					 LoadData objAsync = new LoadData();
					 // Username and password travel as one two-element row; doInBackground reads
					 // them as params[0][0] and params[0][1].
					 objAsync.execute(new String[][]{{uName.getText().toString(), passWord.getText().toString()}});
					 
				} else{
								
					 TextView text = (TextView) findViewById(R.id.loginmessage);
					 text.setText("No Internet Access.....");
					 text.setVisibility(View.VISIBLE);
				}
			}
		});
		
		TextView btnforgetpwd = (TextView) findViewById(R.id.btn_forgetpwd);
		if (btnforgetpwd != null) {
			btnforgetpwd.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.voip-provider.example/forgotlogin.aspx"));
					 startActivity(browserIntent);
				}
			});
		}	
		
		TextView btn_create_account = (TextView) findViewById(R.id.btn_create_account);
		if (btn_create_account != null) {
			btn_create_account.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.voip-provider.example/signup.aspx"));
					 startActivity(browserIntent);
				}
			});
		}	

		// Reacts only to events for the account saved here: it needs accountCreated, a non-null
		// address and a matching identity string, and a failed registration shows a bad-login
		// toast.
		mListener = new LinphoneCoreListenerBase() {
			@Override
			public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg,
					LinphoneCore.RegistrationState state, String smessage) {
				if (accountCreated) {
					if (address != null) {
						if (address.asString().equals(cfg.getIdentity())) {
							if (state == LinphoneCore.RegistrationState.RegistrationOk) {
								LinphoneManager.getLc().getDefaultProxyConfig();
							} else if (state == LinphoneCore.RegistrationState.RegistrationFailed) {
								Toast.makeText(LoginActivity.this,	getString(R.string.first_launch_bad_login_password), Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			}
		};		

		instance = this;
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			// Added on resume and removed on pause, so registration events are handled only while
			// this screen is in the foreground.
			lc.addListener(mListener);
		}
	}

	@Override
	protected void onPause() {
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.removeListener(mListener);
		}
		super.onPause();
	}

	/**
	 * The identity uses the host part of domain before any colon. For example, user 1001 with
	 * domain pbx:5060 gives sip:1001@pbx and realm pbx, while the full pbx:5060 is kept as domain
	 * and proxy.
	 */
	public void saveCreatedAccount(String username, String password, String domain) throws LinphoneCoreException {
		if (accountCreated)
			return;

		String identity = "sip:" + username + "@" + domain.split(":")[0];
		try {
			// A failure here is only logged and leaves address unchanged, so the account is still
			// saved but the listener will not match its events.
			address = LinphoneCoreFactory.instance().createLinphoneAddress(identity);
		} catch (LinphoneCoreException e) {
			e.printStackTrace();
		}

		LinphonePreferences.AccountBuilder builder = new LinphonePreferences.AccountBuilder(LinphoneManager.getLc())
		.setUsername(username)
		.setDomain(domain)
		.setPassword(password)
		.setRealm(domain.split(":")[0]);

		builder.setProxy(domain);		
		// Push contact parameters are added only when the build enables push, a registration ID
		// exists and push is enabled in preferences.
		if(getResources().getBoolean(R.bool.enable_push_id)) {
			String regId = mPrefs.getPushNotificationRegistrationID();
			String appId = getString(R.string.push_sender_id);
			if(regId != null && mPrefs.isPushNotificationEnabled()) {
				String contactInfos = "app-id=" + appId + ";pn-type=google;pn-tok=" + regId;
				builder.setContactParameters(contactInfos);
			}
		}
		// A save failure is rethrown to the caller, where the catch in SetConfigFromWebService
		// turns it into a failed login with that error's message.
		try {
			builder.saveNewAccount();
			accountCreated = true;
		} catch (LinphoneCoreException e) {
			e.printStackTrace();
			throw e;
		}


	}
	
	/**
	 * Runs the web-service check off the UI thread and returns true only when both the account
	 * data and the SIP extension were saved; error keeps any exception for onPostExecute.
	 */
	class LoadData extends AsyncTask<String[], Void, Boolean> { 
		private Exception error;

		/**
		 * Returns true only on the full path: user record found, extension record found and
		 * DeviceUserID non-null. A null DeviceUserID falls through to the final return false,
		 * although the account preferences are already written by then.
		 */
		private  Boolean SetConfigFromWebService(String phoneNumber,String authcode) {
						
			try {
				GTelService pogoservice = new GTelService();
				UserInfo info = pogoservice.ValidateUser(phoneNumber, authcode);
				ExtDetails detail=info.ExtDetail; 
				if (info != null) {
					if (info.RecordFound == true) {
						// The entered password and username go under AUTH_CONFIG and
						// IDENTITY_DISPLAY_NAME, the keys onCreate reads to refill the form.
						mPrefs.SetAppSettings("AUTH_CONFIG", authcode); 
						mPrefs.SetAppSettings("IDENTITY_DISPLAY_NAME", phoneNumber);
						mPrefs.SetAppSettings("ACC_BAL", info.AccountInfo.AccountBalance);
						mPrefs.SetAppSettings("AUTH_CODE", info.AccountInfo.Authcode); 
						mPrefs.SetAppSettings("AUTO_REC_AMT", info.AccountInfo.AutoRechargeAmount); 
						mPrefs.SetAppSettings("CLIENT", info.AccountInfo.Client); 
						mPrefs.SetAppSettings("CUST_SVC_ID", String.valueOf(info.AccountInfo.CustserviceID)); 
						mPrefs.SetAppSettings("LOCAL_ACCESS_NO", info.AccountInfo.LocalAccessNo); 
						mPrefs.SetAppSettings("MIN_BAL", info.AccountInfo.MinimumBalance); 
						mPrefs.SetAppSettings("REC_TYPE", info.AccountInfo.RechargeType); 				
						// Every successful lookup resets GSM calling to N with a delay value of 3.
						mPrefs.SetAppSettings("GSM_CALLING", "N");
						mPrefs.SetAppSettings("GSM_DELAY", "3");
						if (LinphoneActivity.instance() != null) {
							LinphoneActivity.instance().SetBalance(info.AccountInfo.AccountBalance);
						}
						if (detail != null && detail.RecordFound) {
							if (detail.DeviceUserID!=null) {
						   	    saveCreatedAccount(detail.DeviceUserID,detail.DevicePassword,detail.BTSIPAddress);
						   	    // Account index 0 is disabled right after the new account is
						   	    // saved.
						   	    mPrefs.setAccountEnabled(0,false);
						   	    LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
						   	    if (lc != null) {
			    	               lc.enableKeepAlive(false);
			   	                  // Only the G.711 codecs stay enabled
			   	                  for(PayloadType pt : lc.getAudioCodecs()) { 
			   	            	  		// Every listed codec is set explicitly, so any other codec
			   	            	  		// that was enabled before is switched off; the mime
			   	            	  		// comparison is case-sensitive.
			   	            	  		if (pt.getMime().equals("PCMU")  || pt.getMime().equals("PCMA") ) {
			 	            	  		   LinphoneManager.getLcIfManagerNotDestroyedOrNull().enablePayloadType(pt, true);
			   	            	  		} else {
			 	            	  			LinphoneManager.getLcIfManagerNotDestroyedOrNull().enablePayloadType(pt, false);
			   	            	  		}
			   	                  }
						   	    }
						   	    // Marks the first launch as done and finishes with RESULT_OK for
						   	    // the caller.
						   	    mPrefs.firstLaunchSuccessful();
						        setResult(Activity.RESULT_OK);
				                LoginActivity.this.finish();
				                return true;
			     	        }
						} else {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} catch (Exception ex) {
				Log.e("Error ", "Login failed", ex);
				// Catches any exception, including one rethrown by saveCreatedAccount, so
				// onPostExecute shows its message instead of the generic text.
				error = ex;
			}
			return false;
		}
		
		
		@Override
		protected Boolean doInBackground(String[]... params) {
			return SetConfigFromWebService(params[0][0],params[0][1]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Remember-me is saved only on success, so a failed attempt keeps the previous
			// setting.
			if (result) {
				if (chkrememberme != null) {
					if (chkrememberme.isChecked()) {
						LinphonePreferences.instance().SetAppSettings("REMEMBER_ME", "Y");
					} else {
						LinphonePreferences.instance().SetAppSettings("REMEMBER_ME", "N");
					}
				}					
				 
			} else {
				TextView text = (TextView) findViewById(R.id.loginmessage);
				// error is null when the service simply did not confirm the details, which gives
				// the generic message.
				text.setText(error == null ? "Invalid registration Details" : "Login failed: " + error.getMessage());
				text.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
