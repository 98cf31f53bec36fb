/*
 * Holds the reply to an end-game stats post; its constructor reads nothing from the JSON it
 * receives.
 */
package com.bralerix.games.wordsmith.client.msg;

import org.json.JSONObject;

public class EndGameStatsResponse {
	
	public EndGameStatsResponse(JSONObject response) {
		
	}

}
