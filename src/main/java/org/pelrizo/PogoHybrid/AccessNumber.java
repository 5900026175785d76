/*
 * Plain data holder pairing a number string with its description, with no behaviour.
 */
package org.pelrizo.PogoHybrid;

public class AccessNumber
{
	public String Number;
	public String Description;
}
