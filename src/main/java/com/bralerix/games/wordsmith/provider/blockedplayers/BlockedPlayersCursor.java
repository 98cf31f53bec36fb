/*
 * Wraps a Cursor from a blocked_players query and reads the current row by column name through the
 * base class helpers. Each getter fetches a nullable boxed value and throws a NullPointerException
 * naming the column when it is null, so a caller gets either a value or a descriptive failure. The
 * cursor must sit on a row before any getter is called.
 */
package com.bralerix.games.wordsmith.provider.blockedplayers;

import android.database.Cursor;

import com.bralerix.games.wordsmith.provider.base.AbstractCursor;

public class BlockedPlayersCursor extends AbstractCursor implements BlockedPlayersModel {
    public BlockedPlayersCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    public long getId() {
        Long res = getLongOrNull(BlockedPlayersColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Player id.
     * Cannot be {@code null}.
     */
    public String getBlockedPlayerId() {
        String res = getStringOrNull(BlockedPlayersColumns.BLOCKED_PLAYER_ID);
        if (res == null)
            throw new NullPointerException("The value of 'blocked_player_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Service state
     * Cannot be {@code null}.
     */
    public int getServiceState() {
        // The explicit check comes before the Integer is returned as int; without it, unboxing a
        // null would throw with no column name.
        Integer res = getIntegerOrNull(BlockedPlayersColumns.SERVICE_STATE);
        if (res == null)
            throw new NullPointerException("The value of 'service_state' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Service response code
     * Cannot be {@code null}.
     */
    public int getServiceResponseCode() {
        Integer res = getIntegerOrNull(BlockedPlayersColumns.SERVICE_RESPONSE_CODE);
        if (res == null)
            throw new NullPointerException("The value of 'service_response_code' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
