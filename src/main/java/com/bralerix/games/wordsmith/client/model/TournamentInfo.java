/*
 * Builds a tournament from JSON: its dates, type, player count and time limit, plus an ordered
 * list of rounds that each hold matches. The lookup methods walk the rounds in list order and the
 * matches inside each round in order, so a round's position doubles as its number, counting from
 * 1. Player-based queries use TournamentMatchInfo.containsPlayer and the winner id to follow one
 * player through the bracket. Game-id and match-id queries are handed to TournamentRoundInfo round
 * by round.
 */
package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TournamentInfo {

    private String tournamentId;
    private Date createDate;
    private Date startDate;
    private Date endDate;
    private String tournamentType;
    private int numberOfPlayers;
    private int turnTimeLimit;
    private String etag;

    private List<TournamentRoundInfo> rounds;

    public TournamentInfo(JSONObject json) {
        this.tournamentId = WordsUtils.optString(json, "tournamentId", null);
        this.createDate = WordsUtils.optDate(json, "createDate", null);
        this.startDate = WordsUtils.optDate(json, "startDate", null);
        this.endDate = WordsUtils.optDate(json, "endDate", null);
        this.tournamentType = WordsUtils.optString(json, "tournamentType", null);
        this.numberOfPlayers = json.optInt("numberOfPlayers", 0);
        this.turnTimeLimit = json.optInt("turnTimeLimit", 0);
        this.etag = WordsUtils.optString(json, "etag", null);

        // With no "rounds" array the list is left empty, so the lookup methods below find nothing.
        JSONArray roundsJson = json.optJSONArray("rounds");
        if(roundsJson != null) {
            // optJSONObject yields null for an element that is not an object, and that null is
            // passed on to TournamentRoundInfo unchecked.
            this.rounds = new ArrayList<TournamentRoundInfo>(roundsJson.length());
            for(int i = 0; i  < roundsJson.length(); i++) {
                JSONObject roundJson = roundsJson.optJSONObject(i);
                this.rounds.add(new TournamentRoundInfo(roundJson));
            }
        } else {
            this.rounds = new ArrayList<TournamentRoundInfo>();
        }
    }

    /**
     * Finds the first match holding playerId in each round and returns true as soon as such a
     * match has a winner other than that player. A match the player won, or one with no winner,
     * ends that round's scan, because break leaves only the inner loop, and the next round is
     * checked. If the player won round 1 and lost round 2 the result is true; if round 2 is
     * undecided it is false. playerId must be non-null and every round must have a matches list.
     */
    public boolean isPlayerFinished(String playerId) {
        for(TournamentRoundInfo round : this.rounds) {
            for(TournamentMatchInfo match : round.getMatches()) {
                if(match.containsPlayer(playerId)) {
                    if(match.getWinnerPlayerId() != null && !match.getWinnerPlayerId().equals(playerId)) {
                        return true;
                    } else {
                        break;
                    }
                }
            }
        }

        return false;
    }


    /**
     * Walks the rounds as isPlayerFinished does, but remembers the player's match in each round. A
     * lost match is returned at once. Otherwise the result is the match from the last round
     * containing the player, won or undecided, or null if the player is in no match. For example,
     * won round 1, no winner yet in round 2 and absent from round 3 returns the round 2 match.
     */
    public TournamentMatchInfo getLatestCompletedMatch(String playerId) {
        TournamentMatchInfo match = null;
        for(TournamentRoundInfo round : rounds) {
            for(TournamentMatchInfo roundMatch : round.getMatches()) {
                if(roundMatch.containsPlayer(playerId)) {
                    match = roundMatch;
                    if(match.getWinnerPlayerId() != null && !match.getWinnerPlayerId().equals(playerId)) {
                        return match;
                    } else {
                        break;
                    }
                }
            }
        }

        return match;
    }

    /**
     * Returns the first hit in round order. gameId must be non-null because
     * TournamentRoundInfo.getMatchForGameId calls gameId.equals.
     */
    public TournamentMatchInfo getMatchByGameId(String gameId) {
        for(TournamentRoundInfo round : this.rounds) {
            TournamentMatchInfo match = round.getMatchForGameId(gameId);
            if(match != null) {
                return match;
            }
        }

        return null;
    }


    /**
     * Same walk as getMatchByGameId, so matchId must be non-null as well.
     */
    public TournamentMatchInfo getMatchByMatchId(String matchId) {
        for(TournamentRoundInfo round : this.rounds) {
            TournamentMatchInfo match = round.getMatch(matchId);
            if(match != null) {
                return match;
            }
        }

        return null;
    }


    /**
     * Gives the 1-based position of the round holding the game, or -1 if none does: with three
     * rounds and the game in the second, it returns 2.
     */
    public int getRoundNumber(String gameId) {
        int roundNumber = 1;
        for(TournamentRoundInfo round : this.rounds) {
            TournamentMatchInfo match = round.getMatchForGameId(gameId);
            if(match != null) {
                return roundNumber;
            }

            roundNumber++;
        }

        return -1;
    }


    /**
     * Same numbering as getRoundNumber, but compares with match.getGameId().equals; a match
     * with a null game id is skipped.
     */
    public int getNextRound(String gameId) {
        // Unlike getRoundNumber, a null gameId does not throw here. equals(null) is false for
        // every match, so the result is -1.
        int roundNumber = 1;
        for(TournamentRoundInfo round : this.rounds) {
            for(TournamentMatchInfo match : round.getMatches()) {
                if(match.getGameId() != null && match.getGameId().equals(gameId)) {
                    return roundNumber;
                }
            }

            roundNumber++;
        }

        return -1;
    }

    /**
     * Truncated base-2 logarithm of the player count: 4 players give 2, 6 give 2 (about 2.58 cut
     * down) and 1 gives 0. With 0 players Math.log returns negative infinity and the cast yields
     * Integer.MIN_VALUE. Only numberOfPlayers is used, not the rounds that were sent.
     */
    public int getTotalNumberOfRounds() {
        return (int)(Math.log(this.numberOfPlayers) / Math.log(2));
    }

    public String getTournamentId() {
        return tournamentId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getEtag() {
        return etag;
    }

    public String getTournamentType() {
        return tournamentType;
    }

    public int getNumberOfPlayers() {
        return numberOfPlayers;
    }

    public int getTurnTimeLimit() {
        return turnTimeLimit;
    }

    /**
     * Returns the internal list itself, so a caller that adds or removes rounds changes what the
     * lookup methods search.
     */
    public List<TournamentRoundInfo> getRounds() {
        return rounds;
    }
}
