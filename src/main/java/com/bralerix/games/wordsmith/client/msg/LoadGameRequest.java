/*
 * Loads one game for a player by POSTing to the game path with the player and game ids in the
 * query and the optional ETag in the form body, then wraps the JSON reply in a LoadGameResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class LoadGameRequest extends BaseRequest {

	private static final String LOAD_GAME_URI = "/game?p=%1$s&g=%2$s";

	public LoadGameResponse execute(String playerId, String gameId, String etag)
		throws WordsException, IOException
	{
		// The ids are inserted as given, without URL encoding, so they must already be safe in a
		// query string; e.g. p=abc and g=42 give /game?p=abc&g=42.
		String uri = String.format(LOAD_GAME_URI, playerId, gameId);
		String url = resolveUrl(uri);
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Loading game: " + url);
		}
		FormBody.Builder params = new FormBody.Builder();
		setETag(params, etag);
		
		Request.Builder req = new Request.Builder().url(url).post(params.build());

		JSONObject json = send(req);
		return new LoadGameResponse(json);
	}
}
