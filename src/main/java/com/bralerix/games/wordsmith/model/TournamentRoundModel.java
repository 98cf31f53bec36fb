/*
 * Wraps one tournament round record as named columns on top of CursorModel, holding the round id,
 * its tournament id, its start and end dates and its position; each accessor reads or writes the
 * column named by one constant.
 */
package com.bralerix.games.wordsmith.model;

import android.database.Cursor;

import java.util.Date;

public class TournamentRoundModel extends CursorModel {
	public static final String COLUMN_TOURNAMENT_ROUND_ID = "tournament_round_id";
	public static final String COLUMN_TOURNAMENT_ID = "tournament_id";
	public static final String COLUMN_START_DATE = "start_date";
	public static final String COLUMN_END_DATE = "end_date";
	public static final String COLUMN_ROUND_INDEX = "round_index";
	
	public TournamentRoundModel(Cursor c) {
		super(c);
	}
	
	public TournamentRoundModel() {
		super();
	}
	
	public String getRoundId() {
		return this.getString(COLUMN_TOURNAMENT_ROUND_ID, null);
	}
	
	public void setRoundId(String id) {
		this.setString(COLUMN_TOURNAMENT_ROUND_ID, id);
	}
	
	public Date getStartDate() {
		return this.getDate(COLUMN_START_DATE, null);
	}
	
	public void setStartDate(Date date) {
		this.setDate(COLUMN_START_DATE, date);
	}
	
	public Date getEndDate() {
		return this.getDate(COLUMN_END_DATE, null);
	}
	
	public void setEndDate(Date date) {
		this.setDate(COLUMN_END_DATE, date);
	}
	
	/**
	 * The position is stored in round_index, a different column from TournamentMatchModel's
	 * match_index and round_number, and is read with 0 as the second argument to getInteger.
	 */
	public int getIndex() {
		return this.getInteger(COLUMN_ROUND_INDEX, 0);
	}
	
	public void setIndex(int number) {
		this.setInteger(COLUMN_ROUND_INDEX, number);
	}
	
	public String getTournamentId() {
		return this.getString(COLUMN_TOURNAMENT_ID, null);
	}
	
	public void setTournamentId(String tournamentId) {
		this.setString(COLUMN_TOURNAMENT_ID, tournamentId);
	}

}
