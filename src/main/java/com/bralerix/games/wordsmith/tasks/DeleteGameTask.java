/*
 * Archives a game on the server for the current player, deletes its local row, and broadcasts
 * ARCHIVE_SUCCESS. A thrown failure leads to an ARCHIVE_ERROR broadcast that carries the
 * throwable.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.core.net.ProtocolConstants;

import java.io.IOException;

public class DeleteGameTask extends WordsmithTask {

    private static final String TAG = "DeleteGameTask";

    private Uri mGameUri;

    public DeleteGameTask(Context context, Uri gameUri) {
        super(context);
        mGameUri = gameUri;
    }

    @Override
    protected void doExecute() throws WordsException, IOException {
        Log.i(TAG, "Deleting gameUri=" + mGameUri);
        try {
            mClient.archive(mApp.getPlayerId(), mGameUri.getLastPathSegment());
        } catch (WordsException e) {
            // A game the server does not know is treated as already deleted, so its local row is
            // still removed. Any other server error is rethrown, which leaves the row in place and
            // sends no success broadcast.
            if (e.getServerErrorCode() == ProtocolConstants.E_NOT_FOUND) {
                Log.w(TAG, "Attempted to delete a game that didn't exist. " + mGameUri);
            } else {
                throw e;
            }
        }
        mContentResolver.delete(mGameUri, null, null);
        Intent event = new Intent("com.bralerix.games.wordsmith.ARCHIVE_SUCCESS");
        mContext.sendBroadcast(event);
    }

    @Override
    protected void onExecuteException(Throwable t) {
        super.onExecuteException(t);
        Intent event = new Intent("com.bralerix.games.wordsmith.ARCHIVE_ERROR");
        // The throwable fits into an Intent extra because every Throwable is Serializable.
        event.putExtra("exception", t);
        mContext.sendBroadcast(event);
    }

}
