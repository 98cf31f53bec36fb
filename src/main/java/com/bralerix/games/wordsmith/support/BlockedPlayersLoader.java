/*
 * Background loader that gathers the players the user has blocked. It queries blocked-player rows
 * whose service state is neither deleted nor deleting and collects their IDs. It then loads those
 * players' data sorted by name. Both cursors are registered as content observers, and
 * onReleaseResources unregisters and closes them and clears the map.
 */
package com.bralerix.games.wordsmith.support;

import android.content.ContentResolver;
import android.content.Context;

import com.bralerix.android.loaders.ObjectLoader;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.provider.blockedplayers.BlockedPlayersSelection;
import com.bralerix.games.wordsmith.service.WordsmithApi;

import java.util.HashSet;
import java.util.Set;

public class BlockedPlayersLoader extends ObjectLoader<BlockedPlayersData> {

	public BlockedPlayersLoader(Context context) {
		super(context);
	}

	@Override
	public BlockedPlayersData loadInBackground() {
		ContentResolver resolver = getContext().getContentResolver();
		
		BlockedPlayersData blockedPlayersData = new BlockedPlayersData();
		
		// get the blocked players first
		blockedPlayersData.blockedPlayersCursor = new BlockedPlayersSelection()
			.serviceStateNot(WordsmithApi.SERVICE_STATE_DELETED, WordsmithApi.SERVICE_STATE_DELETING).query(resolver);
		registerContentObserver(blockedPlayersData.blockedPlayersCursor);
		
		// A set avoids duplicate IDs. An empty set, meaning nobody is blocked, is still passed on
		// to load the player data.
		Set<String> playerIdList = new HashSet<>();
		if (blockedPlayersData.blockedPlayersCursor.moveToFirst()) {
			do {
				playerIdList.add(blockedPlayersData.blockedPlayersCursor.getBlockedPlayerId());
			} while (blockedPlayersData.blockedPlayersCursor.moveToNext());
			
			// The cursor is rewound after collecting IDs so the consumer reads it from the first
			// row.
			blockedPlayersData.blockedPlayersCursor.moveToFirst();
		}
		
		// "player_name ASC" orders the players cursor by name.
		PlayerMapWithCursor playerMapWithCursor = WordsUtils.loadPlayerDataMapWithCursor(resolver, playerIdList, false, "player_name ASC");
		blockedPlayersData.playersCursor = playerMapWithCursor.playersCursor;
		registerContentObserver(blockedPlayersData.playersCursor);
		blockedPlayersData.playerMap = playerMapWithCursor.playerMap;
		
		return blockedPlayersData;
	}

	@Override
	protected void onReleaseResources(BlockedPlayersData data) {
		// The isClosed checks and nulling of fields let release run more than once without closing
		// a cursor twice.
		if (data.blockedPlayersCursor != null && !data.blockedPlayersCursor.isClosed()) {
			unregisterContentObserver(data.blockedPlayersCursor);
			data.blockedPlayersCursor.close();
			data.blockedPlayersCursor = null;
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
