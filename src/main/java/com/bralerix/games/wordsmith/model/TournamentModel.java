/*
 * Wraps one tournament record as named columns on top of CursorModel, with paired accessors that
 * each read or write the column named by one constant. The accessor type follows the column: dates
 * go through getDate and setDate, the format through getEnum and setEnum bound to TournamentType,
 * flags through getBoolean with false and numbers through getInteger with 0 as the second
 * argument. Text and dates are read with null as that argument. An instance is built from a Cursor
 * row, or empty for filling through the setters.
 */
package com.bralerix.games.wordsmith.model;

import android.database.Cursor;

import java.util.Date;

public class TournamentModel extends CursorModel {
	public static final String COLUMN_TOURNAMENT_ID = "tournament_id";
	/**
	 * The etag and the date it was last checked are stored side by side as plain columns; nothing
	 * in this class compares them.
	 */
	public static final String COLUMN_ETAG = "etag";
	public static final String COLUMN_ETAG_CHECK_DATE = "etag_check_date";
	public static final String COLUMN_CREATE_DATE = "create_date";
	public static final String COLUMN_START_DATE = "start_date";
	public static final String COLUMN_END_DATE = "end_date";
	public static final String COLUMN_FINISHED = "finished";
	public static final String COLUMN_TOURNAMENT_TYPE = "tournament_type";
	public static final String COLUMN_TURN_TIME_LIMIT = "turn_time_limit";
	public static final String COLUMN_NUMBER_OF_PLAYERS = "number_of_players";
	public static final String COLUMN_PENDING_DELETE = "pending_delete";
	public static final String COLUMN_NOTIFICATION_STATUS = "notification_status";
	public static final String COLUMN_NOTIFICATION_DATE = "notification_date";

	
	public TournamentModel(Cursor c) {
		super(c);
	}
	
	public TournamentModel() {
		super();
	}
	
	public String getTournamentId() {
		return this.getString(COLUMN_TOURNAMENT_ID, null);
	}
	
	public void setTournamentId(String tournamentId) {
		this.setString(COLUMN_TOURNAMENT_ID, tournamentId);
	}

	public String getEtag() {
		return this.getString(COLUMN_ETAG, null);
	}
	
	public void setEtag(String etag) {
		this.setString(COLUMN_ETAG, etag);
	}

	public Date getEtagCheckDate() {
		return this.getDate(COLUMN_ETAG_CHECK_DATE, null);
	}
	
	public void setEtagCheckDate(Date date) {
		this.setDate(COLUMN_ETAG_CHECK_DATE, date);
	}

	public Date getCreateDate() {
		return this.getDate(COLUMN_CREATE_DATE, null);
	}
	
	public void setCreateDate(Date date) {
		this.setDate(COLUMN_CREATE_DATE, date);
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

	public boolean isFinished() {
		return this.getBoolean(COLUMN_FINISHED, false);
	}
	
	public void setFinished(boolean finished) {
		this.setBoolean(COLUMN_FINISHED, finished);
	}
	
	/**
	 * Reads the stored value as a TournamentType constant; singleElimination is the only one that
	 * type defines.
	 */
	public TournamentType getTournamentType() {
		return this.getEnum(COLUMN_TOURNAMENT_TYPE, TournamentType.class, null);
	}
	
	public void setTournamentType(TournamentType type) {
		this.setEnum(COLUMN_TOURNAMENT_TYPE, type);
	}
	
	public int getTurnTimeLimit() {
		return this.getInteger(COLUMN_TURN_TIME_LIMIT, 0);
	}
	
	public void setTurnTimeLimit(int limit) {
		this.setInteger(COLUMN_TURN_TIME_LIMIT, limit);
	}
	
	public int getNumberOfPlayers() {
		return this.getInteger(COLUMN_NUMBER_OF_PLAYERS, 0);
	}
	
	public void setNumberOfPlayers(int number) {
		this.setInteger(COLUMN_NUMBER_OF_PLAYERS, number);
	}
	
	/**
	 * The deleted flag lives in the pending_delete column, so setDeleted(true) only writes that
	 * column and does not remove the record.
	 */
	public boolean isDeleted() {
		return this.getBoolean(COLUMN_PENDING_DELETE, false);
	}
	
	public void setDeleted(boolean deleted) {
		this.setBoolean(COLUMN_PENDING_DELETE, deleted);
	}
	
	/**
	 * The status is a plain int with no constants defined here, so every reader and writer must
	 * agree on its values; it is kept next to the notification date column.
	 */
	public int getNotificationStatus() {
		return this.getInteger(COLUMN_NOTIFICATION_STATUS, 0);
	}
	
	public void setNotificationStatus(int status) {
		this.setInteger(COLUMN_NOTIFICATION_STATUS, status);
	}
	
	public Date getNotificationDate() {
		return this.getDate(COLUMN_NOTIFICATION_DATE, null);
	}
	
	public void setNotificationDate(Date date) {
		this.setDate(COLUMN_NOTIFICATION_DATE, date);
	}
}
