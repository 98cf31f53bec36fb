/*
 * Keeps the player's friend list in step with the server in two phases. sendUpdates, run as
 * onBeforeExecute, pushes pending local changes: a friend row in a pending or in-progress add
 * state is posted with addFriend, and one in a pending or in-progress removal state is sent with
 * removeFriend. onExecute downloads the friend ids with the stored ETag, replaces the local list,
 * saves the new ETag and requests a profile sync for those friends. A NotModifiedException ends
 * the fetch with no changes.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;

import com.bralerix.games.wordsmith.client.NotModifiedException;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.msg.GetFriendsResponse;
import com.bralerix.games.wordsmith.persist.FriendsSaver;
import com.bralerix.games.wordsmith.provider.friends.FriendsContentValues;
import com.bralerix.games.wordsmith.provider.friends.FriendsCursor;
import com.bralerix.games.wordsmith.provider.friends.FriendsSelection;
import com.bralerix.games.wordsmith.service.WordsmithApi;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.io.IOException;

public class SyncFriends extends BaseSyncOp {
    private boolean mMarkAsRead;

    public SyncFriends(Context context, Bundle data) {
        super(context, data, DateUtils.HOUR_IN_MILLIS);
    }

    @Override
    protected boolean onBeforeExecute() throws IOException, WordsException {
        return sendUpdates();
    }

    @Override
    protected Bundle onExecute() throws IOException, WordsException {
        String etag = mPrefs.getString("friends_etag", null);
        // A full sync sends no ETag.
        if (mFullSync) etag = null;
        Log.i(TAG, "Syncing friends... etags="+etag);
        try {
            final GetFriendsResponse response = mClient.getFriends(mApp.getPlayerId(), etag);
            // A null id list leaves the stored friends and ETag unchanged. An empty list still
            // goes to replaceFriends and stores the new ETag, but requests no profile sync.
            if (response.getFriendIds() != null) {
                FriendsSaver.replaceFriends(mContentResolver, response.getFriendIds());
                mPrefs.edit().putString("friends_etag", response.getEtag()).commit();
                if (!response.getFriendIds().isEmpty()) {
                    WordsmithServiceHelper.syncPlayerProfiles(mContext, response.getFriendIds(), true, false, null);
                }
            }
        }
        catch (NotModifiedException e) {
            Log.i(TAG, "Friends were not modified.");
        }
        return null;
    }

    private boolean sendUpdates() throws WordsException, IOException {
        final String currentPlayerId = mApp.getPlayerId();
        // Only rows in these four pending or in-progress states are selected; rows in any other
        // state are not touched.
        final FriendsCursor friendsCursor = new FriendsSelection()
                .serviceState(WordsmithApi.SERVICE_STATE_INSERTED,
                        WordsmithApi.SERVICE_STATE_POSTING,
                        WordsmithApi.SERVICE_STATE_DELETED,
                        WordsmithApi.SERVICE_STATE_DELETING)
                .query(mContentResolver);

        try {
            // With no pending rows, it returns without calling the server.
            if (!friendsCursor.moveToFirst()) return false;
            do {
                String friendId = friendsCursor.getFriendPlayerId();
                int status = friendsCursor.getServiceState();
                switch (status) {
                // add pending / add in progress
                case WordsmithApi.SERVICE_STATE_INSERTED:
                case WordsmithApi.SERVICE_STATE_POSTING:
                    // An exception from addFriend or removeFriend propagates out of the loop and
                    // leaves the later rows for another run; finally still closes the cursor.
                    addFriend(currentPlayerId, friendId);
                    break;
                // delete in progress / delete pending
                case WordsmithApi.SERVICE_STATE_DELETING:
                case WordsmithApi.SERVICE_STATE_DELETED:
                    removeFriend(currentPlayerId, friendId);
                    break;
                }
            }
            while (friendsCursor.moveToNext());
        }
        finally {
            friendsCursor.close();
        }
        return false;
    }

    private boolean addFriend(String playerId, String friendPlayerId) throws WordsException, IOException {
        Log.i(TAG, "Adding friend "+friendPlayerId);
        final FriendsSelection selection = new FriendsSelection()
                .friendPlayerId(friendPlayerId);

        try {
            // The row is marked POSTING before the call, so an interrupted request shows as in
            // progress, and READY only after the server accepts it.
            new FriendsContentValues()
                .putServiceState(WordsmithApi.SERVICE_STATE_POSTING)
                .update(mContentResolver, selection);

            mClient.addFriend(playerId, friendPlayerId);
            new FriendsContentValues()
                .putServiceState(WordsmithApi.SERVICE_STATE_READY)
                .update(mContentResolver, selection);

            return true;
        }
        catch (WordsException e) {
            // On failure the row goes back to INSERTED with the server's error code, or the
            // client's code when there is no server error, so the next sync retries it; the
            // exception is rethrown.
            int code = e.hasServerError() ? e.getServerErrorCode() : e.getClientErrorCode();
            new FriendsContentValues()
                .putServiceState(WordsmithApi.SERVICE_STATE_INSERTED)
                .putServiceResponseCode(code)
                .update(mContentResolver, selection);
            throw e;
        }
        catch (IOException e) {
            // I/O failures record the fixed code -1003 instead.
            new FriendsContentValues()
                .putServiceState(WordsmithApi.SERVICE_STATE_INSERTED)
                .putServiceResponseCode(-1003)
                .update(mContentResolver, selection);
            throw e;
        }
    }

    private boolean removeFriend(String playerId, String friendPlayerId) throws WordsException, IOException {
        Log.i(TAG, "Removing friend "+friendPlayerId);
        final FriendsSelection selection = new FriendsSelection()
                .friendPlayerId(friendPlayerId);

        try {
            // The row stays DELETING during the call and is deleted locally only after the server
            // call returns without error.
            new FriendsContentValues()
                .putServiceState(WordsmithApi.SERVICE_STATE_DELETING)
                .update(mContentResolver, selection);

            mClient.removeFriend(playerId, friendPlayerId);
            selection.delete(mContentResolver);
            return true;
        }
        catch (WordsException e) {
            // A failure puts the row back to DELETED with the error code and rethrows, so the
            // removal is retried on a later sync.
            int code = e.hasServerError() ? e.getServerErrorCode() : e.getClientErrorCode();
            new FriendsContentValues()
                .putServiceState(WordsmithApi.SERVICE_STATE_DELETED)
                .putServiceResponseCode(code)
                .update(mContentResolver, selection);
            throw e;
        }
        catch (IOException e) {
            new FriendsContentValues()
                .putServiceState(WordsmithApi.SERVICE_STATE_DELETED)
                .putServiceResponseCode(-1003)
                .update(mContentResolver, selection);
            throw e;
        }
    }

}
