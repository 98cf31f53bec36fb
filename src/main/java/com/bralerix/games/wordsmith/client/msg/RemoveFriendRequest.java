/*
 * Asks the server to remove a friend through an empty-body POST with both player ids in the query,
 * and returns an empty typed reply.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

public class RemoveFriendRequest extends BaseRequest {

    private static final String REMOVE_FRIEND_URI = "/friends/remove?p=%1$s&f=%2$s";

    public RemoveFriendRequest() { }

    public RemoveFriendResponse execute(String playerId, String friendPlayerId)
            throws WordsException, IOException {

        // Neither id is URL-encoded before it is placed in the query.
        String url = resolveUrl(String.format(REMOVE_FRIEND_URI,
                playerId, friendPlayerId));

        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "Removing friend: " + url);
        }

        JSONObject response = send(new Request.Builder().url(url).post(emptyBody()));
        return new RemoveFriendResponse(response);
    }

}
