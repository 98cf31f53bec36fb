/*
 * Fetches head-to-head statistics between a player and one opponent. Both ids go unencoded into
 * the query, and the optional ETag goes into a POST form body. The JSON reply is parsed into
 * PvpStatisticsInfo.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.model.PvpStatisticsInfo;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class LoadPvpStatisticsRequest extends BaseRequest {

	private static final String URI = "/pvp/stats?p=%1$s&o=%2$s";

	public Response<PvpStatisticsInfo> execute(String playerId, String opponentId, String etag) throws WordsException, IOException {
		String uri = String.format(URI, playerId, opponentId);
		String url = resolveUrl(uri);
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Updating pvp stats: " + url);
		}
		FormBody.Builder params = new FormBody.Builder();
		setETag(params, etag);
		Request.Builder req = new Request.Builder().url(url).post(params.build());		
		JSONObject json = send(req);
		// Unlike the other requests in this package, the result comes back in the generic Response
		// wrapper rather than a dedicated response class.
		return new Response<PvpStatisticsInfo>(new PvpStatisticsInfo(json));
	}
}
