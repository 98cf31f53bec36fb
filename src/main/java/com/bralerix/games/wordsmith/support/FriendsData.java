package com.bralerix.games.wordsmith.support;

import android.database.Cursor;

import com.bralerix.games.wordsmith.provider.friends.FriendsCursor;

import java.util.Map;

/**
 * Holder for both cursors and the player map; FriendsLoader fills it and closes the cursors on
 * release.
 */
public class FriendsData {
	public Cursor playersCursor;
	public FriendsCursor friendsCursor;
	/**
	 * Delivered together with playersCursor. onReleaseResources clears it and sets it to null.
	 */
	public Map<String, PlayerData> playerMap;
}
