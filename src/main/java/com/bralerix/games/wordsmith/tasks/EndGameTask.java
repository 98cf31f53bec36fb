/*
 * Ends a game on the server for the application's current player, reusing SwapPassTask's saving
 * and event plumbing with its own request and broadcasts. On success the response is saved, an
 * ENDED event carries the resulting game state, and END_GAME_SUCCESS follows. On failure the game
 * may be marked dirty before the exception is rethrown, and END_GAME_ERROR is sent through
 * sendExceptionEvent.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.msg.PassResponse;

import java.io.IOException;

public class EndGameTask extends SwapPassTask {

    private static final String TAG = "EndGameTask";

    public EndGameTask(Context context, Uri gameUri) {
        // The moving player is always the application's current player, so this task cannot end a
        // game for another player.
        super(context, gameUri, null, ((WordsmithApplication) context.getApplicationContext())
                .getPlayerId());
    }

    @Override
    protected void doExecute() throws WordsException, IOException {
        String gameId = mGameUri.getLastPathSegment();
        try {
            PassResponse response = mClient.endGame(mMovePlayerId, gameId);
            onSaveData(mGameUri, mMovePlayerId, response);
        } catch (WordsException ex) {
            Log.e(TAG, "Cannot end game", ex);
            // Only this one client error code marks the game dirty; any other WordsException is
            // rethrown without touching the local row.
            if (ex.getClientErrorCode() == -1003) {
                WordsUtils.markGameDirty(mContentResolver, gameId);
            }
            throw ex;
        } catch (IOException e) {
            Log.e(TAG, "Cannot end game", e);
            // Mark the game dirty
            WordsUtils.markGameDirty(mContentResolver, gameId);
            throw e;
        }
        // The broadcast follows onSaveData, so it is never sent when the request or the save
        // throws.
        mContext.sendBroadcast(new Intent("com.bralerix.games.wordsmith.END_GAME_SUCCESS"));
    }

    @Override
    protected void sendEvent(PassResponse response) {
        Intent event = new Intent("com.bralerix.games.wordsmith.ENDED");
        event.putExtra("gameUri", mGameUri);
        event.putExtra("movePlayerId", mMovePlayerId);
        event.putExtra("gameOver", response.getGame().isGameOver());
        event.putExtra("turnPlayerId", response.getGame().getTurnPlayerId());
        event.putExtra("passesRemaining", response.getPassesRemaining());
        event.putExtra("moveType", response.getMoveType());
        mContext.sendBroadcast(event);
    }

    @Override
    protected void sendExceptionEvent(Throwable t) {
        Intent errorEvent = new Intent("com.bralerix.games.wordsmith.END_GAME_ERROR");
        errorEvent.putExtra("exception", t);
        mContext.sendBroadcast(errorEvent);
    }

}
