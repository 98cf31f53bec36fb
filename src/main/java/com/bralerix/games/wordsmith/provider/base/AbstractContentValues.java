package com.bralerix.games.wordsmith.provider.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * The values a table's ContentValues class collects, and their insert into its table.
 */
public abstract class AbstractContentValues {
    protected final ContentValues mContentValues = new ContentValues();

    public abstract Uri uri();

    public ContentValues values() {
        // Returns the live map, not a copy, so later puts show up in it.
        return mContentValues;
    }

    public Uri insert(ContentResolver contentResolver) {
        return contentResolver.insert(uri(), values());
    }
}
