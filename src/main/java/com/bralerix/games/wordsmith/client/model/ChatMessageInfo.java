package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * Data about a chat message.
 */
public class ChatMessageInfo 
{

	private String gameId, chatMessageId;
	private String tournamentId;
	private Date messageDate;
	private String playerId;
	private String text;
	private String etag;

	/**
	 * Every field is optional: a missing key leaves that field null, and no key is required for
	 * construction to succeed.
	 */
	public ChatMessageInfo(JSONObject json)
	{
        this.chatMessageId = WordsUtils.optString(json, "chatMessageId", null);

        this.messageDate = WordsUtils.optDate(json, "messageDate", null);
        // Falls back to "messageTime" when "messageDate" is absent; if neither key is present the
        // date stays null.
        if (this.messageDate == null)
        {
        	this.messageDate = WordsUtils.optDate(json, "messageTime", null);
        }

        this.playerId = WordsUtils.optString(json, "playerId", null);
        this.gameId = WordsUtils.optString(json, "gameId", null);
        this.tournamentId = WordsUtils.optString(json, "tournamentId", null);
        this.text = WordsUtils.optString(json, "text", null);

        // Kept as-is so it can be sent back in an If-None-Match header on a later GET.
        this.etag = WordsUtils.optString(json, "etag", null);
	}

	/**
	 * The ID of the chat message.
	 */
	public String getChatMessageId() {
		return this.chatMessageId;
	}

	/**
	 * The time the chat message was sent, read from messageDate or, if absent, messageTime.
	 */
	public Date getMessageDate() {
		return this.messageDate;
	}

	/**
	 * The player ID sending the chat message.
	 */
	public String getPlayerId() {
		return this.playerId;
	}

	/**
	 * The actual chat message.
	 */
	public String getText() {
		return this.text;
	}

    /**
     * The Etag value that you can use in an If-None-Match
     * header to ensure you have the latest version of the data when you do a GET.
     * Discard any GET data if the returned Etag is the same as the Etag you passed in.
     * 
	 */
	public String getEtag() {
		return this.etag;
	}

	/**
	 * The game ID to which the chat message applies.
	 */
	public String getGameId() {
		return this.gameId;
	}

	/**
	 * The tournament ID to which the chat message applies.
	 */
	public String getTournamentId() {
		return this.tournamentId;
	}
}
