/*
 * Carries one loaded invite cursor, a player cursor, and an id-keyed player map.
 */
package com.bralerix.games.wordsmith.support;

import android.database.Cursor;

import java.util.Map;

public class InviteListData {
	public Cursor invitesCursor;
	public Map<String,PlayerData> playerMap;
	public Cursor playersCursor;
}
