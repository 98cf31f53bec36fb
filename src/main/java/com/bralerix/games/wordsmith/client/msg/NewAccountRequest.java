/*
 * Creates an account. The encoded username and email plus the device go in the query, and the
 * password goes in the POST form field p. The JSON reply becomes a NewAccountResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class NewAccountRequest extends BaseRequest {

	private static final String NEW_ACCOUNT_URI = "/newaccount?u=%1$s&e=%2$s&d=%3$s";

	public NewAccountResponse execute(String username, String password, String email, String device, boolean rememberMe)
		throws WordsException, IOException
	{
		String uri = String.format(NEW_ACCOUNT_URI,
			URLEncoder.encode(WordsUtils.notNull(username), "UTF-8"),
			URLEncoder.encode(WordsUtils.notNull(email), "UTF-8"),
			device);

		String url = resolveUrl(uri);
		// As in LoginRequest, rc=true is appended only when remembering is asked for.
		if (rememberMe) {
			url += "&rc=true";
		}
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Creating account : " + url);
		}
		// The password field is named p here, not password as in the login request.
		FormBody params = new FormBody.Builder()
			.add("p", password)
			.build();
		
		Request.Builder req = new Request.Builder().url(url).post(params);
		JSONObject json = send(req);
		return new NewAccountResponse(json);
	}
}
