/*
 * Holds the player id and name from a login reply, both read with a null default.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

public class LoginResponse {

	private String playerId;
	/**
	 * loggedIn is not set from the reply; it stays false until setLoggedIn is called.
	 */
	private boolean loggedIn;
	private String playerName;

	public LoginResponse(JSONObject json) {
		this.playerId = WordsUtils.optString(json, "playerId", null);
		this.playerName = WordsUtils.optString(json, "playerName", null);
	}

	public String getPlayerId() {
		return playerId;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	public String getPlayerName()
	{
		return this.playerName;
	}
}
