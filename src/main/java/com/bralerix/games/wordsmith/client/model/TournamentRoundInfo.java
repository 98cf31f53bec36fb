/*
 * Holds one round of a tournament: its id, its start and end dates and its matches in JSON array
 * order. getMatch and getMatchForGameId scan the matches in order, return the first whose id
 * equals the argument, and return null when none does. TournamentInfo calls them round by round.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TournamentRoundInfo {

    private String roundId;
    private Date startDate;
    private Date endDate;

    private List<TournamentMatchInfo> matches;

    public TournamentRoundInfo(JSONObject json) {
        this.roundId = WordsUtils.optString(json, "roundId", null);
        this.startDate = WordsUtils.optDate(json, "startDate", null);
        this.endDate = WordsUtils.optDate(json, "endDate", null);

        JSONArray matchesJson = json.optJSONArray("matches");
        // With no "matches" array the list stays null, unlike TournamentInfo's rounds. getMatch,
        // getMatchForGameId and any caller iterating getMatches should therefore only be used on
        // rounds whose JSON had the array.
        if(matchesJson != null) {
            this.matches = new ArrayList<TournamentMatchInfo>(matchesJson.length());
            for(int i = 0; i  < matchesJson.length(); i++) {
                JSONObject matchJson = matchesJson.optJSONObject(i);
                this.matches.add(new TournamentMatchInfo(matchJson));
            }
        }
    }

    public TournamentMatchInfo getMatch(String matchId) {
        for(TournamentMatchInfo match : matches) {
            // matchId.equals is called here, so matchId must be non-null; matches with a null id
            // are skipped.
            if(matchId.equals(match.getMatchId())) {
                return match;
            }
        }

        return null;
    }

    public TournamentMatchInfo getMatchForGameId(String gameId) {
        for(TournamentMatchInfo match : matches) {
            // Same rule as getMatch: gameId must be non-null, and matches without a game id never
            // match.
            if(gameId.equals(match.getGameId())) {
                return match;
            }
        }

        return null;
    }

    /**
     * Returns the internal list itself, or null when the JSON had no matches array.
     */
    public List<TournamentMatchInfo> getMatches() {
        return matches;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getRoundId() {
        return roundId;
    }
}
