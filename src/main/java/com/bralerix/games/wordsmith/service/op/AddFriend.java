/*
 * Records a friend add locally and then requests server syncs. onExecute marks the friend row for
 * the given player id as pending insert, reusing an existing row or inserting a new one. It then
 * requests a profile sync for that one player and a friends sync.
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
import java.util.Arrays;

/**
 * Adds a new friend.
 * 
 */
public class AddFriend extends BaseOp {

    private String mPlayerId;

    public AddFriend(Context context, Bundle params) {
        super(context, params);
        
        // A missing key gives null, which is passed unchanged into the selection and the values.
        mPlayerId = params.getString("playerId");
    }

    @Override
    protected Bundle onExecute() throws WordsException, IOException {
        Log.i(TAG, "Saving new friend: " + mPlayerId);
        
        FriendsSelection where = new FriendsSelection().friendPlayerId(mPlayerId);
        
        // pending add
        FriendsContentValues values = new FriendsContentValues().putFriendPlayerId(mPlayerId).putServiceState(WordsmithApi.SERVICE_STATE_INSERTED);
        
        // Update-then-insert: update returns the count of changed rows, so 0 means no row exists
        // for this player and one is inserted. An existing row, for example one that RemoveFriend
        // set to pending delete, is switched back to pending insert instead.
        if (0 == values.update(mContentResolver, where)) {
            values.insert(mContentResolver);
        }
        
        // The profile sync covers only this player, as a one-element list.
        WordsmithServiceHelper.syncPlayerProfiles(mContext, Arrays.asList(mPlayerId), false, false, null);
        
        WordsmithServiceHelper.syncFriends(mContext, true, false, null);
        
        // Callers get no result bundle from this op.
        return null;
    }
}
