/*
 * Rebuilds the local Facebook friends table from the current user's Graph API friend list. The
 * stored rows are first loaded into a map of Facebook id to player id. syncGraphFriends then walks
 * every page of /me/friends, asks the game server for the player ids it lacks, and queues an
 * update for each stored friend or an insert for each new one, applying the batch after each page.
 * Each friend seen is removed from the map, so the ids still left at the end are deleted. Facebook
 * and batch-apply failures are logged and end the sync.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.format.DateUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.model.PlayerInfo;
import com.bralerix.games.wordsmith.client.msg.GetFacebookPlayersResponse;
import com.bralerix.games.wordsmith.model.FacebookFriendModel;
import com.bralerix.games.wordsmith.provider.WordsStore.FacebookFriends;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncFacebookFriends extends BaseSyncOp {

    public SyncFacebookFriends(Context context, Bundle data) {
        super (context, data, DateUtils.DAY_IN_MILLIS);
    }

    @Override
    protected Bundle onExecute() {
        syncFacebookFriends();
        return null;
    }

    protected void syncFacebookFriends() {
        Log.i(TAG, "Syncing facebook friends.");
        final Map<String, String> currentFriends = new HashMap<String, String>();
        final Cursor friendsCursor = mContentResolver.query(FacebookFriends.CONTENT_URI,
                new String[] {
                    "facebook_id",
                    "player_id"
                },
                null, null,  null);
        try  {
            final FacebookFriendModel friends = new FacebookFriendModel (friendsCursor);
            if (friends.moveToFirst()) {
                do {
                    // A stored row with no player id maps to null, which makes getPlayerIdMappings
                    // look that friend up on the server again.
                    currentFriends.put(friends.getFacebookId(), friends.getPlayerId());
                }
                while (friends.moveToNext());
            }
        }
        finally {
            friendsCursor.close();
        }

        final AccessToken token = AccessToken.getCurrentAccessToken();
        final String path = "/me/friends";

        // A single model is reused for every queued operation and is reset before each friend or
        // deletion is filled in.
        final FacebookFriendModel friendModel = new FacebookFriendModel ();
        try {
            int totalFriends = 0;
            // The count includes every entry in every data array, even entries that are not JSON
            // objects and so were skipped.
            totalFriends += syncGraphFriends (token, path, friendModel, currentFriends);
            // Whatever is left was not returned by Facebook any more
            for (String oldFriendId : currentFriends.keySet()) {
                // Each leftover id is queued as a delete on its own URI, and all the deletes are
                // applied together in one batch.
                friendModel.reset();
                friendModel.batchDelete(Uri.withAppendedPath(FacebookFriends.CONTENT_URI, oldFriendId));
            }
            friendModel.applyBatch("com.bralerix.games.wordsmith.free.provider.legacy", mContentResolver);
            Log.i(TAG, "Synced "+totalFriends+" friends.");
        }
        catch (FacebookException e) {
            Log.i(TAG, "Cannot sync friends from Facebook.", e);
        } catch (RemoteException e) {
            Log.i(TAG, "Cannot save data.", e);
        } catch (OperationApplicationException e) {
            Log.i(TAG, "Cannot save data.", e);
        }
    }

    private int syncGraphFriends (AccessToken token, String path,  FacebookFriendModel friendModel,
            Map<String, String> currentFriends
            ) throws OperationApplicationException, FacebookException, RemoteException {
        int totalFriends = 0;
        GraphRequest request = new GraphRequest(token, path, null, HttpMethod.GET);
        // Pages are fetched synchronously until getRequestForPagedResults returns null, which
        // happens when there is no next page.
        while (request != null) {
            GraphResponse response = request.executeAndWait();
            JSONObject fbResponse = response.getJSONObject();
            // A page without a data array saves nothing, but paging still continues.
            JSONArray fbFriends = fbResponse.optJSONArray("data");
            if (fbFriends != null) {
                // Player ids are resolved per page; a null result means the server lookup failed.
                FacebookPlayers players = getPlayerIdMappings(fbFriends, currentFriends);
                int len = fbFriends.length();
                for (int i = 0; i < len; i++) {
                    friendModel.reset();
                    JSONObject fb = fbFriends.optJSONObject(i);
                    if (fb != null) {
                        String fbId = fb.optString("id");
                        friendModel.setDisplayName(fb.optString("name"));
                        friendModel.setFacebookId(fbId);
                        if (players != null) {
                            friendModel.setPlayerId(players.playerMap.get(fbId));
                            friendModel.setReferralReward(players.referralRewardedFacebookIds != null
                                    && players.referralRewardedFacebookIds.contains(fbId));
                        }
                        else {
                            // When the lookup failed, no player id is set and the referral reward
                            // flag is set to true.
                            friendModel.setReferralReward(true);
                        }
                        // Stored friends are updated in place and removed from currentFriends so
                        // they survive the deletion pass; unknown ones are inserted.
                        if (currentFriends.containsKey(fbId)) {
                            friendModel.batchUpdate(Uri.withAppendedPath(FacebookFriends.CONTENT_URI, friendModel.getFacebookId()));
                            currentFriends.remove(fbId);
                        }
                        else {
                            friendModel.batchInsert(FacebookFriends.CONTENT_URI);
                        }
                    }
                }
                totalFriends += fbFriends.length();
                // Each page's batch is applied before the next page is fetched, so pages already
                // processed stay saved if a later request fails.
                friendModel.applyBatch("com.bralerix.games.wordsmith.free.provider.legacy", mContentResolver);
            }
            request = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
        }
        return totalFriends;
    }

    /**
     * Result of getPlayerIdMappings: Facebook id to player id, plus the Facebook ids the server
     * reports as referral-rewarded.
     */
    private static class FacebookPlayers {
        public Map<String, String> playerMap;
        public Set<String> referralRewardedFacebookIds;
    }

    /**
     * Splits a page's friends into those with a known stored player id, copied straight into
     * playerMap, and those needing a lookup; only the second group is sent to getFacebookPlayers,
     * and each player returned also has its name updated locally. If no lookup is needed,
     * referralRewardedFacebookIds stays null and the caller marks every friend on the page as not
     * rewarded. A server or I/O error returns null, so the caller sets no player ids for that
     * page.
     */
    private FacebookPlayers getPlayerIdMappings(JSONArray fbFriends, Map<String, String> currentFriends) {
        final FacebookPlayers ret = new FacebookPlayers();
        ret.playerMap = new HashMap<String, String>();
        final List<String> facebookIds = new ArrayList<String> (fbFriends.length());
        int len = fbFriends.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject fb = fbFriends.getJSONObject(i);
                String fbId = fb.optString("id");
                String playerId = currentFriends.get(fbId);
                if (playerId == null) {
                    facebookIds.add(fbId);
                }
                else {
                    ret.playerMap.put(fbId, playerId);
                }
            }
            catch (JSONException e) {
                Log.i(TAG, "Error reading friends json.", e);
            }
        }

        if (!facebookIds.isEmpty()) {
            try {
                GetFacebookPlayersResponse response = mClient.getFacebookPlayers(mApp.getPlayerId(), facebookIds);
                for (PlayerInfo player : response.getPlayers()) {
                    WordsUtils.updatePlayerName(mContentResolver, player.getPlayerId(), player.getPlayerName());
                    ret.playerMap.put(player.getFacebookId(), player.getPlayerId());
                }
                ret.referralRewardedFacebookIds = response.getReferralRewardedFacebookIds();
            }
            catch (WordsException e) {
                Log.i(TAG, "Cannot find players for facebook accounts.", e);
                return null;
            }
            catch (IOException e) {
                Log.i(TAG, "Cannot find players for facebook accounts.", e);
                return null;
            }
        }
        return ret;
    }

}
