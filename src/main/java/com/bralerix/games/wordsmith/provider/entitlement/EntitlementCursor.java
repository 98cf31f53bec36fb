/*
 * Wraps a Cursor from an entitlement query and reads the current row by column name via the base
 * class helpers. Every getter fetches a nullable boxed value and throws a NullPointerException
 * naming the column when the stored value is null. The cursor must be positioned on a row before
 * any getter is called.
 */
package com.bralerix.games.wordsmith.provider.entitlement;

import android.database.Cursor;

import com.bralerix.games.wordsmith.provider.base.AbstractCursor;

public class EntitlementCursor extends AbstractCursor implements EntitlementModel {
    public EntitlementCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    public long getId() {
        // The id is read as a Long and unboxed to long on return, after the null check, so a null
        // _id throws rather than coming back as zero.
        Long res = getLongOrNull(EntitlementColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Entitlement name
     * Cannot be {@code null}.
     */
    public String getName() {
        String res = getStringOrNull(EntitlementColumns.NAME);
        if (res == null)
            throw new NullPointerException("The value of 'name' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Entitlement value
     * Cannot be {@code null}.
     */
    public int getValue() {
        // Same pattern for int columns: the Integer is checked before unboxing, so a null value
        // fails with the column named in the message instead of a bare unboxing error.
        Integer res = getIntegerOrNull(EntitlementColumns.VALUE);
        if (res == null)
            throw new NullPointerException("The value of 'value' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Service state
     * Cannot be {@code null}.
     */
    public int getServiceState() {
        Integer res = getIntegerOrNull(EntitlementColumns.SERVICE_STATE);
        if (res == null)
            throw new NullPointerException("The value of 'service_state' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Service response code
     * Cannot be {@code null}.
     */
    public int getServiceResponseCode() {
        Integer res = getIntegerOrNull(EntitlementColumns.SERVICE_RESPONSE_CODE);
        if (res == null)
            throw new NullPointerException("The value of 'service_response_code' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
