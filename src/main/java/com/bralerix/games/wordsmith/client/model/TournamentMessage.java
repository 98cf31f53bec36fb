/*
 * Extends Message with a change type and an optional tournament, both read from the same JSON
 * object after the superclass has read its part.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

public class TournamentMessage extends Message {

    private String changeType;
    private TournamentInfo tournament;

    public TournamentMessage(JSONObject json) {
        super(json);
        this.changeType = WordsUtils.optString(json, "changeType", null);

        JSONObject tournamentJson = json.optJSONObject("tournament");
        // Without a "tournament" object the field stays null, so getTournament can return null.
        if(tournamentJson != null) {
            this.tournament = new TournamentInfo(tournamentJson);
        }
    }

    public TournamentInfo getTournament() {
        return tournament;
    }

    public String getChangeType() {
        return changeType;
    }
}
