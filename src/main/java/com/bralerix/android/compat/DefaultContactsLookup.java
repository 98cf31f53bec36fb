/*
 * Looks up one contact in the platform contacts provider and returns its display name and its
 * trimmed, non-empty email addresses as a Contact.
 */
package com.bralerix.android.compat;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

public class DefaultContactsLookup implements ContactsLookup {
	
	private Uri CONTENT_URI = Contacts.CONTENT_URI; 

	public Uri getContentUri() {
		return CONTENT_URI;
	}
	
	public Contact getContact(Context context, Uri contactUri) {
		String name = null;
		List<String> emailAddresses = new ArrayList<String>();
		
		Cursor cursor = context.getContentResolver().query(contactUri, new String[]{Contacts._ID, Contacts.DISPLAY_NAME}, null, null, null);
		try {
			// Only the first row is read; with no rows the result has a null name and an empty
			// list.
			if(cursor.moveToFirst()) {
				String id = cursor.getString(cursor.getColumnIndex(Contacts._ID));
				name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
				
				// Email rows are matched by the contact id read above, which is placed directly
				// into the selection string.
				Cursor emails = context.getContentResolver().query(CommonDataKinds.Email.CONTENT_URI,
						null, CommonDataKinds.Email.CONTACT_ID + " = " + id, null, null);
				try {
					if(emails.moveToFirst()) {
						do {
							String email = emails.getString(emails.getColumnIndex(CommonDataKinds.Email.DATA));
							if(email != null) {
								// Trimming turns " x " into "x"; an entry made only of spaces
								// becomes empty and is skipped.
								email = email.trim();
								if(email.length() > 0) {
									emailAddresses.add(email);
								}
							}
						} while(emails.moveToNext());
					}
					
				} finally {
					emails.close();
				}
			}
		} finally {
			cursor.close();
		}
		
		return new Contact(name, emailAddresses);
	}
}
