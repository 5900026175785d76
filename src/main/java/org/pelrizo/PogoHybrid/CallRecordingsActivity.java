/*
 * Lists the recorded files in a fixed folder on external storage, newest first, and shows each
 * row's name part, date, play and delete buttons and a selection check box. Checked rows add their
 * file URIs to the shared static mAttachments list, which the email button sends as one
 * ACTION_SEND_MULTIPLE share. GetAllNumbers builds the file list once when the activity is created
 * and again after each confirmed delete. The adapter reads mAttachments when it binds rows, so a
 * check box keeps its state when its row is scrolled away and redrawn.
 */
package org.pelrizo.PogoHybrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CallRecordingsActivity extends Activity{
	private ListView mRecordings;
	private ImageView mSendEmail;
	private ScreenCallRecordingsAdapter mAdapter;	
	/**
	 * Static, so every instance shares it; onCreate replaces it with an empty list, which drops
	 * earlier selections each time the activity is created. Entries are file URIs built from the
	 * same folder path everywhere, so contains and remove match by equality.
	 */
	private static ArrayList<Uri> mAttachments;	
	private static AudioTrack mAudioTrack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reset before the adapter is built, so every row starts unchecked and getView never reads
		// a null list.
		mAttachments = new ArrayList<Uri>();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_recordings_list);
		mRecordings = (ListView)findViewById(R.id.screen_callrecordings_details);
		mSendEmail = (ImageView)findViewById(R.id.screen_callrecording_email);
		mAdapter = new ScreenCallRecordingsAdapter(this, GetAllNumbers());		
		mRecordings.setAdapter(mAdapter);		
		mSendEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With nothing selected, only a toast is shown and no share intent is sent.
				if(mAttachments != null && mAttachments.size() > 0)	{
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
					// The generic audio type lets the chooser offer any app that accepts audio
					// attachments for the selected URIs.
					emailIntent.setType("audio/*");				
					emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, mAttachments);				
					startActivity(Intent.createChooser(emailIntent,""));
				}
				else{
					Toast toast = Toast.makeText(getApplicationContext(), "Please select call recordings for email...", Toast.LENGTH_SHORT);
	   			 	toast.show(); 
				}
			}
		});				
	}
		
	/**
	 * Adapter over a list of file names. The section-text constructor leaves mNumbers null until
	 * addphonenumber creates it, and getCount reports 0 until then.
	 */
	class ScreenCallRecordingsAdapter extends BaseAdapter
    {
		private List<String> mNumbers;
		private final String mSectionText;
		private final Context mContext;
    	private final LayoutInflater mInflater;
    	private String mFilePath=null;
    	private ScreenCallRecordingsAdapter(Context context, String sectionText)
    	{
    		mContext = context;
    		mSectionText = sectionText;
    		mInflater = LayoutInflater.from(mContext);
    	}
    	
    	private ScreenCallRecordingsAdapter(Context context, List<String> recordings)
    	{
    		mContext = context;
    		mSectionText = "";
    		mNumbers = recordings;
    		mInflater = LayoutInflater.from(mContext);
    	}
    	
    	public String getSectionText()
    	{
    		return mSectionText;
    	}
    	
    	public void addphonenumber(String contact)
    	{
    		if(mNumbers == null)
    			mNumbers = new ArrayList<String>();
    		
    		mNumbers.add(contact);
    	}
    	
        public int getCount()
        {
        	return mNumbers==null?0:mNumbers.size();
        }

		public Object getItem(int position) 
		{
			// Positions past the end give null, and getView then returns the row without binding
			// anything.
			return mNumbers!=null && mNumbers.size() > position?mNumbers.get(position):null;
		}

		public long getItemId(int position) 
		{
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View view = convertView;			
			 // Rows are recycled, so a reused view keeps its old text, while its check box shows
			 // this row's selection and the listeners below are replaced with ones for this row.
			 if (view == null) 
				 view = mInflater.inflate(R.layout.screen_call_recording_item, null);

			 final String contact = (String)getItem(position);
			 if(contact != null)
			 {
				 TextView tvDisplayName = (TextView)view.findViewById(R.id.screen_callrecording_number);
				 TextView tvdate = (TextView)view.findViewById(R.id.screen_callrecording_date);
				 ImageView btnPlay = (ImageView)view.findViewById(R.id.screen_callrecording_play);
				 CheckBox chkSelect = (CheckBox)view.findViewById(R.id.screen_callrecording_chk);				 
				 // The old listener is cleared before setChecked, so restoring a recycled box's
				 // state does not fire the previous row's listener and add or remove the URI of a
				 // different file.
				 chkSelect.setOnCheckedChangeListener(null);
				 // The URI is rebuilt from the same path that the listener uses, so this lookup
				 // finds exactly what a check added.
				 chkSelect.setChecked(mAttachments.contains(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "GlobalTelMedia" + File.separator + contact))));
				 chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {						
						File file = new File(Environment.getExternalStorageDirectory() + File.separator + "GlobalTelMedia" + File.separator + contact);
						if(isChecked){
							 mAttachments.add(Uri.fromFile(file));
						}
						else{
							// List.remove(Object) removes only the first equal entry.
							if(mAttachments.contains(Uri.fromFile(file)))
								mAttachments.remove(Uri.fromFile(file));
						}
					}
				});				 				 
				 btnPlay.setOnClickListener(new View.OnClickListener()
	 	   		 {
					@Override
					public void onClick(View v) 
					{						
						// Playback is handed to whichever audio app the user picks; any failure is
						// logged and the list stays as it is.
						try
						{									
							File file = new File(Environment.getExternalStorageDirectory() + File.separator + "GlobalTelMedia" + File.separator + contact);							
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "audio/*");					    	 	
							startActivity(Intent.createChooser(intent, null));
						}
						catch(Exception e)  
					 	{  
							Log.e("Play Error", e.getMessage());
					        e.printStackTrace(); 
					 	}
					}
	 	   		 });					 
				 ImageView btnDelete = (ImageView)view.findViewById(R.id.screen_callrecording_delete);
				 btnDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								File file = new File(Environment.getExternalStorageDirectory() + File.separator + "GlobalTelMedia" + File.separator + contact);
								// The result of delete is not checked, so the list is reloaded
								// from disk either way and a file that remains on disk still
								// shows.
								file.delete();
								dialog.dismiss();
								// Rereading the folder replaces the adapter's list, and
								// notifyDataSetChanged redraws the rows from it.
								mNumbers = GetAllNumbers();
								ScreenCallRecordingsAdapter.this.notifyDataSetChanged();								
							}
						});
						builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
						builder.setTitle("Confirmation");
						builder.setMessage("Are you sure you want to delete this file?");
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				});
				 // The displayed name is the text before the first dash, so abc-rest shows abc,
				 // and a name with no dash is shown whole.
				 String contactname=contact.split("-")[0];								 
				 DateFormat formatter; 
				 formatter  = new SimpleDateFormat("yyyyMMddHHmmss");
				 // Dates are shown as month/day/year with a 24-hour time.
				 DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				 try {
					// The timestamp is parsed as 14 digits yyyyMMddHHmmss; any text after those
					// digits is ignored, and a name with no dash or an unparseable value leaves the
					// date view as it was.
					Date convertedDate = formatter.parse(contact.split("-")[1]);
					tvdate.setText(df.format(convertedDate));					
				} catch (ParseException | ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}				 								
				 tvDisplayName.setText(contactname);
			 }										
			 return view;	
		}
    }
	
	@Override
	public void onBackPressed() {
	// Back returns RESULT_OK to the caller before closing.
	setResult(Activity.RESULT_OK);
	finish();
	}
	
	public List<String> GetAllNumbers()
	{		    												
		List<String> items = new ArrayList<String>();
		// mkdirs creates the folder if it is absent, so a first run lists an empty folder; its
		// result is ignored.
		File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "GlobalTelMedia");
		directory.mkdirs();
		 File[] fList = directory.listFiles();
		 // listFiles() returns null when the directory cannot be read
		 if (fList == null)
			 return items;
		 
		 // Newest first: the comparator compares f2 against f1, so files modified at times 200 and
		 // 100 sort as 200, then 100.
		 Arrays.sort(fList, new Comparator<File>(){
		        public int compare(File f1, File f2)
		        {
		            return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
		            } 
		        });
		  // Only regular files are kept, and names beginning with an underscore are skipped, so
		  // those files never appear in the list.
		  for (File file : fList) {
			   String name = file.getName();
	            // check for file or directory
			  if (file.isFile() && !name.startsWith("_")) {
		        items.add(file.getName());
		       }
		   }			
		return items;
	}
}
