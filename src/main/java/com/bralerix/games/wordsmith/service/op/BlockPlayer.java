/*
 * Records a block on a player locally and then requests server syncs. onExecute marks the
 * blocked-player row for the given id as pending insert, updating or inserting it. It then
 * requests a profile sync for that player and a blocked-players sync. SyncBlockedPlayers later
 * pushes rows in that state to the server.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.provider.blockedplayers.BlockedPlayersContentValues;
import com.bralerix.games.wordsmith.provider.blockedplayers.BlockedPlayersSelection;
import com.bralerix.games.wordsmith.service.WordsmithApi;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.io.IOException;
import java.util.Arrays;

/**
 * Blocks a player
 * 
 */
public class BlockPlayer extends BaseOp {

    private String mPlayerId;

    public BlockPlayer(Context context, Bundle params) {
        super(context, params);
        
        mPlayerId = params.getString("playerId");
    }

    @Override
    protected Bundle onExecute() throws WordsException, IOException {
        Log.i(TAG, "Saving new blocked player: " + mPlayerId);

        // Matches rows whose blocked player id equals mPlayerId.
        BlockedPlayersSelection where = new BlockedPlayersSelection().blockedPlayerId(mPlayerId);

        // pending add
        BlockedPlayersContentValues values = new BlockedPlayersContentValues().putBlockedPlayerId(mPlayerId).putServiceState(WordsmithApi.SERVICE_STATE_INSERTED);

        // If no row was updated, the player is not yet in the table and a new row is inserted. An
        // existing row, including one pending delete, is set back to pending insert, which
        // SyncBlockedPlayers.sendUpdates then sends as a block.
        if (0 == values.update(mContentResolver, where)) {
            values.insert(mContentResolver);
        }

        WordsmithServiceHelper.syncPlayerProfiles(mContext, Arrays.asList(mPlayerId), false, false, null);
        
        // This request reaches SyncBlockedPlayers, whose pre-step sends the pending block.
        WordsmithServiceHelper.syncBlockedPlayers(mContext, true, false, null);
               
        return null;
    }
}
