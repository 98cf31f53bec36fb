/*
 * Posts a chat message either to a game or to a tournament. A non-null gameId selects the game URI
 * and wins over tournamentId; otherwise tournamentId selects the tournament URI. The message is
 * URL-encoded into m, and the success node becomes a ChatResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Request;

import org.json.JSONObject;

public class ChatRequest extends BaseRequest
{
    private static final String CHAT_GAME_URI = "/chat?p=%s&g=%s&m=%s";
    private static final String CHAT_TOURNAMENT_URI = "/chat?p=%s&t=%s&m=%s";

    public ChatResponse execute(String playerId,
        String gameId,
        String tournamentId,
        String message
        ) throws WordsException, IOException
    {
        String url = null;

        if (gameId != null)
        {
            // Only the message is encoded: hi there! becomes hi+there%21. playerId and the game or
            // tournament id are inserted raw.
            url = resolveUrl(String.format(CHAT_GAME_URI, playerId, gameId, URLEncoder.encode(WordsUtils.notNull(message),
                    "UTF-8")));
        }
        else if (tournamentId != null)
        {
            url = resolveUrl(String.format(CHAT_TOURNAMENT_URI, playerId, tournamentId, URLEncoder.encode(WordsUtils.notNull(message),
                    "UTF-8")));
        }

        if (Log.isLoggable(TAG, 3))
        {
            Log.d(TAG, "Sending chat: " + url);
        }

        Request.Builder reqBuilder = new Request.Builder()
                .url(url)
                .post(emptyBody());

        JSONObject json = send(reqBuilder);
        return new ChatResponse(json);
    }
}
