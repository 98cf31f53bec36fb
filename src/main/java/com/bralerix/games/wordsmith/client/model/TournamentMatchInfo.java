/*
 * Holds one two-player match of a tournament round, with every field read from JSON using a null
 * fallback. containsPlayer and getOtherPlayerId answer questions about a given player.
 * TournamentInfo combines containsPlayer with the winner id to track a player across rounds.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

public class TournamentMatchInfo {

    private String matchId;
    private String gameId;
    private String playerId1;
    private String playerId2;
    private String winnerPlayerId;
    private String advanceMatchId;

    public TournamentMatchInfo(JSONObject json) {
        this.matchId = WordsUtils.optString(json, "matchId", null);
        this.gameId = WordsUtils.optString(json, "gameId", null);
        this.playerId1 = WordsUtils.optString(json, "playerId1", null);
        this.playerId2 = WordsUtils.optString(json, "playerId2", null);
        this.winnerPlayerId = WordsUtils.optString(json, "winnerPlayerId", null);
        this.advanceMatchId = WordsUtils.optString(json, "advanceMatchId", null);
    }


    /**
     * playerId must be non-null because equals is called on it; a null player slot never matches.
     */
    public boolean containsPlayer(String playerId) {
        return (playerId.equals(playerId1) || playerId.equals(playerId2));
    }

    public String getMatchId() {
        return matchId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getPlayerId1() {
        return playerId1;
    }

    public String getPlayerId2() {
        return playerId2;
    }

    public String getWinnerPlayerId() {
        return winnerPlayerId;
    }

    public String getAdvanceMatchId() {
        return advanceMatchId;
    }

    /**
     * Returns playerId2 only when playerId equals playerId1, and otherwise playerId1, even for a
     * player in neither slot. With slots "a" and "b", passing "b" gives "a", and passing "c" also
     * gives "a".
     */
    public String getOtherPlayerId(String playerId) {
        if(playerId.equals(this.playerId1)) {
            return playerId2;
        } else {
            return playerId1;
        }
    }
}
