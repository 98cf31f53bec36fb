package com.bralerix.android.compat;

import android.content.Context;
import android.net.Uri;

/**
 * Reads a picked contact's name and email addresses; AndroidCompatability.getContactsLookup gives
 * the one this platform supports.
 */
public interface ContactsLookup {
    /**
     * Reads the contact contactUri names into a Contact.
     */
    Contact getContact(Context context, Uri contactUri);

    Uri getContentUri();
}
