/*
 * Queries the contacts provider through a ContentResolver for one contact id, returning an empty
 * list or null, never throwing, when the id matches nothing or the query yields no cursor.
 */
package org.pelrizo.PogoHybrid.compatibility;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a contact from the phone's contacts.
 */
public class Compatibility {

	/**
	 * The contact's phone numbers and SIP addresses; an empty list for an unknown id.
	 */
	public static List<String> extractContactNumbersAndAddresses(String id, ContentResolver cr) {
		List<String> list = new ArrayList<String>();
		// One query over the data table keeps only phone-number and SIP-address rows, in the
		// provider's order with no sort given, so emails and other kinds are skipped. The id is
		// bound as an argument rather than concatenated into the selection.
		Cursor c = cr.query(Data.CONTENT_URI, new String[] { Data.DATA1 },
				Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " IN (?, ?)",
				new String[] { id, Phone.CONTENT_ITEM_TYPE, SipAddress.CONTENT_ITEM_TYPE }, null);
		if (c != null) {
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
			c.close();
		}
		return list;
	}

	/**
	 * The contact's display name, or null for an unknown id.
	 */
	public static String refreshContactName(ContentResolver cr, String id) {
		String name = null;
		Cursor c = cr.query(Contacts.CONTENT_URI, new String[] { Contacts.DISPLAY_NAME },
				Contacts._ID + " = ?", new String[] { id }, null);
		if (c != null) {
			// Only the first matching row's name is taken.
			if (c.moveToFirst()) {
				name = c.getString(0);
			}
			c.close();
		}
		return name;
	}
}
