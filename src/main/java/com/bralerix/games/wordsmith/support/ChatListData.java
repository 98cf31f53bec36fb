/*
 * Result of ChatListLoader: chat message rows, player rows for the people involved, and a
 * String-keyed PlayerData map.
 */
package com.bralerix.games.wordsmith.support;

import android.database.Cursor;

import java.util.Map;

public class ChatListData {
	public Cursor playersCursor;
	public Cursor chatMessagesCursor;
	public Map<String, PlayerData> playerMap;
}
