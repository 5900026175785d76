/*
 * Plain data holder of public account fields: an integer ID, plus strings for balances, recharge
 * settings, an access number and names.
 */
package org.pelrizo.PogoHybrid;

public class AccountDetail
{
	public int CustserviceID;
	public String Client;
	public String Authcode;
	public String AccountBalance;
	public String MinimumBalance;
	public String RechargeType;
	public String AutoRechargeAmount;
	public String LocalAccessNo;
	public String FirstName;
	public String LastName;
}
