/*
 * Links the signed-in Facebook account to the current player. It reads the Facebook profile, sends
 * it to the game server, and switches the client to the returned player when the server hands back
 * a new auth token. It then stores the Facebook id and link time in preferences, clears the cached
 * Facebook friends and requests them again, and broadcasts success and changed events. A missing
 * token or a Graph error broadcasts FACEBOOK_LINK_ERROR and returns without throwing. Thrown
 * exceptions go to onExecuteException, which also logs out of Facebook.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.client.msg.FacebookLinkResponse;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import org.json.JSONObject;

public class FacebookLinkTask extends WordsmithTask {

    public FacebookLinkTask(Context context) {
        super(context);
    }

    @Override
    protected void doExecute() throws Exception {
        progressUpdated(R.string.facebook_link_message);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            showToast(mContext.getString(R.string.facebook_missing_access_token), Toast.LENGTH_LONG);
            Intent event = new Intent("com.bralerix.games.wordsmith.FACEBOOK_LINK_ERROR");
            mContext.sendBroadcast(event);
            return;
        }

        Bundle params = new Bundle();
        params.putString("fields", "email, picture");
        GraphRequest request = new GraphRequest(accessToken, "/me", params, HttpMethod.GET);
        GraphResponse response = request.executeAndWait();
        JSONObject me = response.getJSONObject();
        if (me.has("error")) {
            showToast(me.getJSONObject("error").getString("message"), Toast.LENGTH_LONG);
            Intent event = new Intent("com.bralerix.games.wordsmith.FACEBOOK_LINK_ERROR");
            mContext.sendBroadcast(event);
            return;
        }

        String name = me.optString("name");
        String email = me.optString("email");
        String fbId = me.optString("id");
        String pictureUrlStr = me.optString("picture");
        // The picture field only decides whether a picture exists. For example, id "42" with a
        // picture value containing "42" produces the fixed large-picture Graph URL for 42, while
        // an empty value or one without the id sends null.
        if (pictureUrlStr == null || pictureUrlStr.trim().length() <= 0
                || pictureUrlStr.indexOf(fbId) == -1) {
            pictureUrlStr = null;
        } else {
            pictureUrlStr = "http://graph.facebook.com/" + fbId + "/picture?type=large";
        }

        FacebookLinkResponse linkResponse =
                mClient.facebookLink(fbId, name, email, pictureUrlStr, mApp.getPlayerId());
        SharedPreferences.Editor editor = mContext.getSharedPreferences(
                "com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE).edit();
        String authToken = linkResponse.getAuthToken();
        if (authToken != null) {
            // The old session is logged out before the returned player's credentials are
            // installed. forceGameRefresh and onPlayerChanged are triggered only in this
            // player-switch case.
            mClient.logout();

            // Log in as the newly linked player id.
            mClient.setCredentials(linkResponse.getPlayerName(), authToken,
                    linkResponse.getPlayerId());
            editor.putBoolean("forceGameRefresh", true);
            mApp.onPlayerChanged();
        }
        editor.putString("facebookId", fbId);
        editor.putLong("lastFacebookLinked", System.currentTimeMillis());
        // commit writes synchronously, so the new facebookId is stored before the friends table is
        // cleared and refetched.
        editor.commit();
        mContentResolver.delete(WordsStore.FacebookFriends.CONTENT_URI, null, null);
        WordsmithServiceHelper.getFacebookFriends(mContext, true, null);
        mContext.sendBroadcast(new Intent("com.bralerix.games.wordsmith.FACEBOOK_LINK_SUCCESS"));
        mContext.sendBroadcast(new Intent("com.bralerix.games.wordsmith.FACEBOOK_LINK_CHANGED"));
    }

    @Override
    protected void onExecuteException(Throwable t) {
        super.onExecuteException(t);
        // Clear the Facebook session after a failed link.
        LoginManager.getInstance().logOut();
        Intent errorEvent = new Intent("com.bralerix.games.wordsmith.FACEBOOK_LINK_ERROR");
        errorEvent.putExtra("exception", t);
        mContext.sendBroadcast(errorEvent);
    }

}
