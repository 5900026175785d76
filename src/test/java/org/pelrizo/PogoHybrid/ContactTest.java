/*
 * Tests Contact.refresh against a fake contacts provider backed by in-memory SQLite. A known
 * contact must get its phone numbers and SIP address in insertion order, without its email or
 * another contact's rows, and its display name. An unknown id must give an empty list and a null
 * name.
 */
package org.pelrizo.PogoHybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	/** Stands for the phone's contacts: two tables that answer the queries on their own SQL. */
	public static class PhoneContacts extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database that lives only as long as the provider. Ids
			// are TEXT, so the string id arguments compare directly.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE contacts (_id TEXT, display_name TEXT)");
			db.execSQL("CREATE TABLE data (contact_id TEXT, mimetype TEXT, data1 TEXT)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The last path segment names the table, "contacts" for Contacts.CONTENT_URI and
			// "data" for Data.CONTENT_URI, and the caller's selection and arguments run on SQLite
			// as written.
			return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			db.insert(uri.getLastPathSegment(), null, values);
			return uri;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Update and delete change nothing and report no rows; the test only inserts and
			// queries.
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	private static void add(ContentResolver cr, String id, String mimetype, String value) {
		ContentValues values = new ContentValues();
		values.put(Data.CONTACT_ID, id);
		values.put(Data.MIMETYPE, mimetype);
		values.put(Data.DATA1, value);
		cr.insert(Data.CONTENT_URI, values);
	}

	@Test
	public void refreshReadsNumbersAddressesAndName() {
		// Registered under the real contacts authority, so the contract URIs used by the code
		// under test reach this fake.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues contact = new ContentValues();
		contact.put(Contacts._ID, "7");
		contact.put(Contacts.DISPLAY_NAME, "Ana Lima");
		cr.insert(Contacts.CONTENT_URI, contact);
		add(cr, "7", Phone.CONTENT_ITEM_TYPE, "5551230001");
		// An email row of the same contact, which refresh must skip.
		add(cr, "7", Email.CONTENT_ITEM_TYPE, "ana@mail.example");
		add(cr, "7", SipAddress.CONTENT_ITEM_TYPE, "sip:ana@sip.prepaid.example");
		add(cr, "7", Phone.CONTENT_ITEM_TYPE, "5551230009");
		// Another contact's number, which must not appear in contact 7's list.
		add(cr, "8", Phone.CONTENT_ITEM_TYPE, "5559990000");

		// The constructor's name differs from the stored one, so the later assertion proves that
		// refresh replaced it.
		Contact ana = new Contact("7", "old name");
		ana.refresh(cr);
		assertEquals(Arrays.asList("5551230001", "sip:ana@sip.prepaid.example", "5551230009"), ana.getNumerosOrAddresses());
		assertEquals("Ana Lima", ana.getName());

		Contact unknown = new Contact("9", "old name");
		unknown.refresh(cr);
		assertTrue(unknown.getNumerosOrAddresses().isEmpty());
		assertNull(unknown.getName());
	}
}
