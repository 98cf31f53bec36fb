/*
 * Builds a link to a word page from the stored object_graph_base_url, the app code, the game id
 * (the game URI's last path segment), the URL-encoded word and its score. It then posts that link
 * as the word property of a play action under the app's Graph namespace. executeAndWait blocks
 * this task's thread until the reply arrives. A Graph error in the reply is only logged, so
 * onExecuteException sees only failures that are thrown.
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
 * Posts a "play" Open Graph action for a word played in a game, as FacebookPublishGameTask posts
 * a finished game.
 */
public class FacebookPublishWordTask extends WordsmithTask {

    private static final String TAG = "FBPublishWord";

    private final Uri mGameUri;
    private final String mWord;
    private final int mScore;

    public FacebookPublishWordTask(Context context, Uri gameUri, String word, int score) {
        super(context);
        mGameUri = gameUri;
        mWord = word;
        mScore = score;
    }

    @Override
    protected void doExecute() throws Exception {
        // With no signed-in Facebook session there is nothing to post under, so the task ends
        // quietly, with no error.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            Log.i(TAG, "Not facebook access token, skipping publish to feed...");
            return;
        }
        SharedPreferences prefs = mContext.getSharedPreferences(
                "com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        // With no base URL stored, the default "" leaves a relative link starting "/word?a=". For
        // example, the word "A B" with score 12 in a game whose URI ends in 42 gives
        // ".../word?a=<code>&g=42&w=A%20B&s=12".
        String wordUrl = prefs.getString("object_graph_base_url", "") + "/word?a="
                + mContext.getString(R.string.app_code) + "&g=" + mGameUri.getLastPathSegment()
                + "&w=" + Uri.encode(mWord) + "&s=" + mScore;

        Bundle params = new Bundle();
        params.putString("word", wordUrl);
        GraphResponse response = new GraphRequest(accessToken,
                "/me/" + mContext.getString(R.string.facebook_graph_namespace) + ":play",
                params, HttpMethod.POST).executeAndWait();
        FacebookRequestError error = response.getError();
        if (error != null) {
            Log.w(TAG, "OG error: " + error);
        }
    }
}
