/*
 * Stands for the log reply; its constructor ignores the JSON, so it carries no data.
 */
package com.bralerix.games.wordsmith.client.msg;

import org.json.JSONObject;

public class LogResponse {

	public LogResponse(JSONObject json) {
	}
}
