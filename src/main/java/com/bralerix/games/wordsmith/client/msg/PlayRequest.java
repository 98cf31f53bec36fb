/*
 * Sends one move to the server as a POST with an empty body, packing the placed tiles into the
 * query and wrapping the JSON reply in a PlayResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.core.PlayableMove;
import com.bralerix.games.wordsmith.core.Tile;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Request;

import org.json.JSONObject;

public class PlayRequest extends BaseRequest {

    private static final String PLAY_URI = "/play?p=%s&g=%s&m=%s";

    public PlayRequest() { }

    public PlayResponse execute(String playerId, String gameId, PlayableMove play) throws WordsException, IOException {
        // Each tile becomes a letter,row,col triple and the triples are joined by '/', with a
        // wildcard prefixed by '?'; for example A at 7,7 and a wildcard B at 7,8 give
        // A,7,7/?B,7,8.
        StringBuilder sb = new StringBuilder();

        for (Tile tile : play.getTiles()) {
            // The separator goes only between tiles, so the string never starts with one, and an
            // empty tile list gives an empty m value.
            if (sb.length() != 0) {
                sb.append('/');
            }
            if (tile.isWildcard()) {
                sb.append('?');
            }
            sb.append(tile.getLetter());
            sb.append(',');
            sb.append(tile.getRow());
            sb.append(',');
            sb.append(tile.getCol());
        }

        String url = resolveUrl(String.format(PLAY_URI, URLEncoder.encode(playerId, "UTF-8"), gameId, sb.toString()));

        if (Log.isLoggable(TAG, 3)) {
            Log.d(TAG, "Playing move: " + url);
        }

        JSONObject response = send(new Request.Builder().url(url).post(emptyBody()));
        return new PlayResponse(response);
    }

}
