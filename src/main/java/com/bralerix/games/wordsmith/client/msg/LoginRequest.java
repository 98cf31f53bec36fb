/*
 * Logs a user in. The encoded username and the device go in the query string, and the password
 * goes in the POST form body rather than the URL. The JSON reply becomes a LoginResponse.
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

public class LoginRequest extends BaseRequest {

	private static final String LOGIN_URI = "/login?username=%1$s&device=%2$s";

	public LoginResponse execute(String username, String password, String device, boolean rememberMe)
		throws WordsException, IOException
	{
		// The device is not URL-encoded here, unlike in NewAccountRequest.
		String uri = String.format(LOGIN_URI,
			URLEncoder.encode(WordsUtils.notNull(username), "UTF-8"),
			device);
		String url = resolveUrl(uri);
		// rc=true is appended after resolveUrl and relies on the resolved URL already having a
		// query; it is sent only when remembering is asked for, never as rc=false.
		if (rememberMe) {
			url += "&rc=true";
		}
		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Changing login : " + url);
		}
		// The password is added as given; only the username passes through notNull.
		FormBody params = new FormBody.Builder()
			.add("password", password)
			.build();
		
		Request.Builder req = new Request.Builder()
				.url(url)
				.post(params);
		JSONObject json = send(req);
		return new LoginResponse(json);
	}
}
