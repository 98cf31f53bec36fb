/*
 * Unlinks a player from Facebook by posting an empty body to the unlink path, with the player id
 * as the only query parameter, and returns the reply as a FacebookUnlinkResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

public class FacebookUnlinkRequest extends BaseRequest {
	
	private static final String FACEBOOK_UNLINK_URI = "/facebook/unlink?p=%s";

	public FacebookUnlinkResponse execute(String playerId)
			throws WordsException, IOException {
		
		String url = resolveUrl(String.format(FACEBOOK_UNLINK_URI,
				WordsUtils.notNull(playerId)));
		
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Unlinking from facebook: " + url);
		}

		// The JSON from send is passed on even though the response type reads nothing from it.
		JSONObject response = send(new Request.Builder().url(url).post(emptyBody()));
		return new FacebookUnlinkResponse(response);
	}

}
