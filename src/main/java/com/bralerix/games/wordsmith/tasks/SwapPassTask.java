/*
 * Sends a pass for mMovePlayerId, where mSwapTiles names tiles to swap or is null for a plain
 * pass, and hands the reply to onSaveData, which saves the game and calls sendEvent. Subclasses
 * change the request, the event action or the error action through these protected hooks and reuse
 * createEvent for the extras. An IOException anywhere in the try marks the game dirty and is
 * rethrown. Every failure reaches onExecuteException and its sendExceptionEvent.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.msg.PassResponse;
import com.bralerix.games.wordsmith.persist.GameSaver;

import java.io.IOException;

/**
 * Passes the turn, or swaps the given tiles when swapTiles is not null, saves the game from the
 * reply and broadcasts PASSED or SWAPPED_TILES, then SWAP_PASS_SUCCESS or SWAP_PASS_ERROR.
 */
public class SwapPassTask extends WordsmithTask {

    private static final String TAG = "SwapPassTask";

    protected final Uri mGameUri;
    protected final String mSwapTiles;
    /**
     * The player whose move this is; it is sent to the server and carried back in each event as
     * movePlayerId.
     */
    protected final String mMovePlayerId;

    public SwapPassTask(Context context, Uri gameUri, String swapTiles, String movePlayerId) {
        super(context);
        mGameUri = gameUri;
        mSwapTiles = swapTiles;
        mMovePlayerId = movePlayerId;
    }

    @Override
    protected void doExecute() throws WordsException, IOException {
        String gameId = mGameUri.getLastPathSegment();
        try {
            PassResponse response = mClient.pass(mMovePlayerId, gameId, mSwapTiles);
            // onSaveData sits inside the try, so its event goes out before SWAP_PASS_SUCCESS, and
            // both are sent only when the request succeeds.
            onSaveData(mGameUri, mMovePlayerId, response);
        } catch (IOException e) {
            Log.e(TAG, "Cannot pass", e);
            WordsUtils.markGameDirty(mContentResolver, gameId);
            throw e;
        }
        mContext.sendBroadcast(new Intent("com.bralerix.games.wordsmith.SWAP_PASS_SUCCESS"));
    }

    protected void onSaveData(Uri gameUri, String movePlayerId, PassResponse response) {
        // Saves before broadcasting, so receivers of the pass event read the updated game.
        GameSaver.saveGame(mContext, response.getGame(), false);
        sendEvent(response);
    }

    protected void sendEvent(PassResponse response) {
        // The action depends only on mSwapTiles: null gives PASSED, and any non-null value gives
        // SWAPPED_TILES.
        mContext.sendBroadcast(createEvent(mSwapTiles == null ? "com.bralerix.games.wordsmith.PASSED"
                : "com.bralerix.games.wordsmith.SWAPPED_TILES", response));
    }

    /** The event with the extras BoardFragment's pass, swap and resign receivers read. */
    protected Intent createEvent(String action, PassResponse response) {
        Intent event = new Intent(action);
        event.putExtra("gameUri", mGameUri);
        event.putExtra("movePlayerId", mMovePlayerId);
        // These values come from the reply's game, so the event shows the state after the move.
        event.putExtra("gameOver", response.getGame().isGameOver());
        event.putExtra("turnPlayerId", response.getGame().getTurnPlayerId());
        event.putExtra("passesRemaining", response.getPassesRemaining());
        event.putExtra("moveType", response.getMoveType());
        return event;
    }

    @Override
    protected void onExecuteException(Throwable t) {
        super.onExecuteException(t);
        sendExceptionEvent(t);
    }

    protected void sendExceptionEvent(Throwable t) {
        sendExceptionEvent("com.bralerix.games.wordsmith.SWAP_PASS_ERROR", t);
    }

    /**
     * Both error paths build the same intent and differ only in the action; the Throwable is
     * carried as a Serializable extra.
     */
    protected void sendExceptionEvent(String action, Throwable t) {
        Intent errorEvent = new Intent(action);
        errorEvent.putExtra("exception", t);
        mContext.sendBroadcast(errorEvent);
    }
}
