/*
 * Parses a new-tournament reply into the pending tournament it created and the entitlements list.
 * Each is left null when its key is missing or of the wrong type.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.EntitlementInfo;
import com.bralerix.games.wordsmith.client.model.PendingTournamentInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewTournamentResponse {

	private PendingTournamentInfo pendingTournament;
	private EntitlementInfo entitlements;

	public NewTournamentResponse(JSONObject json) {
		JSONObject jsonTournament = json.optJSONObject("pendingTournament");
		if (jsonTournament != null) {
			this.pendingTournament = new PendingTournamentInfo(jsonTournament);
		}
		
		// entitlements is read as a JSON array, not an object, and the whole array is handed to
		// EntitlementInfo.
		JSONArray jsonEntitlements = json.optJSONArray("entitlements");
		if (jsonEntitlements != null) {
			this.entitlements = new EntitlementInfo(jsonEntitlements);
		}
	}

	public PendingTournamentInfo getPendingTournament() {
		return pendingTournament;
	}
	
	public EntitlementInfo getEntitlements() {
		return entitlements;
	}
}
