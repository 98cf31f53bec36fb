/*
 * Asks the server for an anonymous match. onExecute sends the requested player count and turn time
 * limit for the current player directly through the client, writes no local row, and returns null.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

/**
 * Sends a random invite
 * 
 */
public class SendRandomInvite extends BaseOp {
    private int mNumberOfPlayers;
    private int mTurnTimeLimit;
    
    public SendRandomInvite(Context context, Bundle params) {
        super(context, params);
        
        // getInt yields 0 for a missing key, and that 0 is sent as is.
        mNumberOfPlayers = params.getInt("numberOfPlayers");
        mTurnTimeLimit = params.getInt("turnTimeLimit");
    }

    @Override
    protected Bundle onExecute() throws WordsException, IOException {
        
        String playerId = mApp.getPlayerId();
        
        Log.i(TAG, "Sending random invite.  numberOfPlayers=" + mNumberOfPlayers + ",turnTimeLimit=" + mTurnTimeLimit);
        
        // Any WordsException or IOException from the call propagates to the caller unchanged.
        mClient.inviteAnonymous(playerId, mNumberOfPlayers, mTurnTimeLimit);
        
        return null;
    }   
}
