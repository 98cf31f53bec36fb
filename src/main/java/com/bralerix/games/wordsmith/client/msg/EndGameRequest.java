/*
 * Ends a game on the server by posting an empty body to the end-game path built from the player
 * and game ids, then wraps the JSON reply in a PassResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Request;

import org.json.JSONObject;

public class EndGameRequest extends BaseRequest {

	private static final String END_GAME_URI = "/endgame?p=%1$s&g=%2$s";
	
	public PassResponse execute(String playerId, String gameId) throws WordsException, IOException {
		// Only playerId is URL-encoded with UTF-8, so a player id of "a b" becomes "a+b"; gameId
		// is formatted in as passed.
		String url = resolveUrl(String.format(END_GAME_URI, URLEncoder.encode(playerId, "UTF-8"), gameId));
		
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Ending game: " + url);
		}
		
		JSONObject response = send(new Request.Builder().url(url).post(emptyBody()));
		return new PassResponse(response);
	}

}
