/*
 * Sends a client log record to the server. The player id, logger name and message go URL-encoded
 * in the query. The level and any error's full stack trace go in the POST form body, and the reply
 * is wrapped in LogResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.logging.Level;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class LogRequest extends BaseRequest {

	private static final String LOG_URI = "/log?p=%1$s&n=%2$s&m=%3$s";

	public LogResponse execute(Level level, String name, String msg, Throwable error, String playerId)
		throws WordsException, IOException
	{
		// Each value passes through notNull before URLEncoder.encode, which fails on a null
		// string.
		playerId = WordsUtils.notNull(playerId);
		name = WordsUtils.notNull(name);
		msg = WordsUtils.notNull(msg);

		// Encoding matters because message text can hold spaces, ampersands or equals signs; e.g.
		// "a b&c" becomes a+b%26c.
		String uri = String.format(LOG_URI,
			URLEncoder.encode(playerId, "UTF-8"),
			URLEncoder.encode(name, "UTF-8"),
			URLEncoder.encode(msg, "UTF-8"));
		String url = resolveUrl(uri);

		if (Log.isLoggable(TAG, 3)) {
			Log.d(TAG, "Sending log: " + url);
		}

		FormBody.Builder params = new FormBody.Builder();
		if (level != null) {
			params.add("l", level.toString());
		}
		if (level != null) {
			params.add("l", level.toString());
		}
		if (error != null) {
			// printStackTrace into a StringWriter captures the whole trace as text so it fits the
			// single form field e.
			StringWriter strout = new StringWriter();
			error.printStackTrace(new PrintWriter(strout));
			params.add("e", strout.getBuffer().toString());
		}
		
		Request.Builder req = new Request.Builder().url(url).post(params.build());
		JSONObject json = send(req);
		return new LogResponse(json);
	}
}
