/*
 * Loads a list of games from the words provider in the background, together with data for every
 * player seen in those games. loadInBackground queries the games, walks each row's player states
 * to gather distinct player ids, then loads a player map and cursor for them into one GameListData
 * holder. Both cursors get content observers registered on them. onReleaseResources undoes this by
 * unregistering observers, closing cursors and clearing the map.
 */
package com.bralerix.games.wordsmith.support;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.bralerix.android.loaders.ObjectLoader;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.model.GameModel;
import com.bralerix.games.wordsmith.model.PlayerStateModel;
import com.bralerix.games.wordsmith.provider.WordsStore;

import java.util.HashSet;
import java.util.Set;

public class GameListLoader<T extends GameListData> extends ObjectLoader<T> {

    /**
     * Passed unchanged to the games query as its where clause, arguments and sort order.
     */
    private String mSelection;
    private String[] mSelectionArgs;
    private String mSortOrder;

    public GameListLoader(Context context, String selection, String[] selectionArgs, String sortOrder) {
        super(context);
        mSelection = selection;
        mSelectionArgs = selectionArgs;
        mSortOrder = sortOrder;
    }

    @Override
    public T loadInBackground() {
        T data = newGameListData();
        ContentResolver resolver = getContext().getContentResolver();
        Cursor cursor = resolver.query(WordsStore.Games.CONTENT_URI, null, mSelection, mSelectionArgs, mSortOrder);
        data.gamesCursor = cursor;
        // On a null cursor, playerMap and playersCursor stay as the new holder left them.
        if (cursor != null) {
            registerContentObserver(cursor);
            // A set, so a player appearing in several games is requested only once.
            Set<String> playerIds = new HashSet<String>();
            GameModel gameModel = new GameModel(cursor);
            // With no rows the loop is skipped and the player lookup still runs with an empty set.
            if (gameModel.moveToFirst()) {
                do {
                    for (PlayerStateModel playerStateModel : gameModel.getPlayerStates()) {
                        playerIds.add(playerStateModel.getPlayerId());
                    }
                } while (gameModel.moveToNext());
            }
            PlayerMapWithCursor playerMapWithCursor = WordsUtils.loadPlayerDataMapWithCursor(resolver, playerIds);
            data.playerMap = playerMapWithCursor.playerMap;
            data.playersCursor = playerMapWithCursor.playersCursor;
            registerContentObserver(data.playersCursor);
        }
        return data;
    }

    protected T newGameListData() {
        // Hook for subclasses to create the holder they fill; this version casts a plain
        // GameListData to T.
        return (T) new GameListData();
    }

    @Override
    protected void onReleaseResources(T data) {
        if (data.gamesCursor != null) {
            // An already closed cursor is left as it is, reference included.
            if (!data.gamesCursor.isClosed()) {
                unregisterContentObserver(data.gamesCursor);
                data.gamesCursor.close();
                data.gamesCursor = null;
            }
        }
        if (data.playersCursor != null) {
            if (!data.playersCursor.isClosed()) {
                unregisterContentObserver(data.playersCursor);
                data.playersCursor.close();
                data.playersCursor = null;
            }
        }
        if (data.playerMap != null) {
            data.playerMap.clear();
            data.playerMap = null;
        }
    }
}
