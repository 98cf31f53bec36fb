/*
 * POSTs an empty body asking the server to add a friend for a player, and wraps the success node
 * returned by BaseRequest.send in an AddFriendResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

public class AddFriendRequest extends BaseRequest
{
    private static final String ADD_FRIEND_URI = "/friends/add?p=%1$s&f=%2$s";

    public AddFriendResponse execute(String playerId, String friend) throws WordsException, IOException
    {
        // The positional %1$s and %2$s put playerId into p and friend into f. Neither value is
        // URL-encoded, and a null id becomes the text null.
        String requestURI = String.format(ADD_FRIEND_URI, playerId, friend);
        String url = resolveUrl(requestURI);

        if (Log.isLoggable(TAG, 3))
        {
            Log.d(TAG, "Adding friend: " + url);
        }

        Request.Builder reqBuilder = new Request.Builder()
                .url(url)
                .post(emptyBody());

        JSONObject json = send(reqBuilder);
        return new AddFriendResponse(json);
    }
}
