/*
 * Holds the reply to an unlink request; its constructor reads nothing from the JSON it receives.
 */
package com.bralerix.games.wordsmith.client.msg;

import org.json.JSONObject;

public class FacebookUnlinkResponse {

	public FacebookUnlinkResponse(JSONObject response) {
		
	}

}
