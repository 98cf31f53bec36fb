package com.bralerix.games.wordsmith.support;

import android.content.Context;
import android.database.Cursor;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.provider.WordsStore;

/**
 * The games waiting on this player; when there are none, tells whether other active games wait
 * on opponents, so the empty list can say so.
 */
public class YourTurnGameListLoader extends GameListLoader<GameListData> {

    public YourTurnGameListLoader(Context context, String selection, String[] selectionArgs, String sortOrder) {
        super(context, selection, selectionArgs, sortOrder);
    }

    @Override
    public GameListData loadInBackground() {
        GameListData data = super.loadInBackground();
        // Only an empty or missing list runs the second query; otherwise waitingOnPlayers stays as
        // super.loadInBackground() returned it.
        if (data.gamesCursor == null || data.gamesCursor.getCount() == 0) {
            String playerId = WordsUtils.notNull(((WordsmithApplication) getContext().getApplicationContext()).getPlayerId());
            // Counts this player's games that are not over and whose turn belongs to someone else.
            Cursor waiting = getContext().getContentResolver().query(WordsStore.Games.CONTENT_URI, null,
                    "turn_player_id != ? and game_over = 0", new String[] {playerId}, null);
            // A null cursor leaves the flag as it was. The cursor is closed at once because only
            // its count is used.
            if (waiting != null) {
                data.waitingOnPlayers = waiting.getCount() > 0;
                waiting.close();
            }
        }
        return data;
    }
}
