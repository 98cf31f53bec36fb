/*
 * Result of BlockedPlayersLoader: the blocked-player rows, the matching player rows and a
 * String-keyed map of PlayerData, all released together by the loader.
 */
package com.bralerix.games.wordsmith.support;

import android.database.Cursor;

import com.bralerix.games.wordsmith.provider.blockedplayers.BlockedPlayersCursor;

import java.util.Map;

public class BlockedPlayersData {
	public Cursor playersCursor;
	public BlockedPlayersCursor blockedPlayersCursor;
	public Map<String, PlayerData> playerMap;
}
