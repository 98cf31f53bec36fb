/*
 * Holds the new player's id and name from an account-creation reply. Each is read with a null
 * default, so a missing key leaves it null.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

public class NewAccountResponse {

	private String playerId;
	private String playerName;

	public NewAccountResponse(JSONObject json) {
		this.playerId = WordsUtils.optString(json, "playerId", null);
		this.playerName = WordsUtils.optString(json, "playerName", null);
	}

	public String getPlayerId() {
		return playerId;
	}
	
	public String getPlayerName()
	{
		return this.playerName;
	}
}
