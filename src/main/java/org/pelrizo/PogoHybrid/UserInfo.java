/*
 * Plain holder for a validation result: a found flag, account details and extension details.
 */
package org.pelrizo.PogoHybrid;

public class UserInfo {
	public Boolean RecordFound;
	public AccountDetail AccountInfo;
	public ExtDetails ExtDetail;
}
