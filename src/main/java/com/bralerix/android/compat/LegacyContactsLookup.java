/*
 * Fallback lookup that returns an empty Contact for any uri and has no content uri.
 */
package com.bralerix.android.compat;

import android.content.Context;
import android.net.Uri;

public class LegacyContactsLookup implements ContactsLookup {

	public Contact getContact(Context context, Uri contactUri) {
		return new Contact();
	}

	public Uri getContentUri() {
		return null;
	}

}
