/*
 * Wraps one tournament match record as named columns on top of CursorModel: every getter reads and
 * every setter writes the column whose name is held in the matching constant, so those constants
 * are the only link between these accessors and the stored data. A match is tied to its
 * tournament, its round and a further match only through these text ids, and it records the two
 * players, the game and the winning player. Text columns are read with null and the two integer
 * columns with 0 as the second argument to the CursorModel getters.
 */
package com.bralerix.games.wordsmith.model;

import android.database.Cursor;

public class TournamentMatchModel extends CursorModel {
	/**
	 * The tournament id and round id column names are the same strings used in TournamentModel and
	 * TournamentRoundModel.
	 */
	public static final String COLUMN_TOURNAMENT_MATCH_ID = "tournament_match_id";
	public static final String COLUMN_TOURNAMENT_ID = "tournament_id";
	public static final String COLUMN_TOURNAMENT_ROUND_ID = "tournament_round_id";
	public static final String COLUMN_MATCH_INDEX = "match_index";
	public static final String COLUMN_ROUND_NUMBER = "round_number";
	public static final String COLUMN_GAME_ID = "game_id";
	public static final String COLUMN_PLAYER1_ID = "player1_id";
	public static final String COLUMN_PLAYER2_ID = "player2_id";
	public static final String COLUMN_WINNER_PLAYER_ID = "winner_player_id";
	public static final String COLUMN_ADVANCE_MATCH_ID = "advance_match_id";
	
	/**
	 * Takes its values from the row the given Cursor supplies; the no-argument constructor starts
	 * an empty model to be filled through the setters.
	 */
	public TournamentMatchModel(Cursor c) {
		super(c);
	}
	
	public TournamentMatchModel() {
		super();
	}
	
	public String getMatchId() {
		return this.getString(COLUMN_TOURNAMENT_MATCH_ID, null);
	}
	
	public void setMatchId(String id) {
		this.setString(COLUMN_TOURNAMENT_MATCH_ID, id);
	}
	
	public String getGameId() {
		return this.getString(COLUMN_GAME_ID, null);
	}
	
	public void setGameId(String id) {
		this.setString(COLUMN_GAME_ID, id);
	}
	
	public String getPlayerId1() {
		return this.getString(COLUMN_PLAYER1_ID, null);
	}
	
	public void setPlayerId1(String id) {
		this.setString(COLUMN_PLAYER1_ID, id);
	}
	
	public String getPlayerId2() {
		return this.getString(COLUMN_PLAYER2_ID, null);
	}
	
	public void setPlayerId2(String id) {
		this.setString(COLUMN_PLAYER2_ID, id);
	}
	
	
	public String getWinnerPlayerId() {
		return this.getString(COLUMN_WINNER_PLAYER_ID, null);
	}
	
	public void setWinnerPlayerId(String id) {
		this.setString(COLUMN_WINNER_PLAYER_ID, id);
	}
	
	public String getTournamentId() {
		return this.getString(COLUMN_TOURNAMENT_ID, null);
	}
	
	public void setTournamentId(String id) {
		this.setString(COLUMN_TOURNAMENT_ID, id);
	}
	
	public String getRoundId() {
		return this.getString(COLUMN_TOURNAMENT_ROUND_ID, null);
	}
	
	public void setRoundId(String id) {
		this.setString(COLUMN_TOURNAMENT_ROUND_ID, id);
	}
	
	public int getIndex() {
		return this.getInteger(COLUMN_MATCH_INDEX, 0);
	}
	
	public void setIndex(int idx) {
		this.setInteger(COLUMN_MATCH_INDEX, idx);
	}
	
	public String getAdvanceMatchId() {
		return this.getString(COLUMN_ADVANCE_MATCH_ID, null);
	}
	
	public void setAdvanceMatchId(String id) {
		this.setString(COLUMN_ADVANCE_MATCH_ID, id);
	}
	
	public int getRoundNumber() {
		return this.getInteger(COLUMN_ROUND_NUMBER, 0);
	}
	
	public void setRoundNumber(int number) {
		this.setInteger(COLUMN_ROUND_NUMBER, number);
	}
}
