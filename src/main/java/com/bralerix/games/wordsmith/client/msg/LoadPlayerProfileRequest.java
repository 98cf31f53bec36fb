/*
 * Loads a player's profile with a GET, optionally asking for statistics, and sends
 * If-Modified-Since when a date is given; the JSON reply becomes a LoadPlayerProfilesResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.util.Date;

import okhttp3.Request;

import org.json.JSONObject;

public class LoadPlayerProfileRequest extends BaseRequest {

	/**
	 * %2$b formats the boolean as true or false, e.g. /player?p=abc&f=true.
	 */
	private static final String LOAD_PLAYER_PROFILE_URI = "/player?p=%1$s&f=%2$b";

	public LoadPlayerProfilesResponse execute(String playerId, boolean fillStatistics, Date ifModifiedSince)
		throws WordsException, IOException
	{
		String uri = String.format(LOAD_PLAYER_PROFILE_URI, playerId, fillStatistics);
		String url = resolveUrl(uri);
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Sending load player profile: " + url);
		}
		
		// No body or method is set, so OkHttp sends this as a GET.
		Request.Builder req = new Request.Builder().url(url);
		
		if (ifModifiedSince != null)
		{
			// formatHttpDate comes from BaseRequest, and the header is left out entirely when no
			// date is given.
			req.header("If-Modified-Since", formatHttpDate(ifModifiedSince));
		}
		
		JSONObject json = send(req);
		return new LoadPlayerProfilesResponse(json);
	}
}
