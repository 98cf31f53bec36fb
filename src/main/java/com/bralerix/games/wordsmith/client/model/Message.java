/*
 * Base for the typed messages; each subclass shown passes its JSON object here first to fill in
 * the type and time.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * Message is the base class for all messages.
 */
public class Message {

	private String messageType;
	private Date messageTime;

	public Message(JSONObject json) {
		
		messageType = WordsUtils.optString(json, "messageType", null);

		// A missing time falls back to the moment the message was parsed.
		messageTime = WordsUtils.optDate(json, "messageTime", new Date());
	}

	public String getMessageType() {
		return this.messageType;
	}

	public Date getMessageTime() {
		return this.messageTime;
	}
}
