/*
 * Fetches one player's entitlements by posting a form that carries the given etag, set through
 * setETag, to the entitlements path, and returns a GetEntitlementsResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class GetEntitlementsRequest extends BaseRequest {

	private static final String GET_ENTITLEMENTS_URI = "/entitlements?p=%1$s";

	public GetEntitlementsResponse execute(
		String playerId,
		String etag
	) throws WordsException, IOException {

		String url = resolveUrl(String.format(GET_ENTITLEMENTS_URI, playerId));

		// The debug line is built only when the logger reports this level enabled, which avoids
		// the string concatenation otherwise.
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Looking up entitlements: " + url);
		}

		FormBody.Builder formBuilder = new FormBody.Builder();
		setETag(formBuilder, etag);

		JSONObject response = send(new Request.Builder().url(url).post(formBuilder.build()));
		return new GetEntitlementsResponse(response);

	}

}
