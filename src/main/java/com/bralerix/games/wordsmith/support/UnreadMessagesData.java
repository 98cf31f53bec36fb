package com.bralerix.games.wordsmith.support;

import java.util.Map;

/**
 * The number of unread chat messages by game id.
 */
public class UnreadMessagesData {
    public Map<String, Integer> unreadMessages;
}
