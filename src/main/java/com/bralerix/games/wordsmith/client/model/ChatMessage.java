package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

/**
 * A CHAT message.
 */
public class ChatMessage extends Message {

	private ChatMessageInfo chatMessage;
	private String playerName;

	public ChatMessage(JSONObject json) {
		super(json);

		// The chat fields are read from the same top-level JSON object as the message itself, not
		// from a nested object, so both share one set of keys.
		chatMessage = new ChatMessageInfo(json);
		playerName = WordsUtils.optString(json, "playerName", null);
	}

	/**
	 * The name of the player sending the message.
	 */
	public String getPlayerName() {
		return this.playerName;
	}

	/**
	 * The chat message.
	 */
	public ChatMessageInfo getChatMessage() {
		return this.chatMessage;
	}

}
