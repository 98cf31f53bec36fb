package com.bralerix.games.wordsmith.provider.friends;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bralerix.games.wordsmith.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code friends} table.
 */
public class FriendsContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return FriendsColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, FriendsSelection where) {
        // A null selection passes null clause and null args, which updates every row in the table.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param context The context to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(Context context, FriendsSelection where) {
        // Same as the resolver overload; a null selection updates every row.
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * friend_player_id is non-null in the model, so null is rejected here instead of failing later
     * in the cursor getter.
     */
    public FriendsContentValues putFriendPlayerId(String value) {
        if (value == null) throw new IllegalArgumentException("friendPlayerId must not be null");
        mContentValues.put(FriendsColumns.FRIEND_PLAYER_ID, value);
        return this;
    }

    /**
     * Takes a primitive, so there is no way to store null for this column.
     */
    public FriendsContentValues putServiceState(int value) {
        mContentValues.put(FriendsColumns.SERVICE_STATE, value);
        return this;
    }

    public FriendsContentValues putServiceResponseCode(int value) {
        mContentValues.put(FriendsColumns.SERVICE_RESPONSE_CODE, value);
        return this;
    }
}
