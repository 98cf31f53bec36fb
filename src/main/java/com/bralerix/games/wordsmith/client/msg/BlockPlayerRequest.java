/*
 * POSTs an empty body asking the server to block one player for another, and wraps the success
 * node in a BlockPlayerResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

public class BlockPlayerRequest extends BaseRequest
{
    private static final String ADD_BLOCK_URI = "/blocks/add?p=%1$s&b=%2$s";

    public BlockPlayerResponse execute(String playerId, String blockedPlayerId) throws WordsException, IOException
    {
        // playerId fills p and blockedPlayerId fills b, both unencoded; a null id becomes the text
        // null.
        String requestURI = String.format(ADD_BLOCK_URI, playerId, blockedPlayerId);
        String url = resolveUrl(requestURI);

        if (Log.isLoggable(TAG, 3))
        {
            Log.d(TAG, "Removing blocked player: " + url);
        }

        Request.Builder reqBuilder = new Request.Builder()
                .url(url)
                .post(emptyBody());

        JSONObject json = send(reqBuilder);
        return new BlockPlayerResponse(json);
    }
}
