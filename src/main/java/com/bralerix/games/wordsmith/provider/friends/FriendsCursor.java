/*
 * Reads one row of the friends table from a wrapped cursor and returns each column as a typed
 * value. Each getter here treats a null column value as broken data and throws
 * NullPointerException instead of returning null, so callers can rely on getting a value.
 */
package com.bralerix.games.wordsmith.provider.friends;

import android.database.Cursor;

import com.bralerix.games.wordsmith.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code friends} table.
 */
public class FriendsCursor extends AbstractCursor implements FriendsModel {
    public FriendsCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    public long getId() {
        // The boxed Long lets a null database value be told apart from 0 before it is unboxed into
        // the long return type.
        Long res = getLongOrNull(FriendsColumns._ID);
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Cannot be {@code null}.
     */
    public String getFriendPlayerId() {
        String res = getStringOrNull(FriendsColumns.FRIEND_PLAYER_ID);
        if (res == null)
            throw new NullPointerException("The value of 'friend_player_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    public int getServiceState() {
        // Returning a null Integer would also throw when it is unboxed, but the explicit check
        // gives a message that names the column.
        Integer res = getIntegerOrNull(FriendsColumns.SERVICE_STATE);
        if (res == null)
            throw new NullPointerException("The value of 'service_state' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    public int getServiceResponseCode() {
        Integer res = getIntegerOrNull(FriendsColumns.SERVICE_RESPONSE_CODE);
        if (res == null)
            throw new NullPointerException("The value of 'service_response_code' in the database was null, which is not allowed according to the model definition");
        return res;
    }
}
