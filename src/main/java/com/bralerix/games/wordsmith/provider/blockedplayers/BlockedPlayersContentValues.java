package com.bralerix.games.wordsmith.provider.blockedplayers;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bralerix.games.wordsmith.provider.base.AbstractContentValues;

/**
 * Builder for insert or update values on blocked_players; each put returns this so calls can be
 * chained.
 */
public class BlockedPlayersContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return BlockedPlayersColumns.CONTENT_URI;
    }


    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, BlockedPlayersSelection where) {
        // A null selection passes null clause and args, which updates every row of the table.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param context The context to use.
     * @param where The selection to use (can be null).
     */
    public int update(Context context, BlockedPlayersSelection where) {
        // Same as the resolver overload, resolving through the context; a null selection updates
        // every row.
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Set the value of blocked_player_id in the database.
     */
    public BlockedPlayersContentValues putBlockedPlayerId(String value) {
        // The column is non-null in the model, so a null is rejected here rather than failing
        // later in the database or on read.
        if (value == null)
            throw new IllegalArgumentException("blockedPlayerId must not be null");
        mContentValues.put(BlockedPlayersColumns.BLOCKED_PLAYER_ID, value);
        return this;
    }


    /**
     * Set the value of service_state in the database.
     */
    public BlockedPlayersContentValues putServiceState(int value) {
        mContentValues.put(BlockedPlayersColumns.SERVICE_STATE, value);
        return this;
    }


    /**
     * Set the value of service_response_code in the database.
     */
    public BlockedPlayersContentValues putServiceResponseCode(int value) {
        mContentValues.put(BlockedPlayersColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }

}
