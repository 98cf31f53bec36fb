/*
 * Loads a tournament view for a player in the same steps as the other loaders: ids go unencoded
 * into the query, the optional ETag goes into a POST form, and the reply becomes a
 * LoadTournamentResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class LoadTournamentRequest extends BaseRequest {

	private static final String LOAD_TOURNAMENT_URI = "/tournament/view?p=%1$s&t=%2$s";

	public LoadTournamentResponse execute(String playerId, String tournamentId, String etag)
		throws WordsException, IOException
	{
		// For example, player p1 and tournament t9 give /tournament/view?p=p1&t=t9 before
		// resolveUrl resolves it.
		String uri = String.format(LOAD_TOURNAMENT_URI, playerId, tournamentId);
		String url = resolveUrl(uri);
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Looking up pending tournaments: " + url);
		}
		FormBody.Builder params = new FormBody.Builder();
		setETag(params, etag);
		
		Request.Builder req = new Request.Builder().url(url).post(params.build());
		JSONObject json = send(req);
		return new LoadTournamentResponse(json);
	}
}
