/*
 * Plain data holder of extension and device credentials, a SIP address and SMTP settings, with a
 * boxed RecordFound flag that can be null.
 */
package org.pelrizo.PogoHybrid;

public class ExtDetails
{
	public String Name;
	public int ExtID;
	public String Extension;
	public String DID;
	public String DeviceUserID;
	public String DevicePassword;
	public String BTSIPAddress;
	public String smtpserver;
	public String smtpport;
	public String smtpusername;
	public String smtppassword;
	public String smtpfromemail;
	public String smtpfromname;
	public Boolean RecordFound;
}
