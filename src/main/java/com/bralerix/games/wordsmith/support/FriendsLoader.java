/*
 * Loads the player's friends and the player records behind them in the background, keeping both
 * cursors open and observed so that a change to either reloads the data, and closing them when the
 * loader releases the result.
 */
package com.bralerix.games.wordsmith.support;

import android.content.ContentResolver;
import android.content.Context;

import com.bralerix.android.loaders.ObjectLoader;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.provider.friends.FriendsSelection;
import com.bralerix.games.wordsmith.service.WordsmithApi;

import java.util.HashSet;
import java.util.Set;

public class FriendsLoader extends ObjectLoader<FriendsData> {

	public FriendsLoader(Context context) {
		super(context);
	}

	@Override
	public FriendsData loadInBackground() {
		ContentResolver resolver = getContext().getContentResolver();
		
		FriendsData friendsData = new FriendsData();
		
		// get the friends first, leaving out those pending or in delete
		friendsData.friendsCursor = new FriendsSelection()
			.serviceStateNot(WordsmithApi.SERVICE_STATE_DELETED, WordsmithApi.SERVICE_STATE_DELETING).query(resolver);
		registerContentObserver(friendsData.friendsCursor);
		
		// A set, so a player listed twice is fetched once.
		Set<String> playerIdList = new HashSet<>();
		if (friendsData.friendsCursor.moveToFirst()) {
			do {
				playerIdList.add(friendsData.friendsCursor.getFriendPlayerId());
			} while (friendsData.friendsCursor.moveToNext());
			
			// Rewinds after the scan so the consumer starts at the first friend; an empty cursor
			// needs no rewind.
			friendsData.friendsCursor.moveToFirst();
		}
		
		// The player cursor comes back sorted by name and is kept alongside the map built from it.
		PlayerMapWithCursor playerMapWithCursor = WordsUtils.loadPlayerDataMapWithCursor(resolver, playerIdList, false, "player_name ASC");
		friendsData.playersCursor = playerMapWithCursor.playersCursor;
		registerContentObserver(friendsData.playersCursor);
		friendsData.playerMap = playerMapWithCursor.playerMap;
		
		return friendsData;
	}

	@Override
	protected void onReleaseResources(FriendsData data) {
		if (data.friendsCursor != null && !data.friendsCursor.isClosed()) {
			// The observer is removed before the close, and the isClosed check keeps a second
			// release from closing twice.
			unregisterContentObserver(data.friendsCursor);
			data.friendsCursor.close();
			data.friendsCursor = null;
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
