/*
 * Plays mMove for mPlayerId in the game named by the URI's last path segment, then branches on the
 * reply. A plain invalid play changes nothing locally. An accepted play or a lost turn saves the
 * returned game and reports the word, score, move type, game-over flag and next player.
 * SUBMIT_MOVE_SUCCESS follows in either case. An IOException marks the local game dirty before it
 * is rethrown, and every failure reaches onExecuteException, which broadcasts SUBMIT_MOVE_ERROR.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.msg.PlayResponse;
import com.bralerix.games.wordsmith.core.PlayableMove;
import com.bralerix.games.wordsmith.persist.GameSaver;

import java.io.IOException;

/**
 * Sends a move, saves the game from the reply and broadcasts WORD_PLAYED, INVALID_WORD or
 * LOST_TURN, then SUBMIT_MOVE_SUCCESS; SUBMIT_MOVE_ERROR when it fails.
 */
public class SubmitMoveTask extends WordsmithTask {

    private static final String TAG = "SubmitMoveTask";

    private final Uri mGameUri;
    private final PlayableMove mMove;
    private final String mPlayerId;

    public SubmitMoveTask(Context context, Uri gameUri, PlayableMove move, String playerId) {
        super(context);
        mGameUri = gameUri;
        mMove = move;
        mPlayerId = playerId;
    }

    @Override
    protected void doExecute() throws WordsException, IOException {
        String gameId = mGameUri.getLastPathSegment();
        PlayResponse response;
        try {
            response = mClient.play(mPlayerId, gameId, mMove);
        } catch (IOException e) {
            Log.e(TAG, "Cannot submit move", e);
            // Only an IOException marks the game dirty; a WordsException from play passes through
            // without marking it.
            WordsUtils.markGameDirty(mContentResolver, gameId);
            // Rethrown so that run() still routes it to onExecuteException and the error
            // broadcast.
            throw e;
        }

        Intent event;
        // The third invalid play in a row comes back invalid and as a lost turn: the turn is gone.
        if (response.isInvalidPlay() && !response.isLostTurn()) {
            event = new Intent("com.bralerix.games.wordsmith.INVALID_WORD");
        } else {
            // Saved before the broadcast so that receivers reading the stored game find the new
            // state.
            GameSaver.saveGame(mContext, response.getGame(), false);
            event = new Intent(response.isLostTurn() ? "com.bralerix.games.wordsmith.LOST_TURN"
                    : "com.bralerix.games.wordsmith.WORD_PLAYED");
            event.putExtra("word", mMove.getPrimaryWord().getText());
            event.putExtra("score", response.getMoveScore());
            event.putExtra("moveType", response.getMoveType());
            event.putExtra("gameOver", response.getGame().isGameOver());
            event.putExtra("turnPlayerId", response.getGame().getTurnPlayerId());
        }
        // gameUri is the only extra that INVALID_WORD carries; the word, score and game fields are
        // set only on the other branch.
        event.putExtra("gameUri", mGameUri);
        mContext.sendBroadcast(event);
        // Sent after the outcome event, so listeners see the outcome first.
        mContext.sendBroadcast(new Intent("com.bralerix.games.wordsmith.SUBMIT_MOVE_SUCCESS"));
    }

    @Override
    protected void onExecuteException(Throwable t) {
        super.onExecuteException(t);
        Intent errorEvent = new Intent("com.bralerix.games.wordsmith.SUBMIT_MOVE_ERROR");
        errorEvent.putExtra("exception", t);
        mContext.sendBroadcast(errorEvent);
    }
}
