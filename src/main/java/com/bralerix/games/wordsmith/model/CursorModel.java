/*
 * Binds a model to the current row of an Android Cursor and writes edits back through a
 * ContentResolver. Reads go through lookupValue, which maps a key, with the optional inherited
 * column prefix, to a cursor column and converts it to the requested type. Edits collect as
 * modified values that update, insert or the batch methods turn into ContentValues. After a
 * successful write the edits are either merged into the value cache or dropped with reset. Cursor
 * moves and swaps clear cached and pending values so they do not carry over from one row to the
 * next, and batch operations pile up until applyBatch sends them in one call.
 */
package com.bralerix.games.wordsmith.model;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CursorModel extends ObjectModel {

    /**
     * May be null; the navigation and observer methods below treat a null cursor as having no
     * rows.
     */
    protected Cursor mCursor;

    /**
     * Created lazily by getBatchOperations, so it stays null until the first batch call;
     * resetBatch empties it but keeps the list.
     */
    protected ArrayList<ContentProviderOperation> mBatchOperations;

    public CursorModel() {
        super();
    }

    public CursorModel(Cursor cursor) {
        super();
        setCursor(cursor);
    }

    /**
     * Returns null for no cursor, a closed cursor, a missing column or a SQL NULL, leaving the
     * caller to apply its own default.
     */
    @Override
    protected <T> T lookupValue(String key, Class<T> clazz) {
        if (mCursor == null || mCursor.isClosed()) {
            return null;
        }

        // With prefix "f_" the key "name" reads the column "f_name"; without a prefix the key is
        // the column name.
        String columnName;
        if (mColumnPrefix != null) {
            columnName = mColumnPrefix + key;
        } else {
            columnName = key;
        }

        int column = mCursor.getColumnIndex(columnName);
        if (column == -1 || mCursor.isNull(column)) {
            return null;
        }
        if (clazz == String.class) {
            return (T) mCursor.getString(column);
        } else if (clazz == Date.class) {
            // Dates are stored as epoch milliseconds, and a stored 0 reads as no date.
            long time = mCursor.getLong(column);
            if (time == 0) {
                return null;
            }
            return (T) new Date(time);
        } else if (clazz == Integer.class || clazz == int.class) {
            return (T) Integer.valueOf(mCursor.getInt(column));
        } else if (clazz == Long.class || clazz == long.class) {
            return (T) Long.valueOf(mCursor.getLong(column));
        } else if (clazz == Double.class || clazz == double.class) {
            return (T) Double.valueOf(mCursor.getDouble(column));
        } else if (clazz == Float.class || clazz == float.class) {
            return (T) Float.valueOf(mCursor.getFloat(column));
        } else if (clazz == Short.class || clazz == short.class) {
            return (T) Short.valueOf(mCursor.getShort(column));
        } else if (clazz == Boolean.class || clazz == boolean.class) {
            // Booleans are read as an int: 1 or any other nonzero value is true, 0 is false.
            return (T) Boolean.valueOf(mCursor.getInt(column) != 0 ? true : false);
        }

        // A requested type not listed above also yields null.
        return null;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * Swapping the cursor drops cached and pending values through onCursorChanged; observers
     * registered on the old cursor stay with it.
     */
    public void setCursor(Cursor cursor) {
        mCursor = cursor;
        onCursorChanged();
    }

    /**
     * Subclasses can override this to refresh their own state; the default only clears values.
     */
    protected void onCursorChanged() {
        reset();
    }

    /**
     * Should be called whenever the cursor moves to a different row.
     */
    protected void onPositionChanged() {
        reset();
    }

    /**
     * Queues an update of uri with the current modified values, then resets, so the queued
     * operation is the only record of those edits and later reads come from the cursor again.
     */
    public void batchUpdate(Uri uri) {
        ContentValues values = getModifiedValues();
        ContentProviderOperation operation = ContentProviderOperation
                .newUpdate(uri)
                .withValues(values)
                .build();
        getBatchOperations().add(operation);
        reset();
    }

    /**
     * Same as batchUpdate but queues an insert; the values are captured when the operation is
     * built.
     */
    public void batchInsert(Uri uri) {
        ContentValues values = getModifiedValues();
        ContentProviderOperation operation = ContentProviderOperation
                .newInsert(uri)
                .withValues(values)
                .build();
        getBatchOperations().add(operation);
        reset();
    }

    /**
     * Modified values play no part in a delete, but they are still discarded.
     */
    public void batchDelete(Uri uri) {
        ContentProviderOperation operation = ContentProviderOperation
                .newDelete(uri)
                .build();
        getBatchOperations().add(operation);
        reset();
    }

    public void resetBatch() {
        if (mBatchOperations != null) {
            mBatchOperations.clear();
        }
    }

    /**
     * Returns null when nothing is queued. If the resolver throws, the queue and values are left
     * as they were, so the same batch can be retried or cleared with resetBatch.
     */
    public ContentProviderResult[] applyBatch(String authority, ContentResolver contentResolver)
            throws RemoteException, OperationApplicationException {
        ContentProviderResult[] result = null;
        if (mBatchOperations != null && !mBatchOperations.isEmpty()) {
            result = contentResolver.applyBatch(authority, mBatchOperations);
            resetBatch();
            reset();
        }
        return result;
    }

    protected List<ContentProviderOperation> getBatchOperations() {
        if (mBatchOperations == null) {
            mBatchOperations = new ArrayList<ContentProviderOperation>();
        }
        return mBatchOperations;
    }

    /**
     * Updates the current row using the modified values.
     *
     * @return true if the update was successful, false otherwise.
     */
    public boolean update(ContentResolver resolver, Uri uri) {
        // With nothing modified the resolver is not called and the result is true. Otherwise only
        // exactly one affected row counts as success; 0 or 2 rows return false and keep the edits
        // for a retry or rollback.
        ContentValues values = getModifiedValues();
        boolean success = true;
        if (values.size() > 0 && resolver.update(uri, values, null, null) != 1) {
            success = false;
        }
        // On success the edits move into the value cache, so reads see the saved values without
        // requerying the cursor.
        if (success) {
            mValueCache.putAll(mModifiedValues);
            mModifiedValues.clear();
            mModifiedContentValues = null;
        }
        return success;
    }

    /**
     * Inserts a new row.
     *
     * @param resolver The content resolver
     * @param uri      The uri to insert at
     * @return The URI of the new row
     */
    public Uri insert(ContentResolver resolver, Uri uri) {
        // A null uri from the resolver means failure and leaves the modified values pending.
        Uri result = resolver.insert(uri, getModifiedValues());
        if (result != null) {
            mValueCache.putAll(mModifiedValues);
            mModifiedValues.clear();
            mModifiedContentValues = null;
        }
        return result;
    }

    /**
     * Deletes the current row using the content resolver.
     *
     * @return true if the delete was successful, false otherwise.
     */
    public boolean delete(ContentResolver resolver, Uri uri) {
        boolean success = true;
        // As with update, only exactly one deleted row counts as success, and success clears all
        // values since the row is gone.
        int deletedRows = resolver.delete(uri, null, null);
        if (deletedRows != 1) {
            success = false;
        }
        if (success) {
            reset();
        }
        return success;
    }

    /**
     * Discards pending edits but keeps cached values, unlike reset, which also empties the cache.
     */
    public void rollback() {
        mModifiedValues.clear();
        mModifiedContentValues = null;
    }

    public void reset() {
        mModifiedValues.clear();
        mModifiedContentValues = null;
        mValueCache.clear();
    }

    /**
     * Moves the cursor to the next row and clears cached values.
     *
     * @return true on success, false on error
     * @see Cursor#moveToNext()
     */
    public boolean moveToNext() {
        if (mCursor == null) {
            return false;
        }
        boolean success = mCursor.moveToNext();
        if (success) {
            reset();
        }

        return success;
    }

    /**
     * Requeries the cursor.
     *
     * @return true on success, false on error
     * @see Cursor#requery()
     */
    public boolean requery() {
        if (mCursor == null) {
            return false;
        }

        // Values are cleared only when the requery succeeds; on failure the old cache stays.
        boolean result = mCursor.requery();
        if (result) {
            reset();
        }
        return result;
    }

    /**
     * Values are cleared even when there is no cursor to close.
     */
    public void close() {
        if (mCursor != null) {
            mCursor.close();
        }
        reset();
    }

    public void deactivate() {
        if (mCursor != null) {
            mCursor.deactivate();
        }
        reset();
    }

    /**
     * Without a cursor this returns -1, the same position a cursor reports before its first row.
     */
    public int getPosition() {
        if (mCursor == null) {
            return -1;
        }
        return mCursor.getPosition();
    }

    /**
     * A missing cursor reports both after-last and before-first, like an empty cursor, so row
     * loops end at once.
     */
    public boolean isAfterLast() {
        if (mCursor == null) {
            return true;
        }
        return mCursor.isAfterLast();
    }

    public boolean isBeforeFirst() {
        if (mCursor == null) {
            return true;
        }
        return mCursor.isBeforeFirst();
    }

    public boolean isClosed() {
        if (mCursor == null) {
            return true;
        }
        return mCursor.isClosed();
    }

    /**
     * Each successful move runs onPositionChanged so values from the previous row are not served
     * for the new one; a failed move leaves them as they were.
     */
    public boolean move(int offset) {
        if (mCursor == null) {
            return false;
        }
        boolean moved = mCursor.move(offset);
        if (moved) {
            onPositionChanged();
        }
        return moved;
    }

    public boolean moveToFirst() {
        if (mCursor == null) {
            return false;
        }
        boolean moved = mCursor.moveToFirst();
        if (moved) {
            onPositionChanged();
        }
        return moved;
    }

    public boolean moveToLast() {
        if (mCursor == null) {
            return false;
        }
        boolean moved = mCursor.moveToLast();
        if (moved) {
            onPositionChanged();
        }
        return moved;
    }

    public boolean moveToPosition(int position) {
        if (mCursor == null) {
            return false;
        }
        boolean moved = mCursor.moveToPosition(position);
        if (moved) {
            onPositionChanged();
        }
        return moved;
    }

    public boolean moveToPrevious() {
        if (mCursor == null) {
            return false;
        }
        boolean moved = mCursor.moveToPrevious();
        if (moved) {
            onPositionChanged();
        }
        return moved;
    }

    /**
     * Does nothing without a cursor, and the registration belongs to the current cursor, so it has
     * to be repeated after setCursor to observe a new one.
     */
    public void registerContentObserver(ContentObserver observer) {
        if (mCursor != null) {
            mCursor.registerContentObserver(observer);
        }
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        if (mCursor != null) {
            mCursor.registerDataSetObserver(observer);
        }
    }

    public void unregisterContentObserver(ContentObserver observer) {
        if (mCursor != null) {
            mCursor.unregisterContentObserver(observer);
        }
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (mCursor != null) {
            mCursor.unregisterDataSetObserver(observer);
        }
    }
}
