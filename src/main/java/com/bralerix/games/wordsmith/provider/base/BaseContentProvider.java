/*
 * Routes each ContentResolver call to one SQLite database: the subclass's getQueryParams turns the
 * URI and the caller's selection into a table, a joined table list, a final selection and a
 * default order. Writes use the writable database and then notify observers of the URI; queries
 * use the readable one and register the cursor on the same URI.
 */
package com.bralerix.games.wordsmith.provider.base;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.bralerix.android.util.Log;

import java.util.Arrays;

/**
 * A provider over one SQLite database: the subclass names the helper and maps each URI to its
 * table, selection and default order. Every write notifies its URI and every cursor watches the
 * URI it was queried on, so loaders on a table reload when it changes.
 */
public abstract class BaseContentProvider extends ContentProvider {
    private static final String TAG = "BaseContentProvider";

    /**
     * Set in onCreate; every other method reads it and assumes it is already there.
     */
    private SQLiteOpenHelper mSqLiteOpenHelper;

    protected abstract SQLiteOpenHelper createSqLiteOpenHelper();

    protected abstract boolean hasDebug();

    protected abstract QueryParams getQueryParams(Uri uri, String selection, String[] projection);

    /**
     * Filled per call by getQueryParams; insert reads only table, while query reads
     * tablesWithJoins, selection and orderBy.
     */
    public static class QueryParams {
        public String table;
        public String tablesWithJoins;
        public String idColumn;
        public String selection;
        public String orderBy;
    }

    @Override
    public boolean onCreate() {
        mSqLiteOpenHelper = createSqLiteOpenHelper();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (hasDebug()) Log.d(TAG, "insert uri=" + uri + " values=" + values);
        String table = getQueryParams(uri, null, null).table;
        // insertOrThrow raises SQLException on a failed insert instead of returning -1, so the
        // returned URI carries the new row id.
        long rowId = mSqLiteOpenHelper.getWritableDatabase().insertOrThrow(table, null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (hasDebug()) Log.d(TAG, "bulkInsert uri=" + uri + " values.length=" + values.length);
        String table = getQueryParams(uri, null, null).table;
        SQLiteDatabase db = mSqLiteOpenHelper.getWritableDatabase();
        // One transaction for all rows: if any insert throws, setTransactionSuccessful is skipped,
        // endTransaction rolls every row back and no change is notified.
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                db.insertOrThrow(table, null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (hasDebug()) Log.d(TAG, "update uri=" + uri + " values=" + values + " selection=" + selection + " selectionArgs=" + Arrays.toString(selectionArgs));
        QueryParams params = getQueryParams(uri, selection, null);
        // The caller's selection reaches SQL only through params.selection, while selectionArgs
        // pass through unchanged, so its placeholders must still line up with them.
        int res = mSqLiteOpenHelper.getWritableDatabase().update(params.table, values, params.selection, selectionArgs);
        notifyChange(uri);
        return res;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (hasDebug()) Log.d(TAG, "delete uri=" + uri + " selection=" + selection + " selectionArgs=" + Arrays.toString(selectionArgs));
        QueryParams params = getQueryParams(uri, selection, null);
        int res = mSqLiteOpenHelper.getWritableDatabase().delete(params.table, params.selection, selectionArgs);
        notifyChange(uri);
        return res;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (hasDebug()) Log.d(TAG, "query uri=" + uri + " selection=" + selection + " selectionArgs=" + Arrays.toString(selectionArgs) + " sortOrder=" + sortOrder);
        QueryParams params = getQueryParams(uri, selection, projection);
        Cursor res = mSqLiteOpenHelper.getReadableDatabase().query(params.tablesWithJoins, projection, params.selection,
                selectionArgs, null, null, sortOrder == null ? params.orderBy : sortOrder);
        // Watching the queried URI lets a later notifyChange on it mark the cursor stale so
        // loaders reload.
        res.setNotificationUri(getContext().getContentResolver(), uri);
        return res;
    }

    private void notifyChange(Uri uri) {
        // A null observer means no registered observer is left out of the notice.
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
