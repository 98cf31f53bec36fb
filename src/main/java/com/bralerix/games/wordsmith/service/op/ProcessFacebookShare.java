/*
 * Reports a friend share to the server and returns the reward outcome. The constructor builds the
 * URI of the matching friend row from the facebookId parameter. onExecute marks that row as
 * posting with referral_rewards reset to 0, calls the referral endpoint, and puts extraCredit and
 * optionally coins into the result. It then marks the row ready, or records the server error and
 * rethrows.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.msg.FacebookReferralResponse;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.ServiceStateHelper;

import java.io.IOException;
import java.util.Arrays;

/**
 * Process a facebook reshare
 * 
 */
public class ProcessFacebookShare extends BaseOp {
    private String mFacebookId;
    private Uri mFriendUri;
    
    public ProcessFacebookShare(Context context, Bundle params) {
        super(context, params);
        
        mFacebookId = params.getString("facebookId");
        // Appends the id as a path segment to the friends content URI; this URI identifies the row
        // whose service state is changed below.
        mFriendUri = Uri.withAppendedPath(WordsStore.FacebookFriends.CONTENT_URI, mFacebookId);
    }


    @Override
    protected Bundle onExecute() throws WordsException, IOException {        
        Bundle rc = new Bundle();
        
        String facebookAppToken = mApp.getFacebookId();
        // If getFacebookId returns null, nothing is posted and an empty bundle is returned.
        if (facebookAppToken != null) {
            Log.i(TAG, "Processing facebook share.");
                        
            ContentValues values = new ContentValues();
            values.put("referral_rewards", 0);            
            // The row is set to posting before the network call, so its state shows a request in
            // flight while the call runs.
            ServiceStateHelper.setServicePosting(mContentResolver, mFriendUri, values);
            
            try {
                FacebookReferralResponse response = mClient.facebookReferral(mApp.getPlayerId(),  
                    facebookAppToken, Arrays.asList(mFacebookId));
                
                // True only when the server lists this id among those earning extra credit.
                rc.putBoolean("extraCredit", response.getExtraCredits().contains(mFacebookId));
                
                // The "coins" key is put only when the credits map has an entry for this id.
                Integer coins = response.getCredits().get(mFacebookId);
                if (coins != null) {
                    rc.putInt("coins", coins);
                }
                
                ServiceStateHelper.setServiceReady(mContentResolver, mFriendUri, 0);
                
            } catch (WordsException e) {                
                // Only server errors are recorded on the row; a client-side WordsException leaves
                // it in the posting state. An IOException is not caught, so it also leaves the row
                // posting.
                if (e.hasServerError()) {
                    ServiceStateHelper.setServiceError(mContentResolver, mFriendUri, e.getServerErrorCode());
                }
                throw e;
            }
        }
        
        return rc;
    }
}
