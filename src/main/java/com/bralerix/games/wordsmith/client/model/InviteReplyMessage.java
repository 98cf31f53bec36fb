/*
 * Reads a reply to an invitation from one JSON object and, when the reply names a game, parses a
 * GameInfo from that same object.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

/**
 * An INVITATION_REPLY message.
 */
public class InviteReplyMessage extends Message {

	private String inviteId;
	private boolean accepted;
	private String playerId;
	private String playerName;
	private boolean direct;
	private GameInfo game;

	public InviteReplyMessage(JSONObject json) {

		super(json);
		
		inviteId = WordsUtils.optString(json, "inviteId", null);
		accepted = json.optBoolean("accepted");
		playerId = WordsUtils.optString(json, "playerId", null);
		playerName = WordsUtils.optString(json, "playerName", null);
		direct = json.optBoolean("direct");
		// The game ID only tests whether game data is present and is not stored; read it through
		// getGame, which is null when the reply has no game ID.
		String gameId = WordsUtils.optString(json, "gameId", null);
		if (gameId != null) {
			game = new GameInfo(json);
		}
	}

	public String getInviteId() {
		return this.inviteId;
	}

	public boolean isAccepted() {
		return this.accepted;
	}

	public String getPlayerId() {
		return this.playerId;
	}

	public String getPlayerName() {
		return this.playerName;
	}

	public boolean isDirect() {
		return this.direct;
	}

	public GameInfo getGame() {
		return this.game;
	}
}
