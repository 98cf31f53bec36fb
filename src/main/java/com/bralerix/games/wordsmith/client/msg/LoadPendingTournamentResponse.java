/*
 * Holds the pending tournament parsed from a reply, when the reply has one.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.PendingTournamentInfo;

import org.json.JSONObject;

public class LoadPendingTournamentResponse {

	private PendingTournamentInfo pendingTournament;
	/**
	 * etag is not read from the JSON here; it holds only what setEtag stores.
	 */
	private String etag;

	public LoadPendingTournamentResponse(JSONObject json) {
		// optJSONObject gives null when the key is missing or is not an object, so
		// pendingTournament then stays null and callers must check for it.
		JSONObject jsonTournament = json.optJSONObject("pendingTournament");
		if (jsonTournament != null) {
			this.pendingTournament = new PendingTournamentInfo(jsonTournament);
		}
	}

	public PendingTournamentInfo getPendingTournament() {
		return pendingTournament;
	}
	public void setPendingTournament(PendingTournamentInfo pendingTournament) {
		this.pendingTournament = pendingTournament;
	}

	public String getEtag() {
		return etag;
	}
	public void setEtag(String etag) {
		this.etag = etag;
	}
}
