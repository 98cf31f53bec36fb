/*
 * Reads an invitation notice from one JSON object into flat fields, after the base class has taken
 * the message type and time.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

/**
 * An INVITATION message.
 */
public class InviteMessage extends Message {

	private String inviteId;
	private String fromPlayerId;
	private String fromPlayerName;
	private String text;
	private boolean direct;
	private int turnDuration;
	private int numberOfPlayers;

	public InviteMessage(JSONObject json) {

		// Must stay first, as Java requires; the base constructor reads messageType and
		// messageTime from the same object.
		super(json);
		
		inviteId = WordsUtils.optString(json, "inviteId", null);
		fromPlayerId = WordsUtils.optString(json, "fromPlayerId", null);
		fromPlayerName = WordsUtils.optString(json, "fromPlayerName", null);
		text = WordsUtils.optString(json, "text", null);
		// org.json gives false for a missing or non-boolean direct, and 0 for missing or
		// non-numeric turnDuration and numberOfPlayers.
		direct = json.optBoolean("direct");
		turnDuration = json.optInt("turnDuration");
		numberOfPlayers = json.optInt("numberOfPlayers");
	}

	public String getInviteId() {
		return this.inviteId;
	}

	public String getFromPlayerId() {
		return this.fromPlayerId;
	}

	public String getFromPlayerName() {
		return this.fromPlayerName;
	}

	public String getText() {
		return this.text;
	}

	public boolean isDirect() {
		return this.direct;
	}

	public int getTurnDuration() {
		return this.turnDuration;
	}

	public int getNumberOfPlayers() {
		return this.numberOfPlayers;
	}
}
