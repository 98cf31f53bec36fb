/*
 * Exposes one pending-tournament row as typed properties. Each getter reads a named column through
 * the CursorModel accessors and passes a fallback value. Each setter writes to the same column
 * name, so a getter and its setter must keep identical column strings. Instances are built either
 * around a Cursor, for reading query results, or empty, for filling in values through the setters.
 */
package com.bralerix.games.wordsmith.model;

import android.database.Cursor;

import java.util.Date;

public class PendingTournamentModel extends CursorModel {
    public PendingTournamentModel(Cursor cursor) {
        super(cursor);
    }

    public PendingTournamentModel() {
    }

    public String getPendingTournamentId() {
        return getString("pending_tournament_id", null);
    }

    public void setPendingTournamentId(String pendingTournamentId) {
        setString("pending_tournament_id", pendingTournamentId);
    }

    public String getTournamentId() {
        return getString("tournament_id", null);
    }

    public void setTournamentId(String tournamentId) {
        setString("tournament_id", tournamentId);
    }

    public Date getCreateDate() {
        return getDate("create_date", null);
    }

    public void setCreateDate(Date createDate) {
        setDate("create_date", createDate);
    }

    /**
     * The etag and its check date are separate columns, and each setter writes only its own
     * column, so updating one leaves the other as it was.
     */
    public String getEtag() {
        return getString("etag", null);
    }

    public void setEtag(String etag) {
        setString("etag", etag);
    }

    public Date getEtagCheckDate() {
        return getDate("etag_check_date", null);
    }

    public void setEtagCheckDate(Date etagCheckDate) {
        setDate("etag_check_date", etagCheckDate);
    }

    /**
     * The TournamentType class is passed in so the stored column can be turned back into a
     * constant. The fallback is null, so callers must handle a missing type.
     */
    public TournamentType getTournamentType() {
        return getEnum("tournament_type", TournamentType.class, null);
    }

    public void setTournamentType(TournamentType tournamentType) {
        setEnum("tournament_type", tournamentType);
    }

    /**
     * These int columns fall back to 0, so through these getters alone a zero turn limit, player
     * count or cost cannot be told apart from a missing value.
     */
    public int getTurnTimeLimit() {
        return getInteger("turn_time_limit", 0);
    }

    public void setTurnTimeLimit(int turnTimeLimit) {
        setInteger("turn_time_limit", turnTimeLimit);
    }

    public int getNumberOfPlayers() {
        return getInteger("number_of_players", 0);
    }

    public void setNumberOfPlayers(int numberOfPlayers) {
        setInteger("number_of_players", numberOfPlayers);
    }

    public int getCost() {
        return getInteger("cost", 0);
    }

    public void setCost(int cost) {
        setInteger("cost", cost);
    }

    /**
     * Notification status is a plain int with no named constants in this class, and its matching
     * date column is set separately.
     */
    public int getNotificationStatus() {
        return getInteger("notification_status", 0);
    }

    public void setNotificationStatus(int notificationStatus) {
        setInteger("notification_status", notificationStatus);
    }

    public Date getNotificationDate() {
        return getDate("notification_date", null);
    }

    public void setNotificationDate(Date date) {
        setDate("notification_date", date);
    }


}
