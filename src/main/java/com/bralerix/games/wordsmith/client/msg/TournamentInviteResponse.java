/*
 * Holds the pending tournament from an invite reply; it is null when the reply has no
 * pendingTournament object, and callers may replace it through the setter.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.PendingTournamentInfo;

import org.json.JSONObject;

public class TournamentInviteResponse {

    private PendingTournamentInfo pendingTournament;

    public TournamentInviteResponse(JSONObject json) {
        JSONObject pendingTournamentJson = json.optJSONObject("pendingTournament");
        if (pendingTournamentJson != null) {
            pendingTournament = new PendingTournamentInfo(pendingTournamentJson);
        }
    }

    public PendingTournamentInfo getPendingTournament() {
        return pendingTournament;
    }

    public void setPendingTournament(PendingTournamentInfo pendingTournament) {
        this.pendingTournament = pendingTournament;
    }

}
