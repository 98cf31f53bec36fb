/*
 * Starts a new game. The invited players are numbered into query parameters n1, n2 and so on,
 * placed between the player id and the tournament id, and the request is POSTed with an empty
 * body.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class NewGameRequest extends BaseRequest {

	private static final String NEW_GAME_URI = "/newgame?p=%1$s&%2$s&t=%3$s";

	public NewGameResponse execute(String playerId, List<String> players, String tournamentId)
		throws WordsException, IOException
	{
		StringBuilder bldr = new StringBuilder();
		for (int i = 0; i < players.size(); i++) {
			// The separator goes before every entry except the first, so players [ann, bo] give
			// n1=ann&n2=bo.
			if (bldr.length() != 0) {
				bldr.append('&');
			}
			bldr.append('n');
			bldr.append(i + 1);
			bldr.append('=');
			bldr.append(URLEncoder.encode(players.get(i), "UTF-8"));
		}

		// With an empty players list the middle slot is empty, giving p=X&&t=Y. playerId and
		// tournamentId are not encoded, and a null tournamentId is formatted as the text null.
		String uri = String.format(NEW_GAME_URI, playerId, bldr.toString(), tournamentId);
		String url = resolveUrl(uri);
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Creating new game: " + url);
		}
		
		Request.Builder req = new Request.Builder().url(url).post(emptyBody());
		JSONObject json = send(req);
		return new NewGameResponse(json);
	}
}
