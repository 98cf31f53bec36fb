package com.bralerix.games.wordsmith.provider.entitlement;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bralerix.games.wordsmith.provider.base.AbstractContentValues;

/**
 * Builder for insert or update values on entitlement; each put returns this so calls can be
 * chained.
 */
public class EntitlementContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return EntitlementColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, EntitlementSelection where) {
        // A null selection passes null clause and args, which updates every row of the table.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param context The context to use.
     * @param where The selection to use (can be null).
     */
    public int update(Context context, EntitlementSelection where) {
        // Same as the resolver overload, resolving through the context; a null selection updates
        // every row.
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Set the value of name in the database.
     */
    public EntitlementContentValues putName(String value) {
        // name is non-null in the model, so a null is rejected here rather than failing later in
        // the database or on read.
        if (value == null)
            throw new IllegalArgumentException("name must not be null");
        mContentValues.put(EntitlementColumns.NAME, value);
        return this;
    }


    /**
     * Set the value of value in the database.
     */
    public EntitlementContentValues putValue(int value) {
        mContentValues.put(EntitlementColumns.VALUE, value);
        return this;
    }


    /**
     * Set the value of service_state in the database.
     */
    public EntitlementContentValues putServiceState(int value) {
        mContentValues.put(EntitlementColumns.SERVICE_STATE, value);
        return this;
    }


    /**
     * Set the value of service_response_code in the database.
     */
    public EntitlementContentValues putServiceResponseCode(int value) {
        mContentValues.put(EntitlementColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }

}
