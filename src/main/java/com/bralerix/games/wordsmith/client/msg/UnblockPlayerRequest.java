/*
 * Asks the server to unblock a player through an empty-body POST with both ids in the query, and
 * returns an empty typed reply.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

public class UnblockPlayerRequest extends BaseRequest {

    private static final String REMOVE_BLOCK_URI = "/blocks/remove?p=%1$s&b=%2$s";

    public UnblockPlayerRequest() { }

    public UnblockPlayerResponse execute(String playerId, String blockedPlayerId) throws WordsException, IOException {
        // Neither id is URL-encoded before it goes into the query.
        String url = resolveUrl(String.format(REMOVE_BLOCK_URI, playerId, blockedPlayerId));

        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "Removing blocked player: " + url);
        }

        JSONObject response = send(new Request.Builder().url(url).post(emptyBody()));
        return new UnblockPlayerResponse(response);
    }

}
