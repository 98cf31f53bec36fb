/*
 * Fetches the ids of players blocked by one player. It posts a form built by setETag from the
 * given etag and parses the reply into a GetBlockedPlayersResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class GetBlockedPlayersRequest extends BaseRequest {

	private static final String GET_BLOCKED_PLAYERS_URI = "/blocks?p=%1$s";

	public GetBlockedPlayersResponse execute(
	        String playerId,
	        String etag
	) throws WordsException, IOException {

		String url = resolveUrl(String.format(GET_BLOCKED_PLAYERS_URI, playerId));

		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Looking up blocked players: " + url);
		}

		FormBody.Builder formBuilder = new FormBody.Builder();
		// The etag has to be added to the builder before build() is called, because the built form
		// is fixed.
		setETag(formBuilder, etag);
		
		JSONObject response = send(new Request.Builder().url(url).post(formBuilder.build()));
		return new GetBlockedPlayersResponse(response);

	}

}
