/*
 * Wraps a query cursor so that a table's cursor class can read typed columns by name, with a SQL
 * NULL coming back as null rather than as a zero or empty value.
 */
package com.bralerix.games.wordsmith.provider.base;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.Date;

/**
 * A cursor of one table, read by column name. A column missing from the projection throws; a
 * NULL value reads as null.
 */
public abstract class AbstractCursor extends CursorWrapper {
    public AbstractCursor(Cursor cursor) {
        super(cursor);
    }

    public abstract long getId();

    protected String getStringOrNull(String colName) {
        // Throws IllegalArgumentException when the column was left out of the projection.
        int index = getColumnIndexOrThrow(colName);
        return isNull(index) ? null : getString(index);
    }

    protected Integer getIntegerOrNull(String colName) {
        int index = getColumnIndexOrThrow(colName);
        // The isNull check comes first because getInt on a NULL reads as 0, which could not be
        // told apart from a stored zero.
        return isNull(index) ? null : getInt(index);
    }

    protected Long getLongOrNull(String colName) {
        int index = getColumnIndexOrThrow(colName);
        return isNull(index) ? null : getLong(index);
    }

    protected Float getFloatOrNull(String colName) {
        int index = getColumnIndexOrThrow(colName);
        return isNull(index) ? null : getFloat(index);
    }

    protected Date getDateOrNull(String colName) {
        int index = getColumnIndexOrThrow(colName);
        // The stored long is taken as milliseconds since the epoch, the form AbstractSelection
        // binds dates in.
        return isNull(index) ? null : new Date(getLong(index));
    }
}
