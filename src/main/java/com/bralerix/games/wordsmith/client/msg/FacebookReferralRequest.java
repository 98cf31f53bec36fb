/*
 * Reports to the server that a player referred a set of Facebook users. The player id, the
 * player's Facebook id and the referred ids are packed into query parameters and posted with an
 * empty body, and the reply is parsed into a FacebookReferralResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class FacebookReferralRequest extends BaseRequest {

	private static final String FACEBOOK_RECOMMENDATION_URI = "/facebook/referral?p=%s&f=%s&r=%s";
	/**
	 * 
	 * @param referredIds A list of facebook ids.
	 */
	public FacebookReferralResponse execute(
			String playerId,
			String facebookId,
			List<String> referredIds)
			throws WordsException, IOException {
		
		// The whole referredIds list goes into the single "r" parameter through toStringList.
		String url = resolveUrl(String.format(FACEBOOK_RECOMMENDATION_URI,
				WordsUtils.notNull(playerId),
				WordsUtils.notNull(facebookId),
				toStringList(referredIds)));
		
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Referring facebook users: " + url);
		}

		JSONObject response = send(new Request.Builder().url(url).post(emptyBody()));
		return new FacebookReferralResponse(response);
	}

}
