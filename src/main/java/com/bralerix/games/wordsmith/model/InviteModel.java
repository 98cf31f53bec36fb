/*
 * Holds one invite row: invite details plus per-seat columns for up to four invited players. Each
 * per-seat field takes a zero-based seat number that indexes a fixed array of column names, so
 * seat 0 maps to the player1_ columns and seat 3 to the player4_ columns. indexOfPlayerId maps an
 * id back to its seat, scanning only as many seats as getNumberOfPlayers reports.
 */
package com.bralerix.games.wordsmith.model;

import android.database.Cursor;

import java.util.Date;

public class InviteModel extends CursorModel {
	/**
	 * Seat-indexed column names; every per-seat accessor needs a seat number from 0 to 3, or the
	 * array access throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[] PLAYER_ID_COLS = new String[] { "player1_id", "player2_id", "player3_id", "player4_id" };
	
	private static final String[] PLAYER_REF_COLS = new String[] { "player1_ref", "player2_ref", "player3_ref", "player4_ref" };
	
	private static final String[] PLAYER_READ_DATE_COLS = new String[] { "player1_read_date", "player2_read_date", "player3_read_date", "player4_read_date" };

	private static final String[] PLAYER_UPDATE_DATE_COLS = new String[] { "player1_update_date", "player2_update_date", "player3_update_date", "player4_update_date" };

	private static final String[] PLAYER_REPLIED_COLS = new String[] { "player1_replied", "player2_replied", "player3_replied", "player4_replied" };

	private static final String[] PLAYER_ACCEPTED_COLS = new String[] { "player1_accepted", "player2_accepted", "player3_accepted", "player4_accepted" };

	private static final String[] PLAYER_NOTIFICATION_STATUS_COLS = new String[] { "player1_notification_status", "player2_notification_status", "player3_notification_status", "player4_notification_status" };
	
	public InviteModel(Cursor cursor) {
		super(cursor);
	}
	
	public InviteModel() {
		super();
	}

	public String getInviteId() {
		return getString("invite_id", null);
	}

	public void setInviteId(String inviteId) {
		setString("invite_id", inviteId);
	}

	public Date getInviteDate() {
		return getDate("invite_date", null);
	}

	public void setInviteDate(Date inviteDate) {
		setDate("invite_date", inviteDate);
	}

	public String getFromPlayerId() {
		return getString("from_player_id", null);
	}

	public void setFromPlayerId(String fromPlayerId) {
		setString("from_player_id", fromPlayerId);
	}
	
	/**
	 * Returns the first seat below the player count that holds playerId, or -1. With the default
	 * count of 2 and the id stored in seat 2, the result is -1; a count above 4 makes getPlayerId
	 * index past the column arrays.
	 */
	public int indexOfPlayerId(String playerId) {
		final int numberOfPlayers = getNumberOfPlayers();
		for (int i=0; i<numberOfPlayers; i++) {
			final String p = getPlayerId(i);
			if ((p != null) && p.equals(playerId)) {
				return i;
			}
		}
		return -1;
	}

	public String getPlayerId(int playerNumber) {
		return getString(PLAYER_ID_COLS[playerNumber], null);
	}

	public void setPlayerId(int playerNumber, String playerId) {
		setString(PLAYER_ID_COLS[playerNumber], playerId);
	}
	
	/**
	 * The stored string, which may be null, is handed to PlayerRef.parse; setPlayerRef writes it
	 * with PlayerRef.format.
	 */
	public PlayerRef getPlayerRef(int playerNumber) {
		final String playerRefValue = getString(PLAYER_REF_COLS[playerNumber], null);
		return PlayerRef.parse(playerRefValue);
	}
	
	public void setPlayerRef(int playerNumber, PlayerRef playerRef) {
		// A null ref is written as a null column rather than formatted.
		final String playerRefValue = (playerRef != null) ? playerRef.format() : null;
		setString(PLAYER_REF_COLS[playerNumber], playerRefValue);
	}

	public Date getPlayerReadDate(int playerNumber) {
		return getDate(PLAYER_READ_DATE_COLS[playerNumber], null);
	}

	public void setPlayerReadDate(int playerNumber, Date playerReadDate) {
		setDate(PLAYER_READ_DATE_COLS[playerNumber], playerReadDate);
	}

	public Date getPlayerUpdateDate(int playerNumber) {
		return getDate(PLAYER_UPDATE_DATE_COLS[playerNumber], null);
	}

	public void setPlayerUpdateDate(int playerNumber, Date playerUpdateDate) {
		setDate(PLAYER_UPDATE_DATE_COLS[playerNumber], playerUpdateDate);
	}

	/**
	 * Replied and accepted are separate per-seat flags, both false when unset.
	 */
	public boolean isPlayerReplied(int playerNumber) {
		return getBoolean(PLAYER_REPLIED_COLS[playerNumber], false);
	}

	public void setPlayerReplied(int playerNumber, boolean playerReplied) {
		setBoolean(PLAYER_REPLIED_COLS[playerNumber], playerReplied);
	}

	public boolean isPlayerAccepted(int playerNumber) {
		return getBoolean(PLAYER_ACCEPTED_COLS[playerNumber], false);
	}

	public void setPlayerAccepted(int playerNumber, boolean playerAccepted) {
		setBoolean(PLAYER_ACCEPTED_COLS[playerNumber], playerAccepted);
	}

	/**
	 * Per-seat notification status defaults to 0 when unset.
	 */
	public int getPlayerNotificationStatus(int playerNumber) {
		return getInteger(PLAYER_NOTIFICATION_STATUS_COLS[playerNumber], 0);
	}

	public void setPlayerNotificationStatus(int playerNumber, int playerNotificationStatus) {
		setInteger(PLAYER_NOTIFICATION_STATUS_COLS[playerNumber], playerNotificationStatus);
	}

	public int getTurnTimeLimit() {
		return getInteger("turn_time_limit", 0);
	}

	public void setTurnTimeLimit(int turnTimeLimit) {
		setInteger("turn_time_limit", turnTimeLimit);
	}

	/**
	 * Defaults to 2 when unset; this value bounds the scan in indexOfPlayerId.
	 */
	public int getNumberOfPlayers() {
		return getInteger("number_of_players", 2);
	}

	public void setNumberOfPlayers(int numberOfPlayers) {
		setInteger("number_of_players", numberOfPlayers);
	}

	public int getResponseStatus() {
		return getInteger("response_status", 0);
	}

	public void setResponseStatus(int responseStatus) {
		setInteger("response_status", responseStatus);
	}

	/**
	 * Service state, response code and request id are raw integers whose meanings are not defined
	 * in this class.
	 */
	public int getServiceState() {
		return getInteger("service_state", 0);
	}

	public void setServiceState(int serviceState) {
		setInteger("service_state", serviceState);
	}
	
	public int getServiceResponseCode() {
		return getInteger("service_response_code", 0);
	}
	
	public void setServiceResponseCode(int serviceResponseCode) {
		setInteger("service_response_code", serviceResponseCode);
	}

	public int getServiceRequestId() {
		return getInteger("service_request_id", 0);
	}

	public void setServiceRequestId(int serviceRequestId) {
		setInteger("service_request_id", serviceRequestId);
	}

	public int getStatus() {
		return getInteger("status", 0);
	}

	public void setStatus(int status) {
		setInteger("status", status);
	}

	public String getRematchFromGameId() {
		return getString("rematch_from_game_id", null);
	}
	
	public void setRematchFromGameId(String rematchFromGameId) {
		setString("rematch_from_game_id", rematchFromGameId);
	}
	
	/**
	 * Kept as its own column; nothing here derives it from the per-seat replied flags.
	 */
	public boolean isAllReplied() {
		return getBoolean("all_replied", false);
	}
	
	public void setAllReplied(boolean allReplied) {
		setBoolean("all_replied", allReplied);
	}
}
