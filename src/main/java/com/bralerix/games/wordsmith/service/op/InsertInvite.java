/*
 * Creates a new game invite in the local store and requests an invite sync. The constructor copies
 * the invited player references, the turn time limit and an optional rematch game id from the
 * bundle. onExecute builds an InviteModel with the current player in slot 0, already accepted, and
 * each invitee in the following slots, unanswered. It inserts the model through the content
 * resolver and returns the new invite's id.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.model.InviteModel;
import com.bralerix.games.wordsmith.model.PlayerRef;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.WordsmithApi;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.io.IOException;
import java.util.Date;
import java.util.UUID;

/**
 * Insert an Invite
 * 
 */
public class InsertInvite extends BaseOp {

    private PlayerRef[] mNames; 
    private int mTurnTimeLimit;
    private String mRematchFromGameId;
    
    public InsertInvite(Context context, Bundle params) {
        super(context, params);
        
        Parcelable[] refs = params.getParcelableArray("names");
        
        // The arraycopy stores each Parcelable into a PlayerRef array, so an element that is not a
        // PlayerRef causes an ArrayStoreException. A missing "names" key leaves refs null and
        // fails here.
        mNames = new PlayerRef[refs.length];
        System.arraycopy(refs, 0, mNames, 0, mNames.length);
        
        mTurnTimeLimit = params.getInt("turnTimeLimit");
        // May be null when the invite is not a rematch.
        mRematchFromGameId = params.getString("gameId");
    }

    @Override
    protected Bundle onExecute() throws WordsException, IOException {
        
        String fromPlayerId = mApp.getPlayerId();
        
        Log.i(TAG, "Saving new invite: " + mNames);

        InviteModel m = new InviteModel();               
        m.setInviteId(UUID.randomUUID().toString());     
        m.setInviteDate(new Date());
        
        m.setFromPlayerId(fromPlayerId);
        // The count includes the creator; for example, two invited names give 3 players.
        m.setNumberOfPlayers(mNames.length + 1); // add one for self        
        m.setTurnTimeLimit(mTurnTimeLimit);        
        m.setRematchFromGameId(mRematchFromGameId);
        
        // The creator's own invite starts as accepted and read, and is marked pending insert for
        // the sync.
        m.setResponseStatus(WordsStore.Invites.ResponseStatus.RESPONSE_ACCEPTED);
        m.setStatus(WordsStore.Invites.Status.STATUS_READ);
        m.setServiceState(WordsmithApi.SERVICE_STATE_INSERTED);

        // set self
        int i = 0;        
        // Slot 0 is always the creator, so invitees start at index 1.
        m.setPlayerId(i, fromPlayerId);
        m.setPlayerReadDate(i, new Date());        
        m.setPlayerReplied(i, true);
        m.setPlayerAccepted(i, true);
        m.setPlayerUpdateDate(i, new Date());
                
        for (PlayerRef name : mNames) {
            // i is pre-incremented, so the first name goes to slot 1 and the last to slot
            // mNames.length.
            i++;
            
            // Only references of type id set a player id; other reference types store just the
            // reference, leaving the player id unset.
            if (name.getType() == PlayerRef.RefType.id) {
                m.setPlayerId(i, name.getValue());
            }
            
            m.setPlayerRef(i, name);
            m.setPlayerReplied(i, false);
            m.setPlayerAccepted(i, false);
            m.setPlayerUpdateDate(i, new Date());            
        }
        
        Uri uri = m.insert(mContentResolver, WordsStore.Invites.CONTENT_URI);
        
        Bundle rc = new Bundle();
        // The returned id is the last path segment of the URI that the insert produced.
        rc.putSerializable("inviteId", uri.getLastPathSegment());
        
        WordsmithServiceHelper.syncInvites(mContext, true, false, false, null);
        
        return rc;
    }   
}
