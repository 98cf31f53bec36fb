/*
 * Presents one tournament invite row as typed properties read and written by column name through
 * CursorModel, and can be built around a Cursor or empty. The invite links to a pending tournament
 * through pending_tournament_id, the same column name PendingTournamentModel uses. It records the
 * invited player and the inviting player in two separate id columns.
 */
package com.bralerix.games.wordsmith.model;

import android.database.Cursor;

import java.util.Date;

public class TournamentInviteModel extends CursorModel {
    public TournamentInviteModel(Cursor cursor) {
        super(cursor);
    }

    public TournamentInviteModel() {
    }

    public String getInviteId() {
        return getString("invite_id", null);
    }

    public void setInviteId(String inviteId) {
        setString("invite_id", inviteId);
    }

    public String getPendingTournamentId() {
        return getString("pending_tournament_id", null);
    }

    public void setPendingTournamentId(String pendingTournamentId) {
        setString("pending_tournament_id", pendingTournamentId);
    }

    public Date getInviteDate() {
        return getDate("invite_date", null);
    }

    public void setInviteDate(Date inviteDate) {
        setDate("invite_date", inviteDate);
    }

    public Date getReplyDate() {
        return getDate("reply_date", null);
    }

    public void setReplyDate(Date replyDate) {
        setDate("reply_date", replyDate);
    }

    public String getPlayerId() {
        return getString("player_id", null);
    }

    public void setPlayerId(String playerId) {
        setString("player_id", playerId);
    }

    public String getInvitedByPlayerId() {
        return getString("invited_by_player_id", null);
    }

    public void setInvitedByPlayerId(String invitedByPlayerId) {
        setString("invited_by_player_id", invitedByPlayerId);
    }

    /**
     * Accepted and replied are separate flags, each falling back to false. An unreplied invite and
     * a declined one both report isAccepted as false, so isReplied is needed to tell them apart.
     */
    public boolean isAccepted() {
        return getBoolean("accepted", false);
    }

    public void setAccepted(boolean accepted) {
        setBoolean("accepted", accepted);
    }

    public boolean isReplied() {
        return getBoolean("replied", false);
    }

    public void setReplied(boolean replied) {
        setBoolean("replied", replied);
    }

    /**
     * Notification status and date mirror the same pair of columns in PendingTournamentModel and
     * are set independently.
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
