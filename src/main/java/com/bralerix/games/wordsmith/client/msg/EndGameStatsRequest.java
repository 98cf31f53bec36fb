/*
 * Sends end-of-game statistics for one player and game. The stats map is serialized into a JSON
 * body nested under a "stats" key and posted to the stats path, and the reply is wrapped in an
 * EndGameStatsResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class EndGameStatsRequest extends BaseRequest {

	private static final String STATS_URI = "/stats/gameover?p=%1$s&g=%2$s";
	
	public EndGameStatsResponse execute(String playerId, String gameId, Map<String, Object> stats)
			throws WordsException, IOException {
		
		JSONStringer json;
		try {
			// For a map {"score": 120} the body becomes {"stats":{"score":120}}; the two endObject
			// calls below close the inner object first, then the outer one.
			json = new JSONStringer()
					.object().key("stats").object();
			for (Map.Entry<String, Object> entry : stats.entrySet()) {
				json.key(entry.getKey()).value(entry.getValue());
			}
			json.endObject().endObject();
		} catch (JSONException e) {
			// A JSON building failure surfaces as WordsException, so callers only see the two
			// declared exception types.
			throw new WordsException("Cannot format posting json.", WordsException.UNDEFINED_ERROR, -1004);
		}
		
		String url = resolveUrl(String.format(STATS_URI, playerId, gameId));
		JSONObject response = send(new Request.Builder().url(url).post(RequestBody.create(json.toString(), MEDIA_TYPE_JSON)));
		EndGameStatsResponse responseObject = new EndGameStatsResponse(response);
		
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Requested end game stats.");
		}
		
		return responseObject;
	}

}
