/*
 * Plain holder of five public string fields for a call's charge, time values, called number and
 * minutes.
 */
package org.pelrizo.PogoHybrid;

public class CallSummary
{
	public String CallCharge;
	public String CallTimeString;
	public String CallTime;
	public String CalledNumber;
	public String Min;
}
