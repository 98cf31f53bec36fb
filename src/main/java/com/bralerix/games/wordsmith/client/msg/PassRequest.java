/*
 * Passes the player's turn in a game. It POSTs an empty body to the pass path, with the player,
 * game and a state token in the query, and wraps the reply in PassResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Request;

import org.json.JSONObject;

public class PassRequest extends BaseRequest {

	private static final String PASS_URI = "/pass?p=%1$s&g=%2$s&s=%3$s";

	public PassResponse execute(String playerId, String gameId, String stateToken)
		throws WordsException, IOException
	{
		// Only playerId is URL-encoded; gameId goes in as given, and stateToken passes through
		// notNull first.
		String uri = String.format(PASS_URI,
			URLEncoder.encode(playerId, "UTF-8"),
			gameId,
			WordsUtils.notNull(stateToken));
		String url = resolveUrl(uri);
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Passing move: " + url);
		}
		
		Request.Builder req = new Request.Builder().url(url).post(emptyBody());
		JSONObject json = send(req);
		return new PassResponse(json);
	}
}
