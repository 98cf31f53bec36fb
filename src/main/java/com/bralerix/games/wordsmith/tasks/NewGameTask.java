/*
 * Asks the server for a new game, then loads that game and saves it locally. Both steps run on the
 * background thread before the result is returned, so the stored copy exists when the listener
 * hears of success. A failure in any of the three calls is returned as the exception and reported
 * through onNewGameError. The caller sets the listener explicitly, unlike LoginTask, which takes
 * it from the activity. With no listener set, the result is ignored.
 */
package com.bralerix.games.wordsmith.tasks;

import android.app.Activity;
import android.content.Context;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsClient;
import com.bralerix.games.wordsmith.client.msg.NewGameResponse;
import com.bralerix.games.wordsmith.persist.GameSaver;

import java.util.List;

/**
 * Creates a game on the server with the given players and stores it; the listener gets the new
 * game's id.
 */
public class NewGameTask extends WordsTask<Object, Object, NewGameResponse> {

    private static final String TAG = "NewGameTask";

    private final WordsClient client;
    private final String playerId;
    private final List<String> playerIds;
    private final String gameType;
    /**
     * The application context, not the activity, is used for the save, so the save does not depend
     * on the activity still being around.
     */
    private final Context context;

    private OnNewGameListener onNewGameListener;

    public NewGameTask(Activity activity, WordsClient client, String playerId, List<String> playerIds,
            String gameType) {
        super(activity);
        this.client = client;
        this.playerId = playerId;
        this.playerIds = playerIds;
        this.gameType = gameType;
        this.context = activity.getApplicationContext();
    }

    public void setOnNewGameListener(OnNewGameListener onNewGameListener) {
        this.onNewGameListener = onNewGameListener;
    }

    @Override
    protected Object onExecute(Object... args) {
        try {
            // If newGame succeeds but loading or saving the game then fails, the game exists on
            // the server while the listener gets onNewGameError.
            NewGameResponse response = client.newGame(playerId, playerIds, gameType);
            // The listener opens the game from the store at once; it is read, as the player made it.
            GameSaver.saveGame(context, client.loadGame(playerId, response.getGameId(), null).getGame(),
                    false, true);
            return response;
        } catch (Exception ex) {
            Log.e(TAG, "Cannot create game", ex);
            return ex;
        }
    }

    @Override
    protected void onAfterExecuteResponse(NewGameResponse response) {
        if (onNewGameListener != null) {
            onNewGameListener.onNewGameSuccess(response);
        }
    }

    @Override
    protected void onAfterExecuteException(Exception e) {
        if (onNewGameListener != null) {
            onNewGameListener.onNewGameError(e);
        }
    }

    public static interface OnNewGameListener {
        void onNewGameSuccess(NewGameResponse msg);

        void onNewGameError(Exception e);
    }
}
