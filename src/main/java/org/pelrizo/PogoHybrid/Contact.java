/*
 * Holds a contact's ID and name, an optional photo URI and bitmap, a lazily created list of
 * numbers or addresses, and an attached LinphoneFriend. refresh reloads the numbers and the name
 * by ID through Compatibility and a ContentResolver.
 */
package org.pelrizo.PogoHybrid;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.linphone.core.LinphoneFriend;
import org.pelrizo.PogoHybrid.compatibility.Compatibility;

public class Contact implements Serializable {

	private static final long serialVersionUID = 3790717505065723499L;
	private String name,id;
	/**
	 * Both photo fields are transient, so they are not written during serialization and read back
	 * as null.
	 */
	private transient Uri photoUri;
	private transient Bitmap photo;
	private List<String> numerosOrAddresses;
	private LinphoneFriend friend;

	public Contact(String id, String name) {
		this.id = id;
		this.name = name;
		photoUri = null;
	}

	public Contact(String id, String name, Uri photo) {
		this.id = id;
		this.name = name;
		this.photoUri = photo;
		this.photo = null;
	}

	public Contact(String id, String name, Uri photo, Bitmap picture) {
		this.id = id;
		this.name = name;
		this.photoUri = photo;
		this.photo = picture;
	}

	public void setFriend(LinphoneFriend friend) {
		this.friend = friend;
	}

	public LinphoneFriend getFriend() {
		return friend;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Uri getPhotoUri() {
		return photoUri;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	/**
	 * The empty list is created on the first call, so callers never get null, and items they add
	 * are kept by the contact.
	 */
	public List<String> getNumerosOrAddresses() {
		if (numerosOrAddresses == null) {
			numerosOrAddresses = new ArrayList<String>();
		}
		return numerosOrAddresses;
	}

	/**
	 * The list is replaced rather than updated, so lists returned earlier by getNumerosOrAddresses
	 * no longer reflect the contact.
	 */
	public void refresh(ContentResolver cr) {
		numerosOrAddresses = Compatibility.extractContactNumbersAndAddresses(id, cr);
		name = Compatibility.refreshContactName(cr, id);
	}
}
