/*
 * Holds the reply to an answered invite: the pending tournament, if there is one, and the
 * entitlement list.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.EntitlementInfo;
import com.bralerix.games.wordsmith.client.model.PendingTournamentInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class TournamentInviteReplyResponse {

    private PendingTournamentInfo pendingTournament;
    private EntitlementInfo entitlements;

    public TournamentInviteReplyResponse(JSONObject json) {
        // Each part stays null when its key is missing or holds the wrong JSON type, so callers
        // must check both getters.
        JSONObject pendingTournamentJson = json.optJSONObject("pendingTournament");
        if (pendingTournamentJson != null) {
            pendingTournament = new PendingTournamentInfo(pendingTournamentJson);
        }

        JSONArray entitlementsArray = json.optJSONArray("entitlements");
        if (entitlementsArray != null) {
            entitlements = new EntitlementInfo(entitlementsArray);
        }
    }

    public PendingTournamentInfo getPendingTournament() {
        return pendingTournament;
    }

    public EntitlementInfo getEntitlements() {
        return entitlements;
    }

}
