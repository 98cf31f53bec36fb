package com.bralerix.games.wordsmith.support;

import android.content.Context;

import com.bralerix.android.loaders.ObjectLoader;
import com.bralerix.games.wordsmith.provider.WordsStore;

import java.util.HashMap;

/**
 * Counts the unread chat messages of each game, keyed by game id as GameListItemAdapter looks
 * them up; loads again when the messages change.
 */
public class UnreadMessagesLoader extends ObjectLoader<UnreadMessagesData> {

    public UnreadMessagesLoader(Context context) {
        super(context);
    }

    @Override
    public UnreadMessagesData loadInBackground() {
        UnreadMessagesData data = new UnreadMessagesData();
        data.unreadMessages = new HashMap<String, Integer>();
        // The same query as WordsUtils.getUnreadMessages, kept open so that changes reload it.
        data.messagesCursor = getContext().getContentResolver().query(WordsStore.ChatMessages.CONTENT_URI,
                new String[] {WordsStore.ChatMessages.GAME_ID}, "read != 1", null, null);
        // The query can return null, which leaves the map empty and nothing registered.
        if (data.messagesCursor != null) {
            registerContentObserver(data.messagesCursor);
            while (data.messagesCursor.moveToNext()) {
                // GAME_ID is the only projected column, so it sits at index 0.
                String gameId = data.messagesCursor.getString(0);
                Integer count = data.unreadMessages.get(gameId);
                data.unreadMessages.put(gameId, count == null ? 1 : count + 1);
            }
        }
        return data;
    }

    @Override
    protected void onReleaseResources(UnreadMessagesData data) {
        if (data.messagesCursor != null && !data.messagesCursor.isClosed()) {
            unregisterContentObserver(data.messagesCursor);
            data.messagesCursor.close();
            data.messagesCursor = null;
        }
        // The map is dropped along with the closed cursor it was counted from.
        data.unreadMessages = null;
    }
}
