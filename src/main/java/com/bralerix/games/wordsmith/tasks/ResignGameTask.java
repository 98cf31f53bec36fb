/*
 * Reuses SwapPassTask's saving and event building but replaces the request with a resign call for
 * the application's current player. onSaveData saves the returned game and, through the overridden
 * sendEvent, broadcasts RESIGNED with the same extras a pass carries. RESIGN_GAME_SUCCESS follows.
 * Failures go through the inherited onExecuteException to the overridden sendExceptionEvent.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.msg.PassResponse;

import java.io.IOException;

/**
 * Resigns the current player from a game through the SwapPass flow, then broadcasts RESIGNED and
 * RESIGN_GAME_SUCCESS, or RESIGN_GAME_ERROR.
 */
public class ResignGameTask extends SwapPassTask {

    public ResignGameTask(Context context, Uri gameUri) {
        // Swap tiles are null, as for a pass, and the mover is always the player the application
        // holds.
        super(context, gameUri, null, ((WordsmithApplication) context.getApplicationContext())
                .getPlayerId());
    }

    @Override
    protected void doExecute() throws WordsException, IOException {
        // An IOException here does not mark the game dirty as SwapPassTask does; it goes straight
        // to the error event.
        PassResponse response = mClient.resign(mMovePlayerId, mGameUri.getLastPathSegment());
        onSaveData(mGameUri, mMovePlayerId, response);
        mContext.sendBroadcast(new Intent("com.bralerix.games.wordsmith.RESIGN_GAME_SUCCESS"));
    }

    @Override
    protected void sendEvent(PassResponse response) {
        mContext.sendBroadcast(createEvent("com.bralerix.games.wordsmith.RESIGNED", response));
    }

    @Override
    protected void sendExceptionEvent(Throwable t) {
        sendExceptionEvent("com.bralerix.games.wordsmith.RESIGN_GAME_ERROR", t);
    }
}
