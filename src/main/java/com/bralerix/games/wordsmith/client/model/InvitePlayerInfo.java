/*
 * Holds one invited player's reply state, read once from a JSON object in the constructor and then
 * exposed only through getters, as there are no setters.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * Contains information about the users being invited to a game.
 */
public class InvitePlayerInfo {

	private String playerId;
	private String playerName;
	private String email;
	private boolean replied;
	private boolean accepted;
	private Date readDate;
	private Date updateDate;
	
	public InvitePlayerInfo(JSONObject json) {
        this.playerId = WordsUtils.optString(json, "playerId", null);

        this.playerName = WordsUtils.optString(json, "playerName", null);

        this.email = WordsUtils.optString(json, "email", null);

        // Both flags default to false, so a player with no entry reads as not replied and not
        // accepted; a non-boolean value also yields false.
        this.replied = json.optBoolean("replied", false);

        this.accepted = json.optBoolean("accepted", false);

        // Dates are given a null fallback, so callers must check for null before comparing them.
        this.readDate = WordsUtils.optDate(json, "readDate", null);

        this.updateDate = WordsUtils.optDate(json, "updateDate", null);
	}
	
	public String getPlayerId() {
		return playerId;
	}
	public String getPlayerName() {
		return playerName;
	}
	public String getEmail() {
		return email;
	}
	public boolean isReplied() {
		return replied;
	}
	public boolean isAccepted() {
		return accepted;
	}
	public Date getReadDate() {
		return readDate;
	}
	public Date getUpdateDate() {
		return updateDate;
	}
	
}
