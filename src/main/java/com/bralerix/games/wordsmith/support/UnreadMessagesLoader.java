package com.bralerix.games.wordsmith.support;

import android.content.Context;
import android.database.Cursor;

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
        Cursor cursor = getContext().getContentResolver().query(WordsStore.ChatMessages.CONTENT_URI,
                new String[] {WordsStore.ChatMessages.GAME_ID},
                WordsStore.ChatMessages.READ + " = 0 and " + WordsStore.ChatMessages.GAME_ID + " is not null",
                null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String gameId = cursor.getString(0);
                    Integer count = data.unreadMessages.get(gameId);
                    data.unreadMessages.put(gameId, count == null ? 1 : count + 1);
                }
            } finally {
                cursor.close();
            }
        }
        // The cursor is closed at once, so the loader watches the table itself for changes.
        registerContentObserver(WordsStore.ChatMessages.CONTENT_URI);
        return data;
    }

    @Override
    protected void onReleaseResources(UnreadMessagesData data) {
        data.unreadMessages = null;
    }
}
