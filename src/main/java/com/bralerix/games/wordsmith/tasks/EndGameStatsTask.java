/*
 * An AsyncTask that collects a finished game's statistics from the local games table, sends them
 * to the server, and then marks each real player in that game dirty. Pass-and-play games and games
 * with no local row send nothing and return null. Server and network failures are logged and also
 * return null, so a null result means either a skipped send or a failed one.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.msg.EndGameStatsResponse;
import com.bralerix.games.wordsmith.model.GameModel;
import com.bralerix.games.wordsmith.model.PlayerModel;
import com.bralerix.games.wordsmith.model.PlayerStateModel;
import com.bralerix.games.wordsmith.provider.WordsStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EndGameStatsTask extends AsyncTask<Object, Object, EndGameStatsResponse> {

    private static final String TAG = "EndGameStatsTask";

    /**
     * Column 0 must stay game_type, because doInBackground checks it and copies into the stats
     * map, keyed by column name, only the columns from index 1 on.
     */
    private static final String[] STATS_PROJECTION = { "game_type", "stat_view_board",
            "stat_view_board_turn", "stat_turn_duration_total",
            "stat_turn_duration_count", "stat_score_per_turn_total",
            "stat_score_per_turn_count", "stat_words_per_turn_total",
            "stat_words_per_turn_count", "stat_tiles_per_turn_total",
            "stat_tiles_per_turn_count", "stat_word_length_total",
            "stat_word_length_count", "stat_swaps", "stat_passes",
            "stat_invalid_words", "stat_turn_losses" };

    private static final String[] GAME_SAVE_PROJECTION = { "player1_id", "player2_id",
        "player3_id", "player4_id" };

    private WordsClient client;
    private String gameId;
    private String playerId;

    private ContentResolver contentResolver;

    public EndGameStatsTask(Context context, WordsClient client, String playerId, String gameId) {
        this.client = client;
        this.gameId = gameId;
        this.playerId = playerId;

        this.contentResolver = context.getContentResolver();
    }

    @Override
    protected EndGameStatsResponse doInBackground(Object... args) {
        // Level 4 is the Android INFO priority, which matches the Log.i call it guards.
        if (Log.isLoggable(TAG, 4)) {
            Log.i(TAG, "Sending end game stats: " + gameId);
        }
        Map<String, Object> stats = new HashMap<String, Object>();
        Uri gameUri = Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, gameId);
        Cursor cursor = contentResolver.query(gameUri, STATS_PROJECTION, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                // No stats are sent for pass-and-play games
                if ("passAndPlay".equals(cursor.getString(0))) {
                    return null;
                }
                int cc = cursor.getColumnCount();
                // With this 17-column projection the loop adds 16 entries, each read as an int,
                // for example "stat_swaps" mapped to its stored count.
                for (int i = 1; i < cc; i++) {
                    stats.put(cursor.getColumnName(i), cursor.getInt(i));
                }
            }
        } finally {
            cursor.close();
        }
        // The map is empty only when the query returned no row, and in that case the network call
        // is skipped.
        if (stats.isEmpty()) {
            return null;
        }
        try {
            EndGameStatsResponse response = client.sendEndGameStats(playerId, gameId, stats);
            // This runs only after the server accepted the stats, so players are not flagged when
            // the send throws.
            markPlayersDirty(gameUri);
            return response;
        } catch (WordsException ex) {
            Log.e(TAG, "Cannot send end game stats", ex);
            return null;
        } catch (IOException ex) {
            Log.e(TAG, "Cannot send end game stats", ex);
            return null;
        }
    }

    /**
     * Reads the four player id columns for the game. For each id that WordsUtils does not treat as
     * imaginary, it writes a PlayerModel with only the dirty flag set to that player's row. A
     * failed update is logged and the loop moves on to the next player.
     */
    private void markPlayersDirty(Uri gameUri) {
        Cursor cursor = contentResolver.query(gameUri, GAME_SAVE_PROJECTION, null, null, null);
        try {
            GameModel game = new GameModel(cursor);
            if (game.moveToFirst()) {
                for (PlayerStateModel state : game.getPlayerStates()) {
                    // This local id belongs to the game's player and shadows the playerId field
                    // that sent the stats.
                    String playerId = state.getPlayerId();
                    if (!WordsUtils.isImaginaryPlayer(playerId)) {
                        Uri playerUri = Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, playerId);
                        PlayerModel pm = new PlayerModel();
                        pm.setDirty(true);
                        if (!pm.update(contentResolver, playerUri)) {
                            Log.e(TAG, "Update failed for playerId=" + playerId);
                        }
                    }
                }
            }
        } finally {
            cursor.close();
        }
    }

}
