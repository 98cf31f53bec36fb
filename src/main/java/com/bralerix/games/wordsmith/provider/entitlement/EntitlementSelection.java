package com.bralerix.games.wordsmith.provider.entitlement;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bralerix.games.wordsmith.provider.base.AbstractSelection;

/**
 * Fluent where and order builder for entitlement; each call adds a condition and returns this for
 * chaining.
 */
public class EntitlementSelection extends AbstractSelection<EntitlementSelection> {
    @Override
    protected Uri baseUri() {
        return EntitlementColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code EntitlementCursor} object, which is positioned before the first entry, or null.
     */
    public EntitlementCursor query(ContentResolver contentResolver, String[] projection) {
        // The resolver may return null, in which case null is passed on rather than wrapping it.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new EntitlementCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code EntitlementCursor} object, which is positioned before the first entry, or null.
     */
    public EntitlementCursor query(ContentResolver contentResolver) {
        // A null projection returns every column.
        return query(contentResolver, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param context The context to use for the query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code EntitlementCursor} object, which is positioned before the first entry, or null.
     */
    public EntitlementCursor query(Context context, String[] projection) {
        // Same as the resolver overload; a null cursor is returned as null.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new EntitlementCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param context The context to use for the query.
     * @return A {@code EntitlementCursor} object, which is positioned before the first entry, or null.
     */
    public EntitlementCursor query(Context context) {
        return query(context, null);
    }


    /**
     * _id is qualified with the table name so the condition stays unambiguous when joined; several
     * values are matched as alternatives.
     */
    public EntitlementSelection id(long... value) {
        addEquals("entitlement." + EntitlementColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * Excludes every given _id; the long values are boxed by toObjectArray before being bound.
     */
    public EntitlementSelection idNot(long... value) {
        addNotEquals("entitlement." + EntitlementColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * desc true sorts by _id from high to low, false from low to high.
     */
    public EntitlementSelection orderById(boolean desc) {
        orderBy("entitlement." + EntitlementColumns._ID, desc);
        return this;
    }

    public EntitlementSelection orderById() {
        return orderById(false);
    }

    /**
     * Unqualified column name, unlike the _id filters.
     */
    public EntitlementSelection name(String... value) {
        addEquals(EntitlementColumns.NAME, value);
        return this;
    }

    public EntitlementSelection nameNot(String... value) {
        addNotEquals(EntitlementColumns.NAME, value);
        return this;
    }

    /**
     * The value is passed as a LIKE pattern, so any % or _ in it act as wildcards.
     */
    public EntitlementSelection nameLike(String... value) {
        addLike(EntitlementColumns.NAME, value);
        return this;
    }

    public EntitlementSelection nameContains(String... value) {
        addContains(EntitlementColumns.NAME, value);
        return this;
    }

    public EntitlementSelection nameStartsWith(String... value) {
        addStartsWith(EntitlementColumns.NAME, value);
        return this;
    }

    public EntitlementSelection nameEndsWith(String... value) {
        addEndsWith(EntitlementColumns.NAME, value);
        return this;
    }

    public EntitlementSelection orderByName(boolean desc) {
        orderBy(EntitlementColumns.NAME, desc);
        return this;
    }

    public EntitlementSelection orderByName() {
        orderBy(EntitlementColumns.NAME, false);
        return this;
    }

    /**
     * Int varargs are boxed so they can be bound as selection arguments.
     */
    public EntitlementSelection value(int... value) {
        addEquals(EntitlementColumns.VALUE, toObjectArray(value));
        return this;
    }

    public EntitlementSelection valueNot(int... value) {
        addNotEquals(EntitlementColumns.VALUE, toObjectArray(value));
        return this;
    }

    /**
     * Takes a single value, unlike the equality filters, which take several.
     */
    public EntitlementSelection valueGt(int value) {
        addGreaterThan(EntitlementColumns.VALUE, value);
        return this;
    }

    public EntitlementSelection valueGtEq(int value) {
        addGreaterThanOrEquals(EntitlementColumns.VALUE, value);
        return this;
    }

    public EntitlementSelection valueLt(int value) {
        addLessThan(EntitlementColumns.VALUE, value);
        return this;
    }

    public EntitlementSelection valueLtEq(int value) {
        addLessThanOrEquals(EntitlementColumns.VALUE, value);
        return this;
    }

    public EntitlementSelection orderByValue(boolean desc) {
        orderBy(EntitlementColumns.VALUE, desc);
        return this;
    }

    /**
     * Same as orderByValue(false), ascending.
     */
    public EntitlementSelection orderByValue() {
        orderBy(EntitlementColumns.VALUE, false);
        return this;
    }

    public EntitlementSelection serviceState(int... value) {
        addEquals(EntitlementColumns.SERVICE_STATE, toObjectArray(value));
        return this;
    }

    public EntitlementSelection serviceStateNot(int... value) {
        addNotEquals(EntitlementColumns.SERVICE_STATE, toObjectArray(value));
        return this;
    }

    public EntitlementSelection serviceStateGt(int value) {
        addGreaterThan(EntitlementColumns.SERVICE_STATE, value);
        return this;
    }

    public EntitlementSelection serviceStateGtEq(int value) {
        addGreaterThanOrEquals(EntitlementColumns.SERVICE_STATE, value);
        return this;
    }

    public EntitlementSelection serviceStateLt(int value) {
        addLessThan(EntitlementColumns.SERVICE_STATE, value);
        return this;
    }

    public EntitlementSelection serviceStateLtEq(int value) {
        addLessThanOrEquals(EntitlementColumns.SERVICE_STATE, value);
        return this;
    }

    public EntitlementSelection orderByServiceState(boolean desc) {
        orderBy(EntitlementColumns.SERVICE_STATE, desc);
        return this;
    }

    public EntitlementSelection orderByServiceState() {
        orderBy(EntitlementColumns.SERVICE_STATE, false);
        return this;
    }

    public EntitlementSelection serviceResponseCode(int... value) {
        addEquals(EntitlementColumns.SERVICE_RESPONSE_CODE, toObjectArray(value));
        return this;
    }

    public EntitlementSelection serviceResponseCodeNot(int... value) {
        addNotEquals(EntitlementColumns.SERVICE_RESPONSE_CODE, toObjectArray(value));
        return this;
    }

    public EntitlementSelection serviceResponseCodeGt(int value) {
        addGreaterThan(EntitlementColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }

    public EntitlementSelection serviceResponseCodeGtEq(int value) {
        addGreaterThanOrEquals(EntitlementColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }

    public EntitlementSelection serviceResponseCodeLt(int value) {
        addLessThan(EntitlementColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }

    public EntitlementSelection serviceResponseCodeLtEq(int value) {
        addLessThanOrEquals(EntitlementColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }

    public EntitlementSelection orderByServiceResponseCode(boolean desc) {
        orderBy(EntitlementColumns.SERVICE_RESPONSE_CODE, desc);
        return this;
    }

    public EntitlementSelection orderByServiceResponseCode() {
        orderBy(EntitlementColumns.SERVICE_RESPONSE_CODE, false);
        return this;
    }
}
