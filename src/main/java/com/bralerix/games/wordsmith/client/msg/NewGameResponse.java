/*
 * Reads the result of starting a game: the new game id and up to four player slots, each parsed
 * from its own nested object, player1 to player4. A slot whose object is missing leaves both its
 * id and name null, and inside a slot each value also defaults to null. The fields are set only in
 * the constructor and exposed through getters.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

public class NewGameResponse {

	private String gameId;
	private String player1Id;
	private String player2Id;
	private String player3Id;
	private String player4Id;
	private String player1Name;
	private String player2Name;
	private String player3Name;
	private String player4Name;

	public NewGameResponse(JSONObject json) {
		this.gameId = WordsUtils.optString(json, "gameId", null);

		// The four blocks differ only in their key; e.g. a two-player reply with player1 and
		// player2 fills slots 1 and 2 and leaves slots 3 and 4 null.
		JSONObject p1 = json.optJSONObject("player1");
		if (p1 != null) {
			this.player1Id = WordsUtils.optString(p1, "playerId", null);
			this.player1Name = WordsUtils.optString(p1, "playerName", null);
		}

		JSONObject p2 = json.optJSONObject("player2");
		if (p2 != null) {
			this.player2Id = WordsUtils.optString(p2, "playerId", null);
			this.player2Name = WordsUtils.optString(p2, "playerName", null);
		}

		JSONObject p3 = json.optJSONObject("player3");
		if (p3 != null) {
			this.player3Id = WordsUtils.optString(p3, "playerId", null);
			this.player3Name = WordsUtils.optString(p3, "playerName", null);
		}

		JSONObject p4 = json.optJSONObject("player4");
		if (p4 != null) {
			this.player4Id = WordsUtils.optString(p4, "playerId", null);
			this.player4Name = WordsUtils.optString(p4, "playerName", null);
		}
	}

	public String getGameId() {
		return gameId;
	}

	public String getPlayer1Id() {
		return player1Id;
	}
	public String getPlayer2Id() {
		return player2Id;
	}
	public String getPlayer2Name() {
		return player2Name;
	}
	public String getPlayer1Name() {
		return player1Name;
	}
	public String getPlayer3Id() {
		return player3Id;
	}
	public String getPlayer3Name() {
		return player3Name;
	}
	public String getPlayer4Id() {
		return player4Id;
	}
	public String getPlayer4Name() {
		return player4Name;
	}
}
