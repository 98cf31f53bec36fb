/*
 * Resigns the player from a game through an empty-body POST and parses the reply with
 * PassResponse, whose fields include the resigned flag and the resign time remaining.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Request;

import org.json.JSONObject;

public class ResignRequest extends BaseRequest {

    private static final String RESIGN_URI = "/resign?p=%1$s&g=%2$s";

    public ResignRequest() { }

    public PassResponse execute(String playerId, String gameId) throws WordsException, IOException {
        // The player id is URL-encoded; the game id is inserted as given.
        String url = resolveUrl(String.format(RESIGN_URI, URLEncoder.encode(playerId, "UTF-8"), gameId));

        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "Resigning game: " + url);
        }

        JSONObject response = send(new Request.Builder().url(url).post(emptyBody()));
        return new PassResponse(response);
    }

}
