/*
 * Links a player and device to a Facebook account by posting an empty body to a URL that carries
 * every identifier as a query parameter. The server's reply is returned as a FacebookLinkResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Request;

import org.json.JSONObject;

public class FacebookLinkRequest extends BaseRequest {
	
	private static final String FACEBOOK_LINK_URI = "/facebook/link?f=%s&u=%s&e=%s&pu=%s&p=%s&d=%s";

	/**
	 * Be sure {@code email} and {@code platformUserId} are scoped to the
	 * application.
	 */
	public FacebookLinkResponse execute(
			String facebookId,
			String userName,
			String email,
			String platformUserId,
			String playerId,
			String deviceId,
			boolean rewardCredits) throws WordsException, IOException {
		
		// URL encode name, email and platform user id
		String url = resolveUrl(String.format(FACEBOOK_LINK_URI,
				WordsUtils.notNull(facebookId),
				URLEncoder.encode(WordsUtils.notNull(userName), "UTF-8"),
				URLEncoder.encode(WordsUtils.notNull(email), "UTF-8"),
				URLEncoder.encode(WordsUtils.notNull(platformUserId), "UTF-8"),
				WordsUtils.notNull(playerId),
				WordsUtils.notNull(deviceId)));
		// With rewardCredits set, "&rc=true" is appended after the last parameter, so the URL ends
		// "...&d=<deviceId>&rc=true"; when false the parameter is left out entirely.
		if (rewardCredits) {
			url += "&rc=true";
		}
		
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Linking to facebook: " + url);
		}

		JSONObject response = send(new Request.Builder().url(url).post(emptyBody()));
		return new FacebookLinkResponse(response);
	}

}
