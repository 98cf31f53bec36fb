/*
 * Reads a pending-tournament notice: a change type plus a PendingTournamentInfo parsed from the
 * nested tournament object.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

/**
 * A PENDING_TOURNAMENT message.
 */
public class PendingTournamentMessage extends Message {

	private String changeType;
	private PendingTournamentInfo pendingTournament;

	public PendingTournamentMessage(JSONObject json) {
		super(json);

		this.changeType = WordsUtils.optString(json, "changeType", null);
		
		// Unlike game messages, the tournament data is nested; optJSONObject returns null when the
		// key is missing or not an object, which leaves pendingTournament null.
		JSONObject tournamentJson = json.optJSONObject("tournament");
		if (tournamentJson != null) {
			pendingTournament = new PendingTournamentInfo(tournamentJson);
		}
	}

	public PendingTournamentInfo getPendingTournament() {
		return this.pendingTournament;
	}
	
	/** Type of change this message reports. */
	public String getChangeType() {
		return this.changeType;
	}

}
