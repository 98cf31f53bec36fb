/*
 * Pairs a players cursor with a map of player data keyed by id.
 */
package com.bralerix.games.wordsmith.support;

import android.database.Cursor;

import java.util.Map;

public class PlayerMapWithCursor {
	public Cursor playersCursor;
	public Map<String,PlayerData> playerMap;
}
