/*
 * Looks up which of a list of Facebook ids belong to players. The requesting player id goes in the
 * query string and the ids go in a single form field, and the reply becomes a
 * GetFacebookPlayersResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class GetFacebookPlayersRequest extends BaseRequest {

	private static final String FACEBOOK_PLAYERS_URI = "/players/facebook?p=%s";

	public GetFacebookPlayersResponse execute(String playerId, List<String> facebookIds) throws WordsException,
	        IOException {

		String url = resolveUrl(String.format(FACEBOOK_PLAYERS_URI, WordsUtils.notNull(playerId)));

		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Searching for facebook players: " + url);
		}
		
		
		FormBody.Builder formBuilder = new FormBody.Builder();
		// Unlike in FindPlayersRequest, the "f" field is added unconditionally, even for an empty
		// list.
		formBuilder.add("f", toStringList(facebookIds));

		JSONObject response = send(new Request.Builder().url(url).post(formBuilder.build()));
		return new GetFacebookPlayersResponse(response);
	}

}
