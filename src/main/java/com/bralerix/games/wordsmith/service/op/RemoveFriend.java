/*
 * Marks a friend for deletion locally and requests a friends sync. onExecute switches the friend
 * row for the given player id to pending delete and then asks for a friends sync.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.provider.friends.FriendsContentValues;
import com.bralerix.games.wordsmith.provider.friends.FriendsSelection;
import com.bralerix.games.wordsmith.service.WordsmithApi;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.io.IOException;

/**
 * Remove a friend.
 * 
 */
public class RemoveFriend extends BaseOp {

    private String mPlayerId;

    public RemoveFriend(Context context, Bundle params) {
        super(context, params);
        
        mPlayerId = params.getString("playerId");
    }

    @Override
    protected Bundle onExecute() throws WordsException, IOException {
        Log.i(TAG, "Removing friend: " + mPlayerId);
        
        // pending delete
        FriendsContentValues values = new FriendsContentValues().putServiceState(WordsmithApi.SERVICE_STATE_DELETED);
        // Only existing rows change; if no row matches, nothing is inserted and the update count
        // is ignored.
        values.update(mContentResolver, new FriendsSelection().friendPlayerId(mPlayerId));
        
        // The row is not deleted here; it stays in the table in the pending-delete state.
        WordsmithServiceHelper.syncFriends(mContext, true, false, null);
        
        return null;
    }
}
