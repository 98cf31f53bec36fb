/*
 * Reads a game-change notice from one JSON object. The base fields are filled first, then a
 * GameInfo is parsed from the same object when a game ID is present.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

/**
 * A GAME_MESSAGE message.
 */
public class GameMessage extends Message {
	private String sourcePlayerId;
	private boolean newGame;
	private String changeType;
	private String gameId;
	private GameInfo game;

	public GameMessage(JSONObject json) {
		super(json);
		sourcePlayerId = WordsUtils.optString(json, "sourcePlayerId", null);
		newGame = json.optBoolean("newGame");
		changeType = WordsUtils.optString(json, "changeType", null);
		gameId = WordsUtils.optString(json, "gameId", null);
		// Game fields sit beside the message fields rather than under a nested key, so the whole
		// object is passed on; with no game ID, game stays null.
		if (gameId != null) {
			game = new GameInfo(json);
		}
	}

	public String getSourcePlayerId() {
		return this.sourcePlayerId;
	}

	public boolean isNewGame() {
		return this.newGame;
	}

	/** The GameInfo, present only if the message carries a game ID. */
	public GameInfo getGame() {
		return this.game;
	}

	public String getGameId() {
		return this.gameId;
	}

	public String getChangeType() {
		return this.changeType;
	}

}
