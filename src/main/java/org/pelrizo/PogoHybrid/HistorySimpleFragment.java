/*
 * Shows the call summary list for the account held in preferences. onCreateView inflates the
 * layout and keeps the views; onStart, when the core exists and the network is reachable, shows a
 * blocking progress dialog and starts LoadData. LoadData fetches summaries through GTelService off
 * the main thread, then in onPostExecute dismisses the dialog and binds the list through
 * CallSummaryItem. The pd field is shared between the fragment and the task.
 */
package org.pelrizo.PogoHybrid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.linphone.core.LinphoneCore;
import org.linphone.mediastream.Log;

/**
 * A fragment containing a simple view.
 */
public class HistorySimpleFragment extends Fragment {
	private TextView allCalls, missedCalls, noCallHistory, noMissedCallHistory, edit, deleteAll, ok;
	private LayoutInflater mInflater;
	private ListView historyList;
	private LinphonePreferences mPrefs;
	private ProgressDialog pd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mInflater = inflater;
		View view = inflater.inflate(R.layout.history_simple, container, false);
		
		noCallHistory = (TextView) view.findViewById(R.id.noCallHistory);
	
		
		noMissedCallHistory = (TextView) view.findViewById(R.id.noMissedCallHistory);
	
		historyList = (ListView) view.findViewById(R.id.screen_tab_callsummary_listView);

		// Read in onStart for the customer service ID and auth code.
		mPrefs = LinphonePreferences.instance();
		
		return view;
	}

    @Override
	public void onStart() {
		super.onStart();

		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		// With no core, neither the dialog nor the load starts.
		if (lc == null) return;

		if (lc.isNetworkReachable()){
			// Dismissing the earlier dialog keeps repeated starts from stacking dialogs.
			if (pd != null) pd.dismiss();
			pd =   new ProgressDialog(getActivity());
			 
			try{    
				pd.setTitle("Processing...");
						pd.setMessage("Please wait....");
						// The dialog cannot be cancelled by the user, and it is dismissed in
						// LoadData.onPostExecute, or above when the next start replaces it.
						pd.setCancelable(false);
						pd.setIndeterminate(true);
			 			pd.show();
		    }catch(Exception ex){
		    	Log.e("PD ", ex.getMessage());
		    }
			if (mPrefs != null){
				LoadData objAsync = new LoadData();
				// Both values travel as one two-element array, read back as params[0][0] and
				// params[0][1]. An empty ID from the default makes parseInt throw, so the task
				// returns false: the dialog is dismissed and no adapter is set.
				objAsync.execute(new String[][] {{
											  mPrefs.GetAppSettings("CUST_SVC_ID", ""),
											  mPrefs.GetAppSettings("AUTH_CODE", "")
										  }});
			}
		}
	}
	/**
	 * Inflates a new row for each position and fills four text views from the CallSummary at that
	 * position.
	 */
	public class CallSummaryItem extends ArrayAdapter<CallSummary> {
		
		private final Activity context;
		private final List<CallSummary> items;
		public CallSummaryItem(Activity context, List<CallSummary> items) 
		{
			super(context, R.layout.screen_tab_callsummary_item, items);
			this.context = context;
			this.items = items;
		}
	 @Override
	 public View getView(int position, View view, ViewGroup parent) 
	 {
	  LayoutInflater inflater = context.getLayoutInflater();
	  View rowView = inflater.inflate(R.layout.screen_tab_callsummary_item, null, true);
	  TextView txtTitle = (TextView) rowView.findViewById(R.id.screen_tab_callsummary_item_textView_remote);
	  TextView txtTime = (TextView) rowView.findViewById(R.id.screen_tab_callsummary_item_textView_date);
	  TextView txtDuration = (TextView) rowView.findViewById(R.id.screen_tab_callsummary_item_textView_duration);
	  TextView txtCharges = (TextView) rowView.findViewById(R.id.screen_tab_callsummary_item_textView_charges);

		String name = null;
		Log.e("URI - NAME", name);
		// name is always null at this point, so the title is always the called number.
		if (name == null)
			name = items.get(position).CalledNumber;
		
		txtTitle.setText(name);
		txtTime.setText(items.get(position).CallTimeString);
		txtDuration.setText(items.get(position).Min);
		// The dollar sign is prefixed to the raw charge string, so "0.25" shows as "$0.25".
		txtCharges.setText("$" + items.get(position).CallCharge);
		
	  return rowView;
	 }
	}
	
	/**
	 * items is written by doInBackground on a worker thread and read by onPostExecute on the UI
	 * thread.
	 */
	class LoadData extends AsyncTask<String[], Void, Boolean> {
	    List<CallSummary> items;
	    
	    @Override
	    protected void onPreExecute(){
	     
	    }
	    
	    private Boolean LoadCallSummary(String csid, String auth){
	    	Boolean result;
	    	try{
				GTelService pogoservice = new GTelService();
				Log.e("error ", csid);
				// A non-numeric ID or any other exception here is caught below and turns into
				// false.
				items = pogoservice.GetCallSummary(Integer.parseInt(csid), auth);
				result = true;
				
				
	    	}catch(Exception ex){
	    		Log.e("error ", ex.getMessage());
	    		result = false;
	    	}
	    	return result;
	    }
	    
	    @Override
	    protected Boolean doInBackground(final String[] ... params) {
	        return this.LoadCallSummary(params[0][0], params[0][1]);
	    }
	    
	    @Override
	    protected void onPostExecute(Boolean result){
	    	
	    	// The dialog is dismissed whatever the result, so a failed load does not leave the
	    	// screen blocked.
	    	if (pd != null && pd.isShowing()) {
	    		pd.dismiss();
	    	}
	    	// GetCallSummary never returns null, so on a true result the adapter is always set,
	    	// even for an empty list, unless the fragment has left its activity meanwhile.
	    	if (result){
		    	if (items != null && getActivity() != null){
		    		CallSummaryItem adaptor = new CallSummaryItem(HistorySimpleFragment.this.getActivity(), items);
		    		historyList.setAdapter(adaptor);
		    	}
	    	}
	    }
	}

}
