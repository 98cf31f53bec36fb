/*
 * Loads invites in the background, either all rows of a given URI or invites with a given response
 * status whose players have not all replied, newest first. Then it collects the current player's
 * id and every non-null player id in those invites, and loads their data and cursor in a single
 * WordsUtils call. Both cursors get content observers. onReleaseResources unregisters and closes
 * them and empties the map.
 */
package com.bralerix.games.wordsmith.support;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bralerix.android.loaders.ObjectLoader;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.model.InviteModel;
import com.bralerix.games.wordsmith.provider.WordsStore;

import java.util.HashSet;
import java.util.Set;

public class InviteListLoader extends ObjectLoader<InviteListData> {
	private Uri mInviteUri;
	private int mResponseStatus;
	
	/**
	 * Leaves mInviteUri null, so loadInBackground uses the response status query; the URI
	 * constructor takes priority because the URI is checked first.
	 */
	public InviteListLoader(Context context, int status) {
		super(context);
		mResponseStatus = status;
	}

	public InviteListLoader(Context context, Uri uri) {
		super(context);
		mInviteUri = uri;
	}

	@Override
	public InviteListData loadInBackground() {
		ContentResolver resolver = 
			getContext().getContentResolver();
		InviteListData data = new InviteListData();
        if (mInviteUri != null) {
        	data.invitesCursor = 
        		resolver.query(mInviteUri, null, null, null, null);
        }
        else {
        	final String selection = 
        		"response_status = ?"+
                " and all_replied = 0";
        	// The status is bound as a string argument, e.g. status 2 becomes "2".
        	final String[] selectionArgs = new String[] { Integer.toString(mResponseStatus) };
        	final String sortOrder = "invite_date DESC";
        	data.invitesCursor = 
        		resolver.query(WordsStore.Invites.CONTENT_URI, null, selection, selectionArgs, sortOrder);
        }
        registerContentObserver(data.invitesCursor);

		WordsmithApplication application = 
			(WordsmithApplication)getContext().getApplicationContext();
        // A set, so a player who appears in several invites is looked up once.
        Set<String> playerIdSet = new HashSet<>();
        // we always fetch our own player id
        playerIdSet.add(application.getPlayerId());

        InviteModel invites = new InviteModel(data.invitesCursor);
        if (invites.moveToFirst()) {
        	do {
        		for (int i = 0; i < invites.getNumberOfPlayers(); i++) {
        			String playerId = invites.getPlayerId(i);
        			if (playerId != null) {
        				playerIdSet.add(playerId);
        			}
        		}
        	} while (invites.moveToNext());
        	invites.moveToFirst();
        }
        
        PlayerMapWithCursor results = 
        	WordsUtils.loadPlayerDataMapWithCursor(resolver, playerIdSet, true);
        data.playersCursor = results.playersCursor;
        registerContentObserver(data.playersCursor);
        data.playerMap = results.playerMap;
        
        return data;
	}
	
    @Override
    protected void onReleaseResources(InviteListData data) {
    	// Checking isClosed avoids closing a cursor twice, and the fields are nulled so a second
    	// release does nothing.
    	if (data.invitesCursor != null && !data.invitesCursor.isClosed()) {
    		unregisterContentObserver(data.invitesCursor);
    		data.invitesCursor.close();
    		data.invitesCursor = null;
    	}

    	if (data.playersCursor != null && !data.playersCursor.isClosed()) {
    		unregisterContentObserver(data.playersCursor);
            data.playersCursor.close();
            data.playersCursor = null;
        }

    	if (data.playerMap != null) {
    		data.playerMap.clear();
    		data.playerMap = null;
    	}
    }
}
