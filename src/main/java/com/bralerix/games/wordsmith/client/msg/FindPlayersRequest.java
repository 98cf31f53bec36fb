/*
 * Searches for players by Facebook ids and names. The device id goes in the query string, the two
 * lists go in a form body, and the reply is parsed into a FindPlayersResponse.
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

public class FindPlayersRequest extends BaseRequest {

	private static final String FIND_PLAYERS_URI = "/player/find?p=%s";

	public FindPlayersResponse execute(String deviceId, List<String> facebookIds, List<String> names)
			throws WordsException, IOException {
		String url = resolveUrl(String.format(FIND_PLAYERS_URI, WordsUtils.notNull(deviceId)));

		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Searching for players: " + url);
		}

		FormBody.Builder formBuilder = new FormBody.Builder();
		
		// A null or empty list adds no field, so with both lists empty the post carries an empty
		// form; each non-empty list is joined by toStringList into one field, "f" for ids and "n"
		// for names.
		if (facebookIds != null && !facebookIds.isEmpty()) {
			formBuilder.add("f", toStringList(facebookIds));
		}

		if (names != null && !names.isEmpty()) {
			formBuilder.add("n", toStringList(names));
		}
		
		JSONObject response = send(new Request.Builder().url(url).post(formBuilder.build()));
		return new FindPlayersResponse(response);
	}

}
