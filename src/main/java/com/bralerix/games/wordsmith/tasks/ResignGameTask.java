package com.bralerix.games.wordsmith.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.msg.PassResponse;

import java.io.IOException;

/**
 * Resigns the current player from a game through the SwapPass flow, then broadcasts RESIGNED and
 * RESIGN_GAME_SUCCESS, or RESIGN_GAME_ERROR.
 */
public class ResignGameTask extends SwapPassTask {

    private static final String TAG = "ResignGameTask";

    public ResignGameTask(Context context, Uri gameUri) {
        super(context, gameUri, null, ((WordsmithApplication) context.getApplicationContext())
                .getPlayerId());
    }

    @Override
    protected void doExecute() throws WordsException, IOException {
        try {
            PassResponse response = mClient.resign(mMovePlayerId, mGameUri.getLastPathSegment());
            onSaveData(mGameUri, mMovePlayerId, response);
        } catch (WordsException | IOException e) {
            Log.e(TAG, "Cannot resign game", e);
            throw e;
        }
        mContext.sendBroadcast(new Intent("com.bralerix.games.wordsmith.RESIGN_GAME_SUCCESS"));
    }

    @Override
    protected void sendEvent(PassResponse response) {
        Intent event = new Intent("com.bralerix.games.wordsmith.RESIGNED");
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
        Intent errorEvent = new Intent("com.bralerix.games.wordsmith.RESIGN_GAME_ERROR");
        errorEvent.putExtra("exception", t);
        mContext.sendBroadcast(errorEvent);
    }
}
