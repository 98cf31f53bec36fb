package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

/**
 * Every field is optional in the reply; missing strings stay null and newAccount defaults to
 * false.
 */
public class FacebookLinkResponse {

	private String playerId;
	private String playerName;
	private String pictureUrl;
	private String authToken;
	private boolean newAccount;

	public FacebookLinkResponse(JSONObject response) {
		// A null default means callers must check each getter for null rather than empty.
		playerId = WordsUtils.optString(response, "playerId", null);
		playerName = WordsUtils.optString(response, "playerName", null);
		pictureUrl = WordsUtils.optString(response, "pictureUrl", null);
		authToken = WordsUtils.optString(response, "authToken", null);
		newAccount = response.optBoolean("newAccount", false);
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getPlayerName() {
		return playerName;
	}

	public boolean isNewAccount() {
		return newAccount;
	}

	public String getAuthToken() {
		return authToken;
	}

	/**
	 * This may be {@code null}; if so, take your best guess of what profile
	 * picture to use to avoid conflicting with {@link #getPlayerName()}.
	 */
	public String getPictureUrl() {
		return pictureUrl;
	}

}
