package com.bralerix.games.wordsmith.service.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.MoveType;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.model.ChatMessageModel;
import com.bralerix.games.wordsmith.model.TournamentModel;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.support.PlayerData;

public class ChatNotifyChecker extends BaseNotifyChecker {

    private static final String TAG = "ChatNotifyChecker";

    public static final String[] RESIGN_CHECK_PROJECTION = new String[] {
        "player1_id", "player2_id", "player3_id", "player4_id",
        "player1_last_move_type", "player2_last_move_type", "player3_last_move_type", "player4_last_move_type",
        "game_over"
    };

    public ChatNotifyChecker(Context context) {
        super(context);
    }

    /**
     * Posts at most one notification for unread chat messages, newest first; does nothing when
     * every unread message has already been notified.
     */
    public void check() {
        final Cursor c = mContentResolver.query(WordsStore.ChatMessages.CONTENT_URI, null, "read= ?", new String[] { "0" }, "message_date DESC");
        try {
            ChatMessageModel model = new ChatMessageModel(c);
            // count covers all unread messages, notified or not, so one new message among older
            // notified ones still goes through the multiple path.
            int count = c.getCount();

            int notNotifiedCount = 0;
            if (model.moveToFirst()) {
                do {
                    if (model.getNotificationStatus() == WordsStore.NotificationStatus.NOT_NOTIFIED) notNotifiedCount++;
                } while (model.moveToNext());
            }

            if (notNotifiedCount == 0) {
                // All chat messages already notified
                return;
            } else if (count == 1) {
                // Single message
                if (model.moveToFirst()) notifySingleChatMessage(model);
            } else if (count > 1) {
                // Multiple messages, single notification
                notifyMultipleChatMessages(model, count);
            }
        } finally {
            c.close();
        }
    }

    /**
     * Returns early for a resigned in-progress game or a deleted tournament without marking the
     * message as notified, so the next check evaluates it again.
     */
    private void notifySingleChatMessage(ChatMessageModel chatMessage) {
        Uri gameUri = chatMessage.getGameId() != null ? Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, chatMessage.getGameId()) : null;
        Uri tournamentUri = chatMessage.getTournamentId() != null ? Uri.withAppendedPath(WordsStore.Tournaments.CONTENT_URI, chatMessage.getTournamentId()) : null;

        // Check notify after resigned game
        if (!mPrefs.getBoolean("multiplayerNotifyAfterResigned", false)) {
            if (gameUri != null) {
                boolean resignedInProgress = isResignedInProgress(gameUri, mMyPlayerId);
                if (resignedInProgress) return;
            }
        }

        // Skip chat messages of deleted tournaments
        if (tournamentUri != null) {
            boolean deleted = isTournamentDeleted(tournamentUri);
            if (deleted) {
                Log.i(TAG, "Received chat message for deleted tournament.  Ignoring notification.");
                return;
            }
        }

        // Get player data
        Bitmap picture = null;
        PlayerData playerData = WordsUtils.getPlayerData(mContentResolver, chatMessage.getPlayerId());
        if (playerData != null) picture = loadBitmap(playerData.getPictureUrl());

        // Notification texts
        CharSequence title = mContext.getText(R.string.notify_title_chat_message);
        // playerData is dereferenced here without a null check, unlike the picture lookup above.
        String text = WordsUtils.getText(mContext.getResources(), R.string.notify_chat_message, playerData.getPlayerName(), chatMessage.getText());

        boolean slient = false;
        // Only tournament chats may be silenced; game chats always follow the normal sound
        // settings.
        if (tournamentUri != null) slient = mPrefs.getBoolean("tournamentChatSilentEnabled", false);

        // Intent
        Intent viewIntent = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
        if (gameUri != null) {
            viewIntent.putExtra("viewGame", gameUri);
        } else if (tournamentUri != null) {
            viewIntent.putExtra("viewTournament", tournamentUri);
        }
        viewIntent.putExtra("showChats", true);

        viewIntent.setPackage(mContext.getPackageName());
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means this intent replaces the extras of any
        // earlier pending intent with the same action.
        PendingIntent pendingIntentView = PendingIntent.getActivity(mContext, 0, viewIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification Builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
            .setContentTitle(title)
            .setContentText(text)
            .setTicker(title)
            .setContentIntent(pendingIntentView);

        sendNotification(builder, picture, R.drawable.ic_stat_notify_game, 0, slient);

        chatMessage.setNotificationStatus(WordsStore.NotificationStatus.NOTIFIED);
        chatMessage.update(mContentResolver, Uri.withAppendedPath(WordsStore.ChatMessages.CONTENT_URI, chatMessage.getChatMessageId()));

        // Tells listeners that notification statuses in the chat table changed.
        Intent intent = new Intent("com.bralerix.games.wordsmith.CHATS_UPDATED");
        mContext.sendBroadcast(intent);
    }

    /**
     * Notifies only the newest message and marks every later one as notified; totalReadCount is
     * not used.
     */
    private void notifyMultipleChatMessages(ChatMessageModel chatMessages, int totalReadCount) {
        // Just notify about the first message
        if (chatMessages.moveToFirst()) {
            notifySingleChatMessage(chatMessages);

            while (chatMessages.moveToNext()) {
                // Mark the rest of them as complete even though they weren't actually notified
                chatMessages.setNotificationStatus(WordsStore.NotificationStatus.NOTIFIED);
                chatMessages.update(mContentResolver, Uri.withAppendedPath(WordsStore.ChatMessages.CONTENT_URI, chatMessages.getChatMessageId()));
            }
        }
    }

    /**
     * True only when the game is not over and this player's last move was a resignation; returns
     * false when the game row or the player is missing.
     */
    private boolean isResignedInProgress(Uri gameUri, String playerId) {
        Cursor c = mContentResolver.query(gameUri, RESIGN_CHECK_PROJECTION, null, null, null);
        try {
            if (c.moveToFirst()) {
                // A finished game is never in progress
                if (c.getInt(c.getColumnIndex("game_over")) == 1) return false;

                MoveType lastMoveType = null;
                for (int i = 0; i < 4; i++) {
                    String playerId1 = c.getString(c.getColumnIndex(WordsStore.Games.PLAYERX_ID.get(i+1)));
                    if (playerId1 != null && playerId1.equals(playerId)) {
                        // Assumes the stored integer is a valid ordinal of MoveType.
                        lastMoveType = MoveType.values()[c.getInt(c.getColumnIndex(WordsStore.Games.PLAYERX_LAST_MOVE_TYPE.get(i+1)))];
                        break;
                    }
                }

                if (lastMoveType == MoveType.resigned) return true;
            }
        } finally {
            c.close();
        }
        return false;
    }

    /**
     * Returns false when no tournament row exists.
     */
    private boolean isTournamentDeleted(Uri tournamentUri) {
        Cursor c = mContentResolver.query(tournamentUri, new String[] { "pending_delete" }, null, null, null);
        try {
            TournamentModel tournamentModel = new TournamentModel(c);
            if (tournamentModel.moveToFirst()) {
                return tournamentModel.isDeleted();
            }
        } finally {
            c.close();
        }
        return false;
    }
}
