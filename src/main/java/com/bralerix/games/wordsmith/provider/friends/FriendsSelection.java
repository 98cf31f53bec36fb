package com.bralerix.games.wordsmith.provider.friends;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bralerix.games.wordsmith.provider.base.AbstractSelection;

/**
 * Selection for the {@code friends} table.
 */
public class FriendsSelection extends AbstractSelection<FriendsSelection> {
    /**
     * All selection queries for this class go to the friends content URI.
     */
    @Override
    protected Uri baseUri() {
        return FriendsColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code FriendsCursor} object, which is positioned before the first entry, or null.
     */
    public FriendsCursor query(ContentResolver contentResolver, String[] projection) {
        // query() returns null when the provider cannot be reached, so that case is passed on
        // rather than wrapped.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new FriendsCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code FriendsCursor} object, which is positioned before the first entry, or null.
     */
    public FriendsCursor query(ContentResolver contentResolver) {
        // A null projection returns every column, so each getter on the returned cursor can be
        // used.
        return query(contentResolver, null);
    }


    /**
     * Query the given content resolver using this selection.
     *
     * @param context The context to use for the query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code FriendsCursor} object, which is positioned before the first entry, or null.
     */
    public FriendsCursor query(Context context, String[] projection) {
        // Same as the resolver overload, just getting the resolver from the context.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new FriendsCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param context The context to use for the query.
     * @return A {@code FriendsCursor} object, which is positioned before the first entry, or null.
     */
    public FriendsCursor query(Context context) {
        return query(context, null);
    }

    /**
     * The table-qualified name keeps _id unambiguous if the provider joins other tables; multiple
     * values are matched as alternatives.
     */
    public FriendsSelection id(long... value) {
        addEquals("friends." + FriendsColumns._ID, toObjectArray(value));
        return this;
    }

    public FriendsSelection idNot(long... value) {
        addNotEquals("friends." + FriendsColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * _id ordering is also qualified with the table name, unlike the other columns, which are left
     * bare.
     */
    public FriendsSelection orderById(boolean desc) {
        orderBy("friends." + FriendsColumns._ID, desc);
        return this;
    }

    public FriendsSelection orderById() {
        return orderById(false);
    }

    /**
     * A varargs list lets several player ids be matched in one condition.
     */
    public FriendsSelection friendPlayerId(String... value) {
        addEquals(FriendsColumns.FRIEND_PLAYER_ID, value);
        return this;
    }

    public FriendsSelection friendPlayerIdNot(String... value) {
        addNotEquals(FriendsColumns.FRIEND_PLAYER_ID, value);
        return this;
    }

    /**
     * LIKE patterns are passed through as written, so the caller supplies any wildcards.
     */
    public FriendsSelection friendPlayerIdLike(String... value) {
        addLike(FriendsColumns.FRIEND_PLAYER_ID, value);
        return this;
    }

    public FriendsSelection friendPlayerIdContains(String... value) {
        addContains(FriendsColumns.FRIEND_PLAYER_ID, value);
        return this;
    }

    public FriendsSelection friendPlayerIdStartsWith(String... value) {
        addStartsWith(FriendsColumns.FRIEND_PLAYER_ID, value);
        return this;
    }

    public FriendsSelection friendPlayerIdEndsWith(String... value) {
        addEndsWith(FriendsColumns.FRIEND_PLAYER_ID, value);
        return this;
    }

    public FriendsSelection orderByFriendPlayerId(boolean desc) {
        orderBy(FriendsColumns.FRIEND_PLAYER_ID, desc);
        return this;
    }

    public FriendsSelection orderByFriendPlayerId() {
        orderBy(FriendsColumns.FRIEND_PLAYER_ID, false);
        return this;
    }

    /**
     * Primitive ints are boxed into an Object array because the base class takes objects as
     * selection args.
     */
    public FriendsSelection serviceState(int... value) {
        addEquals(FriendsColumns.SERVICE_STATE, toObjectArray(value));
        return this;
    }

    public FriendsSelection serviceStateNot(int... value) {
        addNotEquals(FriendsColumns.SERVICE_STATE, toObjectArray(value));
        return this;
    }

    /**
     * Comparison filters take one value only, unlike the equality filters.
     */
    public FriendsSelection serviceStateGt(int value) {
        addGreaterThan(FriendsColumns.SERVICE_STATE, value);
        return this;
    }

    public FriendsSelection serviceStateGtEq(int value) {
        addGreaterThanOrEquals(FriendsColumns.SERVICE_STATE, value);
        return this;
    }

    public FriendsSelection serviceStateLt(int value) {
        addLessThan(FriendsColumns.SERVICE_STATE, value);
        return this;
    }

    public FriendsSelection serviceStateLtEq(int value) {
        addLessThanOrEquals(FriendsColumns.SERVICE_STATE, value);
        return this;
    }

    public FriendsSelection orderByServiceState(boolean desc) {
        orderBy(FriendsColumns.SERVICE_STATE, desc);
        return this;
    }

    public FriendsSelection orderByServiceState() {
        orderBy(FriendsColumns.SERVICE_STATE, false);
        return this;
    }

    public FriendsSelection serviceResponseCode(int... value) {
        addEquals(FriendsColumns.SERVICE_RESPONSE_CODE, toObjectArray(value));
        return this;
    }

    public FriendsSelection serviceResponseCodeNot(int... value) {
        addNotEquals(FriendsColumns.SERVICE_RESPONSE_CODE, toObjectArray(value));
        return this;
    }

    public FriendsSelection serviceResponseCodeGt(int value) {
        addGreaterThan(FriendsColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }

    public FriendsSelection serviceResponseCodeGtEq(int value) {
        addGreaterThanOrEquals(FriendsColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }

    public FriendsSelection serviceResponseCodeLt(int value) {
        addLessThan(FriendsColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }

    public FriendsSelection serviceResponseCodeLtEq(int value) {
        addLessThanOrEquals(FriendsColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }

    public FriendsSelection orderByServiceResponseCode(boolean desc) {
        orderBy(FriendsColumns.SERVICE_RESPONSE_CODE, desc);
        return this;
    }

    public FriendsSelection orderByServiceResponseCode() {
        orderBy(FriendsColumns.SERVICE_RESPONSE_CODE, false);
        return this;
    }
}
