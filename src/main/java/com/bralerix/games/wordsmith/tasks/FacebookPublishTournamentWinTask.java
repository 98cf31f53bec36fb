/*
 * Posts an Open Graph win action to the current user's feed for a tournament. It quits early when
 * the resource flag turns publishing off or no access token is present, builds the tournament's
 * object URL from preferences, the app code, the tournament id and the player id, and sends one
 * blocking Graph request.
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

/**
 * Posts a "win" Open Graph action for a won tournament, as FacebookPublishGameTask posts a
 * finished game.
 */
public class FacebookPublishTournamentWinTask extends WordsmithTask {

    private static final String TAG = "FBPublishTournament";

    private final Uri mTournamentUri;

    public FacebookPublishTournamentWinTask(Context context, Uri tournamentUri) {
        super(context);
        mTournamentUri = tournamentUri;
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
        SharedPreferences prefs = mContext.getSharedPreferences(
                "com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        // The tournament id is the URI's last path segment; the base URL comes from the stored
        // object_graph_base_url setting.
        String tournamentUrl = prefs.getString("object_graph_base_url", "") + "/tournament?a="
                + mContext.getString(R.string.app_code) + "&t=" + mTournamentUri.getLastPathSegment()
                + "&p=" + mApp.getPlayerId();

        Bundle params = new Bundle();
        params.putString("tournament", tournamentUrl);
        // The action path is /me/<namespace>:win, with the tournament URL as its tournament
        // parameter; executeAndWait blocks until the response arrives.
        GraphResponse response = new GraphRequest(accessToken,
                "/me/" + mContext.getString(R.string.facebook_graph_namespace) + ":win",
                params, HttpMethod.POST).executeAndWait();
        FacebookRequestError error = response.getError();
        // A Graph error is only logged, so doExecute returns normally and the caller sees no
        // failure.
        if (error != null) {
            Log.w(TAG, "OG error: " + error);
        }
    }
}
