/*
 * POSTs an empty body asking the server to archive one game for a player, and wraps the success
 * node returned by BaseRequest.send in an ArchiveResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

public class ArchiveRequest extends BaseRequest
{
    private static final String ARCHIVE_URI = "/archive?p=%1$s&g=%2$s";

    public ArchiveResponse execute(String playerId, String gameId) throws WordsException, IOException
    {
        // playerId fills p and gameId fills g, both unencoded. BaseRequest.send then adds the
        // identity headers and throws on any non-2xx status or missing success node.
        String requestURI = String.format(ARCHIVE_URI, playerId, gameId);
        String url = resolveUrl(requestURI);

        if (Log.isLoggable(TAG, 3))
        {
            Log.d(TAG, "Sending archive: " + url);
        }

        Request.Builder reqBuilder = new Request.Builder()
                .url(url)
                .post(emptyBody());

        JSONObject json = send(reqBuilder);
        return new ArchiveResponse(json);
    }
}
