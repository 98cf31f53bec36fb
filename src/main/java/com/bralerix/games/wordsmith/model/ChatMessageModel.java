/*
 * Typed view of one chat message row, covering ids, sender, text, read state, etag data and
 * notification state. Each getter and setter maps a property to a fixed column key through the
 * base model's typed helpers. Writes stay in the model as modified values until CursorModel saves
 * them with update, insert or a batch call.
 */
package com.bralerix.games.wordsmith.model;

import android.database.Cursor;

import java.util.Date;

public class ChatMessageModel extends CursorModel {
    /**
     * Used to build a new message from setters with no cursor; lookupValue then finds no row for
     * any key.
     */
    public ChatMessageModel() {
    }

    public ChatMessageModel(Cursor cursor) {
        super(cursor);
    }

    public String getChatMessageId() {
        return getString("chat_message_id", null);
    }

    public void setChatMessageId(String chatMessageId) {
        setString("chat_message_id", chatMessageId);
    }

    public String getGameId() {
        return getString("game_id", null);
    }

    public void setGameId(String gameId) {
        setString("game_id", gameId);
    }

    public String getTournamentId() {
        return getString("tournament_id", null);
    }

    public void setTournamentId(String tournamentId) {
        setString("tournament_id", tournamentId);
    }

    public String getPlayerId() {
        return getString("player_id", null);
    }

    public void setPlayerId(String playerId) {
        setString("player_id", playerId);
    }

    public Date getMessageDate() {
        return getDate("message_date", null);
    }

    public void setMessageDate(Date messageDate) {
        setDate("message_date", messageDate);
    }

    /**
     * The property is stored under the column key message_text, not text.
     */
    public String getText() {
        return getString("message_text", null);
    }

    public void setText(String text) {
        setString("message_text", text);
    }

    /**
     * Read from an integer column where any nonzero value means read; a missing or NULL value
     * gives the default false.
     */
    public boolean isRead() {
        return getBoolean("read", false);
    }

    public void setRead(boolean read) {
        setBoolean("read", read);
    }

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
     * Defaults to 0 when the row has no value for the column.
     */
    public int getNotificationStatus() {
        return getInteger("notification_status", 0);
    }

    public void setNotificationStatus(int status) {
        setInteger("notification_status", status);
    }

    public Date getNotificationDate() {
        return getDate("notification_date", null);
    }

    public void setNotificationDate(Date notificationDate) {
        setDate("notification_date", notificationDate);
    }
}
