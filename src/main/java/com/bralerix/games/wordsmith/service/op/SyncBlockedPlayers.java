/*
 * Keeps the local blocked-players table in step with the server, at most once an hour unless
 * forced. First, sendUpdates pushes each row pending or in flight as a block or unblock, updating
 * its state before and after each call. Then, if the base class allows the run, onExecute fetches
 * the server list with the stored etag. On a change, it replaces the table, saves the new etag and
 * requests profile syncs for the listed players. A failure in the push step propagates, so the
 * fetch does not run.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bralerix.games.wordsmith.client.NotModifiedException;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.msg.GetBlockedPlayersResponse;
import com.bralerix.games.wordsmith.persist.BlockedPlayersSaver;
import com.bralerix.games.wordsmith.provider.blockedplayers.BlockedPlayersContentValues;
import com.bralerix.games.wordsmith.provider.blockedplayers.BlockedPlayersCursor;
import com.bralerix.games.wordsmith.provider.blockedplayers.BlockedPlayersSelection;
import com.bralerix.games.wordsmith.service.WordsmithApi;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.io.IOException;

/**
 * Syncs blocked players
 * 
 */
public class SyncBlockedPlayers extends BaseSyncOp {

    private boolean mMarkAsRead;

    public SyncBlockedPlayers(Context context, Bundle params) {
        // HOUR sets the minimum gap between fetches that are not refreshes.
        super(context, params, HOUR);
    }

    @Override
    protected boolean onBeforeExecute() throws IOException, WordsException {
        // sendUpdates returns false on every path that completes, so this step never forces a
        // fetch; the run still depends on isSyncReady.
        return sendUpdates();
    }

    @Override
    protected Bundle onExecute() throws IOException, WordsException {

        // A stored etag lets the server report no change; a full sync clears it so the server
        // sends the whole list.
        String etags = mPrefs.getString("blocked_players_etag", null);
        if (mFullSync) {
            etags = null;
        }

        Log.i(TAG, "Syncing BlockedPlayers... etags=" + etags);

        try {
            GetBlockedPlayersResponse response = mClient.getBlockedPlayers(mApp.getPlayerId(), etags);

            // A null list leaves the table and the stored etag unchanged.
            if (response.getBlockedPlayerIds() != null) {
                BlockedPlayersSaver.replaceBlockedPlayers(mContentResolver, response.getBlockedPlayerIds());
                // The etag is saved only after the replace succeeds, so a failed replace keeps the
                // old etag and the next run fetches again.
                mPrefs.edit().putString("blocked_players_etag", response.getEtag()).commit();
                
                // An empty list still clears the table, but no profile sync is requested.
                if (!response.getBlockedPlayerIds().isEmpty()) {                    
                    WordsmithServiceHelper.syncPlayerProfiles(mContext, response.getBlockedPlayerIds(), true, false, null);
                }
            }

        } catch (NotModifiedException e) {
            // On this path the local table and the stored etag are left as they are.
            Log.i(TAG, "Blocked players were not modified.");

        }

        return null;
    }

    private boolean sendUpdates() throws WordsException, IOException {
        boolean error = false;

        String playerId = mApp.getPlayerId();

        // Rows in the pending-add, posting, pending-delete and deleting states are selected. Rows
        // left posting or deleting by an interrupted call are included, so they are retried.
        BlockedPlayersSelection where = new BlockedPlayersSelection().serviceState(WordsmithApi.SERVICE_STATE_INSERTED, WordsmithApi.SERVICE_STATE_POSTING, WordsmithApi.SERVICE_STATE_DELETED, WordsmithApi.SERVICE_STATE_DELETING);

        BlockedPlayersCursor cursor = where.query(mContentResolver);

        try {
            if (cursor.moveToFirst()) {
                do {
                    String blockedPlayerId = cursor.getBlockedPlayerId();
                    // States other than the four selected above match no case and are skipped.
                    switch (cursor.getServiceState()) {
                        // pending or posting add
                        case WordsmithApi.SERVICE_STATE_INSERTED:
                        case WordsmithApi.SERVICE_STATE_POSTING: {
                            // The boolean result is ignored. If the call throws, the loop stops,
                            // the cursor is closed in finally, and the remaining rows wait for the
                            // next run.
                            blockPlayer(playerId, blockedPlayerId);
                        } break;

                        // pending or posting delete
                        case WordsmithApi.SERVICE_STATE_DELETED:
                        case WordsmithApi.SERVICE_STATE_DELETING: {
                            unblockPlayer(playerId, blockedPlayerId);
                        } break;
                    }
                    
                } while (cursor.moveToNext());
            }

        } finally {
            cursor.close();
        }

        return error;
    }

    /**
     * Returns true on success; every failure sets the row back to pending add and rethrows.
     */
    private boolean blockPlayer(String playerId, String blockedPlayerId) throws WordsException, IOException {
        Log.i(TAG, "Adding blocked player " + blockedPlayerId);

        final BlockedPlayersSelection where = new BlockedPlayersSelection().blockedPlayerId(blockedPlayerId);

        try {
            // The row is marked as posting before the call, so a crash leaves it in a state
            // this selection picks up again.
            new BlockedPlayersContentValues().putServiceState(WordsmithApi.SERVICE_STATE_POSTING).update(
                    mContentResolver, where);

            mClient.blockPlayer(playerId, blockedPlayerId);

            // Ready marks the row as in step with the server.
            new BlockedPlayersContentValues().putServiceState(WordsmithApi.SERVICE_STATE_READY).update(mContentResolver, where);
            
            return true;

        } catch (WordsException e) {
            // The server error code is kept when present; otherwise the client code is stored. The
            // row returns to pending add.
            int code = e.hasServerError() ? e.getServerErrorCode() : e.getClientErrorCode();
            new BlockedPlayersContentValues().putServiceState(WordsmithApi.SERVICE_STATE_INSERTED)
                    .putServiceResponseCode(code).update(mContentResolver, where);
            throw e;

        } catch (IOException e) {
            // -1003: network error
            new BlockedPlayersContentValues()
                .putServiceState(WordsmithApi.SERVICE_STATE_INSERTED)
                    .putServiceResponseCode(-1003)
                        .update(mContentResolver, where);
            throw e;
        }
    }

    /**
     * Returns true on success; every failure sets the row back to pending delete and rethrows.
     */
    private boolean unblockPlayer(String playerId, String blockedPlayerId) throws WordsException, IOException {
        Log.i(TAG, "Removing blocked player " + blockedPlayerId);

        final BlockedPlayersSelection where = new BlockedPlayersSelection().blockedPlayerId(blockedPlayerId);

        try {
            // Deleting is set before the call, so a crash leaves a state that sendUpdates picks up
            // again.
            new BlockedPlayersContentValues().putServiceState(WordsmithApi.SERVICE_STATE_DELETING).update(
                    mContentResolver, where);

            // Only after the server accepts the unblock is the local row deleted outright.
            mClient.unblockPlayer(playerId, blockedPlayerId);
            
            where.delete(mContentResolver);
            return true;

        } catch (WordsException e) {
            // For example, with no server error the client error code is stored instead.
            int code = e.hasServerError() ? e.getServerErrorCode() : e.getClientErrorCode();
            // A failed unblock returns the row to pending delete with the error code, and the
            // exception is rethrown.
            new BlockedPlayersContentValues().putServiceState(WordsmithApi.SERVICE_STATE_DELETED)
                    .putServiceResponseCode(code).update(mContentResolver, where);
            throw e;

        } catch (IOException e) {
            // -1003: network error
            new BlockedPlayersContentValues()
                    .putServiceState(WordsmithApi.SERVICE_STATE_DELETED)
                    .putServiceResponseCode(-1003)
                    .update(mContentResolver, where);
            // The row is now pending delete with code -1003, so the next sendUpdates retries the
            // unblock.
            throw e;
        }
    }
}
