/*
 * Wraps one form-POST web endpoint: each public method builds form fields naming a "method" and
 * its arguments, and most post them through one of two private helpers that parse a 200 response
 * body as a JSON object or array. The public methods then map that JSON onto plain result objects
 * through the private mappers. Network, status and parse failures are logged and become null from
 * the helpers, which callers turn into default results such as RecordFound false or an empty list.
 * Every request creates and shuts down its own HTTP client, so calls share only the endpoint URL.
 * GetAccountBalance does its own post and returns the body as raw text.
 */
package org.pelrizo.PogoHybrid;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GTelService {
	/**
	 * Read from the system property "gtelservice.url" when each instance is built, falling back to
	 * the built-in default.
	 */
	public final String PHXServiceUrl = System.getProperty("gtelservice.url", "https://secureapi.service.example/prepaidSoftPhoneAPI/Default.aspx");
	
	
	/**
	 * Posts the fields URL-form-encoded and returns the parsed body only for status exactly 200;
	 * any other status, a protocol or I/O error, or a body that is not a JSON object yields null
	 * after logging.
	 */
	private JSONObject GetJsonObject(List<NameValuePair> p) {
		
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(PHXServiceUrl);
		
		  try {
			  httppost.setEntity(new UrlEncodedFormEntity(p));
			  HttpResponse response = httpclient.execute(httppost);
			  
			  StringBuilder builder = new StringBuilder();
			  
			  StatusLine statusLine = response.getStatusLine();
			  int statusCode = statusLine.getStatusCode();
			  if(statusCode == 200){
					      
				  HttpEntity entity = response.getEntity();
				  InputStream content = entity.getContent();
				  BufferedReader reader = new BufferedReader(new InputStreamReader(content), 8192);
				  String line;
				  // readLine drops the line breaks, so lines are joined with nothing between them;
				  // JSON whose breaks fall between tokens parses the same.
				  while((line = reader.readLine()) != null){
				      builder.append(line);
				  }
				
				  JSONObject jsonObject = new JSONObject(builder.toString());
				  
				  return jsonObject;
			  }
			  
		  } catch (JSONException ex) {
			  Log.e("Http JSONException:", ex.getMessage());
		  } catch (ClientProtocolException ex) {
			  Log.e("Http ClientProtocolException:", ex.getMessage());
		  } catch (IOException ex) {
			  Log.e("Http IOException:", ex.getMessage());
		  } finally {
			  // Runs after the early return too, so the client made for this call is shut down on
			  // every path.
			  httpclient.getConnectionManager().shutdown();
		  }
		
		return null; 
	}
	/**
	 * Same flow as GetJsonObject, but the body must be a top-level JSON array, and it is logged at
	 * debug level before parsing.
	 */
	private JSONArray GetJsonArray(List<NameValuePair> p) {
		
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(PHXServiceUrl);
		
		  try {
			  httppost.setEntity(new UrlEncodedFormEntity(p));
			  HttpResponse response = httpclient.execute(httppost);
			  
			  StringBuilder builder = new StringBuilder();
			  
			  StatusLine statusLine = response.getStatusLine();
			  int statusCode = statusLine.getStatusCode();
			  if(statusCode == 200){
					      
				  HttpEntity entity = response.getEntity();
				  InputStream content = entity.getContent();
				  BufferedReader reader = new BufferedReader(new InputStreamReader(content), 8192);
				  String line;
				  while((line = reader.readLine()) != null){
				      builder.append(line);
				  }
				
				  Log.d("Http Response:", builder.toString());
				  JSONArray jsonArray = new JSONArray(builder.toString());
				  
				  return jsonArray;
			  }
			  
		  } catch (JSONException ex) {
			  Log.e("Http JSONException:", ex.getMessage());
		  } catch (ClientProtocolException ex) {
			  Log.e("Http ClientProtocolException:", ex.getMessage());
		  } catch (IOException ex) {
			  Log.e("Http IOException:", ex.getMessage());
		  } finally {
			  httpclient.getConnectionManager().shutdown();
		  }
		
		return null; 
	}
	
	
	public UserInfo ValidateUser(String phonenumber, String pinnumber){
		UserInfo infoResult = new UserInfo();
		// Preset so that a failed request, or null from GetJsonObject, returns a not-found result
		// instead of null.
		infoResult.RecordFound = false;
		
		List<NameValuePair> p = new ArrayList<NameValuePair>(2);
		p.add(new BasicNameValuePair("method", "validateuser"));
		p.add(new BasicNameValuePair("phonenumber", phonenumber));
		p.add(new BasicNameValuePair("pinnumber", pinnumber));
		p.add(new BasicNameValuePair("datatype", "json"));
		JSONObject svcresult = this.GetJsonObject(p);
		 
		
		
		if (svcresult != null){
			try {
				// A missing or non-boolean RecordFound throws before assignment, leaving
				// RecordFound false.
				infoResult.RecordFound = svcresult.getBoolean("RecordFound");
				if (infoResult.RecordFound){
                	// Both nested objects are fetched before either is mapped, so if either is
                	// missing the exception leaves RecordFound true with neither detail assigned.
                	JSONObject accdetail = svcresult.getJSONObject("AccountDetail");
					JSONObject extdetail = svcresult.getJSONObject("ExtDetail");
					infoResult.AccountInfo = GetAccountDetail(accdetail);
					infoResult.ExtDetail = GetExtDetail(extdetail);
				}
			} catch (JSONException e) {
				Log.e("json error in User info", e.getMessage());
			}
		}
		
		return infoResult;
	}
	public ExtDetails MobileAuth(String phonenumber, String authcode){
		
		ExtDetails extdetail = new ExtDetails();
		extdetail.RecordFound = false;
		
		List<NameValuePair> p = new ArrayList<NameValuePair>(2);
		p.add(new BasicNameValuePair("method", "mobileauth"));
		p.add(new BasicNameValuePair("phonenumber", phonenumber));
		p.add(new BasicNameValuePair("authcode", authcode));
		p.add(new BasicNameValuePair("datatype", "json"));
		
		JSONObject svcresult = this.GetJsonObject(p);
		if (svcresult != null){
			// The extension fields sit at the top level of this response, so the whole object goes
			// straight to GetExtDetail.
			extdetail = this.GetExtDetail(svcresult);
		}
		return extdetail;
	}
	/**
	 * Returns an empty list, never null, when the request fails. Each array element is mapped on
	 * its own, so one lacking Description or Number is logged and skipped: three elements with the
	 * second missing Number give a list of two.
	 */
	public List<AccessNumber> GetAccessNumber(int custserviceid, String authcode){
		AccessNumber accessnumber;
		List<AccessNumber> accessnumberlist =  new ArrayList<AccessNumber>();
		List<NameValuePair> p = new ArrayList<NameValuePair>(2);
		p.add(new BasicNameValuePair("method", "getaccessnumber"));
		p.add(new BasicNameValuePair("custserviceid", Integer.toString(custserviceid)));
		p.add(new BasicNameValuePair("authcode", authcode));
		p.add(new BasicNameValuePair("datatype", "json"));
		
		JSONArray svcresult = this.GetJsonArray(p);
		
		if (svcresult != null && svcresult.length() >0){
			for (int i = 0; i < svcresult.length(); i++){
				try {
					accessnumber = new AccessNumber();
					accessnumber.Description = svcresult.getJSONObject(i).getString("Description");
					accessnumber.Number = svcresult.getJSONObject(i).getString("Number");
					accessnumberlist.add(accessnumber);
				} catch (JSONException e) {
					Log.e("json error", e.getMessage());
				}
				
			}
		}
		return accessnumberlist;
	}
	/**
	 * Unlike the JSON calls it sends no datatype field and returns the body unparsed. Callers see
	 * three outcomes: the body text on 200, an empty string on any other status, or null after a
	 * protocol or I/O error.
	 */
	public String GetAccountBalance(int custserviceid, String authcode){
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(PHXServiceUrl);
		
		  try {
			  List<NameValuePair> p = new ArrayList<NameValuePair>(2);
			  p.add(new BasicNameValuePair("method", "getacccountbalance"));
			  p.add(new BasicNameValuePair("custserviceid", Integer.toString(custserviceid)));
			  p.add(new BasicNameValuePair("authcode", authcode));
			  
			  
			  
			  httppost.setEntity(new UrlEncodedFormEntity(p));
			  HttpResponse response = httpclient.execute(httppost);
			  
			  StringBuilder builder = new StringBuilder();
			  
			  StatusLine statusLine = response.getStatusLine();
			  int statusCode = statusLine.getStatusCode();
			  if(statusCode == 200){
					      
				  HttpEntity entity = response.getEntity();
				  InputStream content = entity.getContent();
				  BufferedReader reader = new BufferedReader(new InputStreamReader(content), 8192);
				  String line;
				  while((line = reader.readLine()) != null){
				      builder.append(line);
				  }
			  }
			  
			  // A non-200 status yields an empty string rather than null
			  Log.e("Account Balance:", builder.toString());
			  return builder.toString();
			  
		  } catch (ClientProtocolException ex) {
			  Log.e("Http ClientProtocolException:", ex.getMessage());
		  } catch (IOException ex) {
			  Log.e("Http IOException:", ex.getMessage());
		  } finally {
			  // Also runs after the return at the end of the try, so the client is shut down on
			  // success too.
			  httpclient.getConnectionManager().shutdown();
		  }
		
		return null;
	}
	
	/**
	 * Same pattern as GetAccessNumber with five string fields; an entry missing any one of them is
	 * dropped whole, and a failed request gives an empty list.
	 */
	public List<CallSummary> GetCallSummary(int custserviceid, String authcode){
		CallSummary callsummary;
		List<CallSummary> callsummaryList =  new ArrayList<CallSummary>();
		List<NameValuePair> p = new ArrayList<NameValuePair>(2);
		p.add(new BasicNameValuePair("method", "getcallsummary"));
		p.add(new BasicNameValuePair("custserviceid", Integer.toString(custserviceid)));
		p.add(new BasicNameValuePair("authcode", authcode));
		p.add(new BasicNameValuePair("datatype", "json"));
		
		JSONArray svcresult = this.GetJsonArray(p);
		
		if (svcresult != null && svcresult.length() >0){
			for (int i = 0; i < svcresult.length(); i++){
				try {
					callsummary = new CallSummary();
					callsummary.CallCharge = svcresult.getJSONObject(i).getString("CallCharge");
					callsummary.CalledNumber = svcresult.getJSONObject(i).getString("CalledNumber");
					callsummary.CallTime = svcresult.getJSONObject(i).getString("CallTime");
					callsummary.CallTimeString = svcresult.getJSONObject(i).getString("CallTimeString");
					callsummary.Min = svcresult.getJSONObject(i).getString("Min");
					callsummaryList.add(callsummary);
				} catch (JSONException e) {
					Log.e("json error", e.getMessage());
				}
			}
		}
		return callsummaryList;
	}
	
	
	/**
	 * Fields are filled in order and the first missing or mistyped one stops the rest, yet the
	 * partial object is still returned. For example, if "Client" is absent, CustserviceID through
	 * AutoRechargeAmount are set and the later fields keep their defaults.
	 */
	private AccountDetail GetAccountDetail(JSONObject svcresult){
		AccountDetail accdetail = new AccountDetail();
		if (svcresult != null){
			try {
				accdetail.CustserviceID = svcresult.getInt("CustserviceID");
				accdetail.AccountBalance = svcresult.getString("AccountBalance");
				accdetail.Authcode = svcresult.getString("Authcode");
				accdetail.AutoRechargeAmount = svcresult.getString("AutoRechargeAmount");
				accdetail.Client = svcresult.getString("Client");
				accdetail.FirstName = svcresult.getString("FirstName");
				accdetail.LastName = svcresult.getString("LastName");
				accdetail.LocalAccessNo = svcresult.getString("LocalAccessNo");
				accdetail.MinimumBalance = svcresult.getString("MinimumBalance");
				accdetail.RechargeType = svcresult.getString("RechargeType");
			} catch (JSONException e) {
				Log.e("json error", e.getMessage());
			}
		}
		return accdetail;
	}
	
	/**
	 * RecordFound is read first and the other fields are read only when it is true. A missing
	 * field later in the list leaves a partly filled object, which is still returned.
	 */
	private ExtDetails GetExtDetail(JSONObject svcresult){
		ExtDetails extdetail = new ExtDetails();
		if (svcresult != null){
			try {
				extdetail.RecordFound = svcresult.getBoolean("RecordFound");
				if (extdetail.RecordFound){
					extdetail.BTSIPAddress = svcresult.getString("BTSIPAddress");
					extdetail.DevicePassword = svcresult.getString("DevicePassword");
					extdetail.DeviceUserID = svcresult.getString("DeviceUserID");
					extdetail.DID = svcresult.getString("DID");
					extdetail.Extension = svcresult.getString("Extension");
					extdetail.ExtID = svcresult.getInt("ExtID");
				}
			} catch (JSONException e) {
				Log.e("json error", e.getMessage());
			}
		}

		return extdetail;
		
	}
}
