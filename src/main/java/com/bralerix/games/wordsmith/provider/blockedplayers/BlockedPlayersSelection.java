package com.bralerix.games.wordsmith.provider.blockedplayers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bralerix.games.wordsmith.provider.base.AbstractSelection;

/**
 * Fluent where and order builder for blocked_players; each call adds a condition and returns this
 * for chaining.
 */
public class BlockedPlayersSelection extends AbstractSelection<BlockedPlayersSelection> {
    @Override
    protected Uri baseUri() {
        return BlockedPlayersColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code BlockedPlayersCursor} object, which is positioned before the first entry, or null.
     */
    public BlockedPlayersCursor query(ContentResolver contentResolver, String[] projection) {
        // The resolver may return null, in which case null is passed on rather than wrapping it.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new BlockedPlayersCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A {@code BlockedPlayersCursor} object, which is positioned before the first entry, or null.
     */
    public BlockedPlayersCursor query(ContentResolver contentResolver) {
        // A null projection returns every column.
        return query(contentResolver, null);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param context The context to use for the query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @return A {@code BlockedPlayersCursor} object, which is positioned before the first entry, or null.
     */
    public BlockedPlayersCursor query(Context context, String[] projection) {
        // Same as the resolver overload; a null cursor is returned as null.
        Cursor cursor = context.getContentResolver().query(uri(), projection, sel(), args(), order());
        if (cursor == null) return null;
        return new BlockedPlayersCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param context The context to use for the query.
     * @return A {@code BlockedPlayersCursor} object, which is positioned before the first entry, or null.
     */
    public BlockedPlayersCursor query(Context context) {
        return query(context, null);
    }


    /**
     * _id is qualified with the table name so the condition stays unambiguous when joined; several
     * values are matched as alternatives.
     */
    public BlockedPlayersSelection id(long... value) {
        addEquals("blocked_players." + BlockedPlayersColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * Excludes every given _id; the long values are boxed by toObjectArray before being bound.
     */
    public BlockedPlayersSelection idNot(long... value) {
        addNotEquals("blocked_players." + BlockedPlayersColumns._ID, toObjectArray(value));
        return this;
    }

    /**
     * desc true sorts by _id from high to low, false from low to high.
     */
    public BlockedPlayersSelection orderById(boolean desc) {
        orderBy("blocked_players." + BlockedPlayersColumns._ID, desc);
        return this;
    }

    public BlockedPlayersSelection orderById() {
        return orderById(false);
    }

    /**
     * Unqualified column name, unlike the _id filters.
     */
    public BlockedPlayersSelection blockedPlayerId(String... value) {
        addEquals(BlockedPlayersColumns.BLOCKED_PLAYER_ID, value);
        return this;
    }

    public BlockedPlayersSelection blockedPlayerIdNot(String... value) {
        addNotEquals(BlockedPlayersColumns.BLOCKED_PLAYER_ID, value);
        return this;
    }

    /**
     * The value is passed as a LIKE pattern, so any % or _ in it act as wildcards.
     */
    public BlockedPlayersSelection blockedPlayerIdLike(String... value) {
        addLike(BlockedPlayersColumns.BLOCKED_PLAYER_ID, value);
        return this;
    }

    public BlockedPlayersSelection blockedPlayerIdContains(String... value) {
        addContains(BlockedPlayersColumns.BLOCKED_PLAYER_ID, value);
        return this;
    }

    public BlockedPlayersSelection blockedPlayerIdStartsWith(String... value) {
        addStartsWith(BlockedPlayersColumns.BLOCKED_PLAYER_ID, value);
        return this;
    }

    public BlockedPlayersSelection blockedPlayerIdEndsWith(String... value) {
        addEndsWith(BlockedPlayersColumns.BLOCKED_PLAYER_ID, value);
        return this;
    }

    public BlockedPlayersSelection orderByBlockedPlayerId(boolean desc) {
        orderBy(BlockedPlayersColumns.BLOCKED_PLAYER_ID, desc);
        return this;
    }

    public BlockedPlayersSelection orderByBlockedPlayerId() {
        orderBy(BlockedPlayersColumns.BLOCKED_PLAYER_ID, false);
        return this;
    }

    /**
     * Int varargs are boxed so they can be bound as selection arguments.
     */
    public BlockedPlayersSelection serviceState(int... value) {
        addEquals(BlockedPlayersColumns.SERVICE_STATE, toObjectArray(value));
        return this;
    }

    public BlockedPlayersSelection serviceStateNot(int... value) {
        addNotEquals(BlockedPlayersColumns.SERVICE_STATE, toObjectArray(value));
        return this;
    }

    /**
     * Takes a single value, unlike the equality filters, which take several.
     */
    public BlockedPlayersSelection serviceStateGt(int value) {
        addGreaterThan(BlockedPlayersColumns.SERVICE_STATE, value);
        return this;
    }

    public BlockedPlayersSelection serviceStateGtEq(int value) {
        addGreaterThanOrEquals(BlockedPlayersColumns.SERVICE_STATE, value);
        return this;
    }

    public BlockedPlayersSelection serviceStateLt(int value) {
        addLessThan(BlockedPlayersColumns.SERVICE_STATE, value);
        return this;
    }

    public BlockedPlayersSelection serviceStateLtEq(int value) {
        addLessThanOrEquals(BlockedPlayersColumns.SERVICE_STATE, value);
        return this;
    }

    public BlockedPlayersSelection orderByServiceState(boolean desc) {
        orderBy(BlockedPlayersColumns.SERVICE_STATE, desc);
        return this;
    }

    /**
     * Same as orderByServiceState(false), ascending.
     */
    public BlockedPlayersSelection orderByServiceState() {
        orderBy(BlockedPlayersColumns.SERVICE_STATE, false);
        return this;
    }

    public BlockedPlayersSelection serviceResponseCode(int... value) {
        addEquals(BlockedPlayersColumns.SERVICE_RESPONSE_CODE, toObjectArray(value));
        return this;
    }

    public BlockedPlayersSelection serviceResponseCodeNot(int... value) {
        addNotEquals(BlockedPlayersColumns.SERVICE_RESPONSE_CODE, toObjectArray(value));
        return this;
    }

    public BlockedPlayersSelection serviceResponseCodeGt(int value) {
        addGreaterThan(BlockedPlayersColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }

    public BlockedPlayersSelection serviceResponseCodeGtEq(int value) {
        addGreaterThanOrEquals(BlockedPlayersColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }

    public BlockedPlayersSelection serviceResponseCodeLt(int value) {
        addLessThan(BlockedPlayersColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }

    public BlockedPlayersSelection serviceResponseCodeLtEq(int value) {
        addLessThanOrEquals(BlockedPlayersColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }

    public BlockedPlayersSelection orderByServiceResponseCode(boolean desc) {
        orderBy(BlockedPlayersColumns.SERVICE_RESPONSE_CODE, desc);
        return this;
    }

    public BlockedPlayersSelection orderByServiceResponseCode() {
        orderBy(BlockedPlayersColumns.SERVICE_RESPONSE_CODE, false);
        return this;
    }
}
