package com.bralerix.games.wordsmith.support;

import android.database.Cursor;

import java.util.Map;

/**
 * The number of unread chat messages by game id, and the cursor they were counted from, which
 * UnreadMessagesLoader watches and closes on release.
 */
public class UnreadMessagesData {
    public Cursor messagesCursor;
    /**
     * A game with no unread messages has no entry at all, not an entry of 0.
     */
    public Map<String, Integer> unreadMessages;
}
