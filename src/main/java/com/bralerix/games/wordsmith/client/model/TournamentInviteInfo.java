/*
 * Holds one tournament invitation read from JSON: who was invited, who sent it, when it was sent
 * and answered, and whether it was accepted. The constructor copies each key into the field of the
 * same name once, and the getters return them unchanged. Text and date keys go through WordsUtils
 * with null fallbacks, while the two flags use JSONObject.optBoolean with false as the default.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * Represents a tournament invitation request.
 *
 */
public class TournamentInviteInfo {

    private String inviteId;
    private Date inviteDate;
    private Date replyDate;
    private String playerId;
    private String playerName;
    private String invitedByPlayerId;
    private String invitedByPlayerName;
    /**
     * accepted and replied come from separate keys with no check between them. Both are false when
     * absent, so a missing flag looks the same as a false one.
     */
    private boolean accepted;
    private boolean replied;

    public TournamentInviteInfo(JSONObject json) {
        this.inviteId = WordsUtils.optString(json, "inviteId", null);
        this.inviteDate = WordsUtils.optDate(json, "inviteDate", null);
        this.replyDate = WordsUtils.optDate(json, "replyDate", null);
        this.playerId = WordsUtils.optString(json, "playerId", null);
        this.playerName = WordsUtils.optString(json, "playerName", null);
        this.invitedByPlayerId = WordsUtils.optString(json, "invitedByPlayerId", null);
        this.invitedByPlayerName = WordsUtils.optString(json, "invitedByPlayerName", null);
        this.accepted = json.optBoolean("accepted", false);
        this.replied = json.optBoolean("replied", false);
    }

    public String getInviteId() {
        return inviteId;
    }

    public Date getInviteDate() {
        return inviteDate;
    }

    /**
     * May be null, since it is read with a null fallback.
     */
    public Date getReplyDate() {
        return replyDate;
    }

    public String getPlayerId() {
        return playerId;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public boolean isReplied() {
        return replied;
    }

	public String getPlayerName() {
		return playerName;
	}

	public String getInvitedByPlayerId() {
		return invitedByPlayerId;
	}

	public String getInvitedByPlayerName() {
		return invitedByPlayerName;
	}
}
