/*
 * Fetches a player's games for a date. It chooses the tournament games path or the regular games
 * path by isTournament, posts the list of etags as a form, and parses the reply into a
 * GetGamesResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class GetGamesRequest extends BaseRequest {
	
	private static final String GET_GAMES_URI = "/games?p=%1$s&d=%2$s";
	private static final String GET_TOURNAMENT_GAMES_URI = "/tournament/games?p=%1$s&d=%2$s";

	public GetGamesResponse execute(String playerId, String date, List<String> etags)
			throws WordsException, IOException {
		
		String url;
		// Both templates take the same two arguments in the same order, player id then date, so
		// only the path differs between the branches.
		if (isTournament()) {
			url = resolveUrl(String.format(GET_TOURNAMENT_GAMES_URI, playerId, date));
		} else {
			url = resolveUrl(String.format(GET_GAMES_URI, playerId, date));
		}

		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Looking up games: " + url);
		}
		
		FormBody.Builder formBuilder = new FormBody.Builder();
		setETagList(formBuilder, etags);
		
		JSONObject response = send(new Request.Builder().url(url).post(formBuilder.build()));
		return new GetGamesResponse(response);
	}

}
