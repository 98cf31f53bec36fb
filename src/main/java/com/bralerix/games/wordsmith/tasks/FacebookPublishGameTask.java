/*
 * Posts a finish action for a game to the player's Facebook Open Graph namespace, but only when a
 * boolean resource enables publishing and a current access token exists. Both checks return
 * quietly when they fail. The game URL joins a base URL from preferences with the app code, game
 * id and player id as query parameters. A Graph error is only logged, and the task does not throw
 * because of it.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.bralerix.games.wordsmith.R;

public class FacebookPublishGameTask extends WordsmithTask {

    private static final String TAG = "FBPublishGame";

    private String mNamespace;
    private Uri mGameUri;

    public FacebookPublishGameTask(Context context, Uri gameUri) {
        super(context);
        mNamespace = context.getResources().getString(R.string.facebook_graph_namespace);
        mGameUri = gameUri;
    }

    @Override
    protected void doExecute() throws Exception {
        if (!mContext.getResources().getBoolean(R.bool.facebook_publish_actions_enabled)) {
            Log.d(TAG, "Facebook publish actions are disabled.");
            return;
        }
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            Log.i(TAG, "Not facebook access token, skipping publish to feed...");
            return;
        }
        Log.i(TAG, "Publishing game id=" + mGameUri.getLastPathSegment());

        SharedPreferences prefs = mContext.getSharedPreferences(
                "com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        String imageUrl = prefs.getString("object_graph_base_url", "");

        // For example, with base B, app code A, game 7 and player P, the URL is
        // B/game?a=A&g=7&p=P.
        String gameUrl = imageUrl + "/game?a=" + mContext.getString(R.string.app_code) +
                "&g=" + mGameUri.getLastPathSegment() + "&p=" + mApp.getPlayerId();

        Bundle params = new Bundle();
        params.putString("match", gameUrl);
        // The graph path is /me/ followed by the namespace from resources and the finish action
        // name.
        GraphRequest request = new GraphRequest(
                accessToken,
                "/me/" + mNamespace + ":finish",
                params,
                HttpMethod.POST);
        GraphResponse response = request.executeAndWait();

        FacebookRequestError error = response.getError();
        if (error != null) {
            Log.w(TAG, "OG error: " + error);
        }
    }

}
