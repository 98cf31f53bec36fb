/*
 * Records the current player's reply to an invite and requests an invite sync. onExecute loads the
 * invite row by id and finds the current player's slot. It sets that slot's replied, accepted and
 * date fields, marks the invite read with an accepted or denied response, and flags it as pending
 * update. The invite id is returned and the sync is requested even when no row changed.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.model.InviteModel;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.WordsmithApi;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.io.IOException;
import java.util.Date;

/**
 * Replies to an Invite
 * 
 */
public class ReplyToInvite extends BaseOp {
    private String mInviteId;
    private boolean mAccepted;
    
    public ReplyToInvite(Context context, Bundle params) {
        super(context, params);
        
        mInviteId = params.getString("inviteId");
        mAccepted = params.getBoolean("inviteResponse");
    }

    @Override
    protected Bundle onExecute() throws WordsException, IOException {
        
        String playerId = mApp.getPlayerId();
        
        Log.i(TAG, "Replying to inviteId=" + mInviteId + ",accepted=" + mAccepted);
        
        Uri uri = Uri.withAppendedPath(WordsStore.Invites.CONTENT_URI, mInviteId);
        // The query may return null, in which case the calls below fail with a
        // NullPointerException.
        Cursor c = mContentResolver.query(uri, null, null, null, null);
        try {
            // An unknown invite id yields an empty cursor, so the body is skipped and nothing is
            // updated.
            if (c.moveToFirst()) {
                InviteModel m = new InviteModel(c);
                
                // -1 means the current player was not found among the invite's slots.
                int playerIndex = -1;
                
                // Linear scan over slots 0 to numberOfPlayers - 1; the first matching slot wins.
                for (int i=0, size=m.getNumberOfPlayers(); i < size; i++) {
                    if (playerId.equals(m.getPlayerId(i))) {
                        playerIndex = i;
                        break;
                    }
                }
                
                if (playerIndex != -1) {
                    m.setStatus(WordsStore.Invites.Status.STATUS_READ);
                    // The invite-level response status follows this player's reply. Example:
                    // mAccepted false gives RESPONSE_DENIED.
                    m.setResponseStatus(mAccepted ? WordsStore.Invites.ResponseStatus.RESPONSE_ACCEPTED : WordsStore.Invites.ResponseStatus.RESPONSE_DENIED);
                    
                    m.setPlayerReplied(playerIndex, true);
                    m.setPlayerAccepted(playerIndex, mAccepted);
                    m.setPlayerUpdateDate(playerIndex, new Date());
                    m.setPlayerReadDate(playerIndex, new Date());
                    
                    // Pending update is the state from which the invite sync is expected to push
                    // this change.
                    m.setServiceState(WordsmithApi.SERVICE_STATE_UPDATED);
                    
                    m.update(mContentResolver, uri);
                }
            }
        } finally {
            // The cursor is closed in finally, so it is released even if building or updating the
            // model throws.
            c.close();
        }
        
        Bundle rc = new Bundle();
        rc.putSerializable("inviteId", mInviteId);
                    
        WordsmithServiceHelper.syncInvites(mContext, true, false, false, null);
        
        return rc;
    }   
}
