/*
 * Unblocks a player by marking the local blocked-player row for the "playerId" argument with the
 * deleted service state, then queues a blocked-players sync.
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

public class UnblockPlayer extends BaseOp {
	private static final String TAG = "UnblockPlayer";
	private String mPlayerId;
	
	public UnblockPlayer(Context context, Bundle args) {
		super(context, args);
		
		this.mPlayerId = args.getString("playerId");
	}

	@Override
	protected Bundle onExecute() throws WordsException, IOException {
		Log.i(TAG, "Removing blocked player: " + mPlayerId);
		
		BlockedPlayersContentValues values = new BlockedPlayersContentValues();
		// The row is marked rather than removed; BlockedPlayersLoader filters out the deleted and
		// deleting states, so the player drops out of the blocked list at once. If no row matches,
		// nothing changes, but the sync is still requested.
		values.putServiceState(WordsmithApi.SERVICE_STATE_DELETED);
		values.update(this.mContentResolver, new BlockedPlayersSelection().blockedPlayerId(this.mPlayerId));

		WordsmithServiceHelper.syncBlockedPlayers(this.mContext, true, false, null);
		
		return null;
	}

}
