/*
 * Fetches one player's friend ids by posting a form that carries the given etag, set through
 * setETag, to the friends path, and returns the parsed GetFriendsResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class GetFriendsRequest extends BaseRequest {

	private static final String GET_FRIENDS_URI = "/friends?p=%1$s";

	public GetFriendsResponse execute(
	        String playerId,
	        String etag
	) throws WordsException, IOException {

		String url = resolveUrl(String.format(GET_FRIENDS_URI, playerId));

		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Looking up friends: " + url);
		}

		FormBody.Builder formBuilder = new FormBody.Builder();
		setETag(formBuilder, etag);
		
		// A POST with a form body is used even though the call only reads data, because the etag
		// travels in the form.
		JSONObject response = send(new Request.Builder().url(url).post(formBuilder.build()));
		return new GetFriendsResponse(response);

	}

}
