/*
 * Creates a tournament and maps its error replies. execute builds a query from the size, an
 * optional turn duration and each invited player as n1, n2 and so on. It POSTs the query with an
 * empty body and wraps the reply in NewTournamentResponse. onError overrides the base handler:
 * status 13 becomes PlayerNotFoundException and status 26 becomes UpgradeRequiredException, each
 * carrying the listed player strings.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.PlayerNotFoundException;
import com.bralerix.games.wordsmith.client.UpgradeRequiredException;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.model.PlayerRef;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTournamentRequest extends BaseRequest {

	private static final String NEW_TOURNAMENT_URI = "/tournament/new?p=%1$s&%2$s";

	public NewTournamentResponse execute(String playerId, List<PlayerRef> players, int size, int turnDuration)
		throws WordsException, IOException
	{
		StringBuilder bldr = new StringBuilder();

		// The size uses the bare n key and players start at n1; e.g. size 8, turn duration 24 and
		// two players give n=8&td=24&n1=...&n2=.... td is left out when turnDuration is 0.
		bldr.append("n=").append(size);
		if (turnDuration != 0) {
			bldr.append("&td=").append(turnDuration);
		}

		for (int i = 0; i < players.size(); i++) {
			// Every player entry is prefixed with an ampersand, which works because n= is always
			// written first.
			bldr.append('&');

			final PlayerRef playerRef = players.get(i);
			final String value = playerRef.formatValue();
			bldr.append('n');
			bldr.append(i + 1);
			bldr.append('=');
			bldr.append(URLEncoder.encode(value, "UTF-8"));
		}

		String uri = String.format(NEW_TOURNAMENT_URI, playerId, bldr.toString());
		String url = resolveUrl(uri);
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Sending new tournament: " + url);
		}
		
		Request.Builder req = new Request.Builder().url(url).post(emptyBody());
		JSONObject json = send(req);
		final NewTournamentResponse rval = new NewTournamentResponse(json);
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Requested new tournament. players=" + players);
		}
		return rval;
	}

	@Override
	protected void onError(int status, JSONObject json)
		throws WordsException, IOException
	{
		try {
			List<String> players;
			JSONArray jsonArray;
			switch (status) {
			// player not found
			case 13:
				players = new ArrayList<String>();
				// optJSONArray tolerates a missing notFound list, and the exception then carries
				// an empty list.
				jsonArray = json.optJSONArray("notFound");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						String s = jsonArray.getString(i);
						players.add(s);
					}
				}
				throw new PlayerNotFoundException("Player not found.", status, players);

			// player upgrade required
			case 26:
				players = new ArrayList<String>();
				// getJSONArray throws JSONException if upgradeRequired is missing, and the catch
				// below turns that into an IOException.
				jsonArray = json.getJSONArray("upgradeRequired");
				for (int i = 0; i < jsonArray.length(); i++) {
					String s = jsonArray.getString(i);
					players.add(s);
				}
				throw new UpgradeRequiredException("Player requires upgrade.", status, players);

			default:
				super.onError(status, json);
			}
		}
		catch (JSONException ex) {
			// initCause keeps the JSONException as the cause of the IOException that callers see.
			IOException iox = new IOException("Cannot parse JSON response: " + json);
			iox.initCause(ex);
			throw iox;
		}
	}
}
