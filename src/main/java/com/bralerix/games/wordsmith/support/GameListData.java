package com.bralerix.games.wordsmith.support;

import android.database.Cursor;

import java.util.Map;

/**
 * Holder for the games cursor, the players cursor and the player map; GameListLoader fills it and
 * closes the cursors on release. waitingOnPlayers is set when no game waits on this player but
 * others wait on their opponents.
 */
public class GameListData {
    public Cursor gamesCursor;
    public Cursor playersCursor;
    public Map<String, PlayerData> playerMap;
    /**
     * False unless the loader sets it.
     */
    public boolean waitingOnPlayers;
}
