/*
 * Fetches a player's pending tournament. The player and tournament ids go unencoded into the
 * query, and the optional ETag goes into a POST form body. The JSON reply is wrapped in a
 * LoadPendingTournamentResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class LoadPendingTournamentRequest extends BaseRequest {

	private static final String LOAD_PENDING_TOURNAMENT_URI = "/tournament/pending?p=%1$s&t=%2$s";

	public LoadPendingTournamentResponse execute(String playerId, String tournamentId, String etag)
		throws WordsException, IOException
	{
		String uri = String.format(LOAD_PENDING_TOURNAMENT_URI, playerId, tournamentId);
		String url = resolveUrl(uri);
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Looking up pending tournaments: " + url);
		}
		FormBody.Builder params = new FormBody.Builder();
		setETag(params, etag);
		// The ETag travels as a form field, so the request is a POST even though it only reads
		// data.
		Request.Builder req = new Request.Builder().url(url).post(params.build());
		JSONObject json = send(req);
		return new LoadPendingTournamentResponse(json);
	}
}
