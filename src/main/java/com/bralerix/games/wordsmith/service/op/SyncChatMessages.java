/*
 * Downloads the chat messages of one game and/or one tournament from the server and reconciles the
 * local ChatMessages table with them. onExecute decides which of the two chats to fetch: it reads
 * the stored ETags for that chat's rows and skips the chat when they are not expired, unless a
 * refresh or full sync was asked for. A fetched response goes to onSaveData, which writes the
 * returned messages, refreshes the check date of messages the server reported unchanged, and
 * deletes local rows of the same chat that the server did not mention. A NotModifiedException
 * instead only stamps the check date on the rows of that chat, and chat notifications are updated
 * after either path.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.NotModifiedException;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.model.ChatMessageInfo;
import com.bralerix.games.wordsmith.client.msg.GetChatMessagesResponse;
import com.bralerix.games.wordsmith.model.ChatMessageModel;
import com.bralerix.games.wordsmith.model.ETagInfo;
import com.bralerix.games.wordsmith.persist.ChatMessageSaver;
import com.bralerix.games.wordsmith.provider.WordsStore.ChatMessages;
import com.bralerix.games.wordsmith.service.NotificationUpdaterServiceHelper;

import java.io.IOException;
import java.util.HashSet;

public class SyncChatMessages extends BaseSyncOp {

    /**
     * Game and tournament whose chat is synced, read from the "gameId" and "tournamentId" extras
     * of the data bundle; either may be null.
     */
    private String mGameId;
    private String mTournamentId;
    private boolean mMarkAsRead;

    public SyncChatMessages(Context context, Bundle data) {
        // One hour is passed to the base operation as its interval; isSyncReady below bypasses the
        // base check whenever a game or tournament id is set.
        super(context, data, DateUtils.HOUR_IN_MILLIS);
        mGameId = data.getString("gameId");
        mTournamentId = data.getString("tournamentId");
    }

    @Override
    protected boolean isSyncReady() {
        // A targeted sync, with a game or tournament id, always runs; only a sync with neither id
        // is left to the base class's readiness check.
        if (mGameId == null && mTournamentId == null) {
            return super.isSyncReady();
        }
        else {
            return true;
        }
    }

    @Override
    public Bundle onExecute() throws IOException, WordsException {
        boolean syncGame = false;
        boolean syncTournament = false;
        ETagInfo gameEtags = new ETagInfo();
        ETagInfo tournamentEtags = new ETagInfo();

        // Outside a full sync, a chat is fetched only if a refresh was requested or its cached
        // ETags have expired; the ETag lists gathered here are sent with the request.
        if (!mFullSync) {
            if (mGameId != null) {
                gameEtags = WordsUtils.getETagInfo(mContentResolver, ChatMessages.CONTENT_URI,
                    "game_id = ?", new String[] { mGameId }, false);
                syncGame = mRefresh || WordsUtils.isETagExpired(mContext, gameEtags);
            }
            if (mTournamentId != null) {
                tournamentEtags = WordsUtils.getETagInfo(mContentResolver, ChatMessages.CONTENT_URI,
                                "tournament_id = ?", new String[]{ mTournamentId }, false);
                syncTournament = mRefresh || WordsUtils.isETagExpired(mContext, tournamentEtags);
            }
        }
        else {
            // A full sync keeps the empty ETagInfo objects created above, so no cached ETags are
            // sent.
            syncGame = true;
            syncTournament = mTournamentId != null;
        }
        // When neither chat needs fetching, it returns with no network call, and notifications are
        // not updated either.
        if (!syncGame && !syncTournament) {
            Log.i (TAG, "Cached data is not expired, skipping task.");
            return null;
        }
        if (syncGame) {
            try {
                GetChatMessagesResponse response = mClient.getGameChatMessages (mApp.getPlayerId(), mGameId, gameEtags.getEtagList());
                onSaveData(response, true);
            }
            catch (NotModifiedException e) {
                // The server reported no change for this game, so only etag_check_date is set to
                // now on every cached row of that game.
                updateGameLastEtagCheck();
            }
        }
        if (syncTournament) {
            try {
                GetChatMessagesResponse response = mClient.getTournamentChatMessages (mApp.getPlayerId(), mTournamentId, tournamentEtags.getEtagList());
                onSaveData(response, false);
            }
            catch (NotModifiedException e) {
                updateTournamentLastEtagCheck();
            }
        }
        // Runs after both chats are handled, whether their data was saved or reported not
        // modified.
        NotificationUpdaterServiceHelper.updateChatMessagesNotifications(mContext);
        return null;
    }

    private void onSaveData(GetChatMessagesResponse response, boolean gameChat) {
        // Messages dated before the stored serviceFirstRunDate are saved as read; when the
        // preference is missing, the default 0 marks none of them read on date grounds.
        SharedPreferences prefs = mContext.getSharedPreferences ("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        long serviceFirstRunDate = prefs.getLong("serviceFirstRunDate", 0);
        // Collects every message id the server still reports for this chat: the saved messages
        // plus those listed as unchanged. Local rows outside this set are deleted below.
        final HashSet<String> messageIds = new HashSet<String>();
        for (ChatMessageInfo message : response.getChatMessages()) {
            // Messages sent before the service first ran count as already read
            ChatMessageSaver.saveChatMessage(mContext, message, mMarkAsRead || serviceFirstRunDate > message.getMessageDate().getTime());
            messageIds.add(message.getChatMessageId());
        }

        messageIds.addAll(response.getNotModifiedIds());
        // Unchanged messages are not rewritten; only their ETag check date is updated.
        WordsUtils.updateLastETagCheck(mContentResolver, ChatMessages.CONTENT_URI, response.getNotModifiedIds());

        Cursor msgTypeCursor;
        // Selects the local rows of the same chat that was just fetched, by game id or by
        // tournament id.
        if (gameChat) {
            msgTypeCursor = mContentResolver.query(ChatMessages.CONTENT_URI,
                                new String[] { "chat_message_id" },
                                "game_id = ?", new String[] { mGameId }, null);
        }
        else {
            msgTypeCursor = mContentResolver.query(ChatMessages.CONTENT_URI,
                                new String[] { "chat_message_id" },
                                "tournament_id = ?", new String[] { mTournamentId }, null);
        }
        try {
            ChatMessageModel msgModel = new ChatMessageModel (msgTypeCursor);
            if (msgModel.moveToFirst()) {
                do {
                    String messageId = msgModel.getChatMessageId();
                    // Example: local rows A, B and C, with the response returning A and listing B
                    // as not modified, leave C outside the set, so C is deleted on its own by
                    // chat_message_id.
                    if (!messageIds.contains(messageId)) {
                        if (Log.isLoggable(TAG, android.util.Log.INFO)) {
                            Log.i (TAG, "Deleting chatId="+messageId);
                        }
                        mContentResolver.delete(ChatMessages.CONTENT_URI,
                                            "chat_message_id = ?",
                                                        new String[] { messageId });
                    }
                }
                while(msgModel.moveToNext());
            }
            else {
                if (Log.isLoggable(TAG, android.util.Log.INFO)) {
                    Log.i (TAG, "No chats to delete.");
                }
            }
        }
        finally {
            // Closed in finally so the cursor is released even if a delete throws.
            msgTypeCursor.close();
        }

    }

    /**
     * Sets etag_check_date to now on every cached row of the tournament chat after a not-modified
     * answer; updateGameLastEtagCheck does the same for rows keyed by game_id.
     */
    private void updateTournamentLastEtagCheck() {
        final ContentValues values = new ContentValues();
        values.put("etag_check_date", System.currentTimeMillis());
        mContentResolver.update(ChatMessages.CONTENT_URI, values, "tournament_id = ?",
                new String[] { mTournamentId });

    }

    private void updateGameLastEtagCheck() {
        final ContentValues values = new ContentValues();
        values.put("etag_check_date", System.currentTimeMillis());
        mContentResolver.update(ChatMessages.CONTENT_URI, values, "game_id = ?",
                new String[] { mGameId });
    }
}
