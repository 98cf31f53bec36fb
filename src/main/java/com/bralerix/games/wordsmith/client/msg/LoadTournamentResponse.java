/*
 * Holds the tournament parsed from a reply's tournament object, plus an etag that only setEtag
 * fills.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.TournamentInfo;

import org.json.JSONObject;

public class LoadTournamentResponse {

	private TournamentInfo tournament;
	private String etag;

	public LoadTournamentResponse(JSONObject json) {
		// When the reply has no tournament object, tournament stays null, so getTournament can
		// return null.
		JSONObject jsonTournament = json.optJSONObject("tournament");
		if (jsonTournament != null) {
			this.tournament = new TournamentInfo(jsonTournament);
		}
	}

	public TournamentInfo getTournament() {
		return tournament;
	}
	public void setTournament(TournamentInfo tournament) {
		this.tournament = tournament;
	}

	public String getEtag() {
		return etag;
	}
	public void setEtag(String etag) {
		this.etag = etag;
	}
}
