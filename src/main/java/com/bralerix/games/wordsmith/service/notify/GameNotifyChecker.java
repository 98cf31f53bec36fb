/*
 * Decides whether to post a game notification and what it says. check queries unread games, newest
 * first, and counts those not yet notified. With none to notify, it only cancels notification id 0
 * once no unread games remain. Otherwise it posts one notification for the newest game, and when
 * there are several it marks the others notified. notifySingleGame builds a title from the game's
 * state, and body text and a picture from the last mover, then posts under id 0. Each game is
 * marked notified after it is handled, so later checks skip it.
 */
package com.bralerix.games.wordsmith.service.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.bralerix.games.wordsmith.MoveType;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.model.GameModel;
import com.bralerix.games.wordsmith.model.PlayerStateModel;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.support.PlayerData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameNotifyChecker extends BaseNotifyChecker {

    public GameNotifyChecker(Context context) {
        super(context);
    }

    public void check() {
        // Sorting by update_date DESC puts the most recently updated unread game in the first row,
        // and that is the game the multi-game case reports.
        Cursor c = mContentResolver.query(WordsStore.Games.CONTENT_URI, null, "status= ?", new String[] { Integer.toString(WordsStore.Games.Status.STATUS_UNREAD) }, "update_date DESC");
        try {
            GameModel model = new GameModel(c);
            // The total unread count, notified or not, chooses between the single and multiple
            // paths below.
            int gameCount = c.getCount();

            int notNotifiedCount = 0;
            // Any single game that is not yet notified is enough to post a notification, even if
            // the newest game was notified before.
            if (model.moveToFirst()) {
                do {
                    if (model.getNotificationStatus() == WordsStore.NotificationStatus.NOT_NOTIFIED) notNotifiedCount++;
                } while (model.moveToNext());
            }

            // With unread games that were all notified, nothing changes and the current
            // notification stays; it is cancelled only when no unread game is left.
            if (notNotifiedCount == 0) {
                // All games already notified
                if (gameCount == 0) {
                    // Dismiss the notification
                    mNotificationManager.cancel(0);
                }
            } else if (gameCount == 1) {
                // Single game
                if (model.moveToFirst()) notifySingleGame(model);
            } else if (gameCount > 1) {
                // Multiple games, single notification
                notifyMultipleGames(model, gameCount);
            }
        } finally {
            // The model reads through this cursor, so closing it in finally releases it on every
            // path, including exceptions.
            c.close();
        }
    }

    private void notifyMultipleGames(GameModel games, int totalGameCount) {
        // Just notify about the first game
        if (games.moveToFirst()) {
            notifySingleGame(games);

            // Starts from the second row, as the first was handled by notifySingleGame; each
            // remaining game is written back as NOTIFIED by its own URI.
            while (games.moveToNext()) {
                // Mark the rest of them as complete even though they weren't actually notified
                games.setNotificationStatus(WordsStore.NotificationStatus.NOTIFIED);
                games.update(mContentResolver, Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, games.getGameId()));
            }
        }
    }

    private void notifySingleGame(GameModel game) {
        Uri gameUri = Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, game.getGameId());
        Resources r = mContext.getResources();

        // Check notify after resigned game
        if (!mPrefs.getBoolean("multiplayerNotifyAfterResigned", false)) {
            // Unless the user opted in (the default is false), a game where this player's last
            // move was resigned is marked notified and no notification is posted.
            PlayerStateModel playerState = game.getPlayerState(mMyPlayerId);
            if (playerState != null && playerState.getLastMoveType() == MoveType.resigned) {
                game.setNotificationStatus(WordsStore.NotificationStatus.NOTIFIED);
                game.update(mContentResolver, gameUri);
                return;
            }
        }

        // Load the player data
        Map<String, PlayerData> playerDataMap = WordsUtils.getPlayerDataMap(mContentResolver, game.getPlayerIds());

        // Notification body title text depends on game state
        CharSequence title;
        // A finished game gets a game-over title, worded for a tournament match when the game has
        // a tournament id.
        if (game.isGameOver()) {
            if (game.getTournamentId() != null) {
                title = mContext.getText(R.string.notify_title_tournament_match_over);
            } else {
                title = mContext.getText(R.string.notify_title_game_over);
            }
        } else {
            // No last player state means no one has moved yet, so the game counts as new.
            if (game.getLastPlayerStateModel() == null) {
                // New game, no last player
                if (game.getTournamentId() != null) {
                    title = mContext.getText(R.string.notify_title_tournament_new_game);
                } else {
                    title = mContext.getText(R.string.notify_title_new_game);
                }
            } else if (game.getTurnPlayerId().equals(mMyPlayerId)) {
                title = mContext.getText(R.string.notify_title_your_turn);
            } else {
                // On an opponent's turn their name goes into the title; without loaded player
                // data, a title with no name is used.
                PlayerData p = playerDataMap.get(game.getTurnPlayerId());
                if (p != null) {
                    title = mContext.getString(R.string.notify_title_their_turn, p.getPlayerName());
                } else {
                    title = mContext.getString(R.string.notify_title_their_turn_no_player);
                }
            }
        }

        // Get picture and body text
        Bitmap picture = null;
        // The body falls back to the title when there is no last mover or no data for them, and in
        // that case no picture is loaded.
        CharSequence text = title;
        PlayerStateModel playerState = game.getLastPlayerStateModel();
        if (playerState != null) {
            PlayerData playerData = playerDataMap.get(playerState.getPlayerId());
            if (playerData != null) {
                // Get picture
                picture = loadBitmap(playerData.getPictureUrl());

                // Get report text
                MoveType moveType = playerState.getLastMoveType();
                String playerName = playerData.getPlayerName(); 
                // Each move type picks a message with the mover's name; a play with no recorded
                // word falls to the generic branch below.
                if (moveType == MoveType.pass) {
                    text = WordsUtils.getText(r, R.string.notify_message_passed, playerName);
                } else if (moveType == MoveType.swap) {
                    text = WordsUtils.getText(r, R.string.notify_message_swapped, playerName);
                } else if (moveType == MoveType.lostTurn) {
                    text = WordsUtils.getText(r, R.string.notify_message_lost_turn, playerName);
                } else if (moveType == MoveType.resigned) {
                    text = WordsUtils.getText(r, R.string.notify_message_forfeited, playerName);
                } else if (moveType == MoveType.play && playerState.getLastWord() != null) {
                    // Index 0 of the string array is used when the score is exactly 1, and index 1
                    // otherwise; for example, a score of 12 uses index 1 with the word in upper
                    // case.
                    text = WordsUtils.getTextMulti(r, R.array.notify_message_played_details,
                        playerState.getLastScore() == 1 ? 0 : 1, playerName, playerState.getLastWord().toUpperCase(), playerState.getLastScore());
                } else {
                    if (game.getLastPlayerStateModel() == null) {
                        String playerNames = getPlayerNames(playerDataMap, game.getOtherPlayerIds(mMyPlayerId));
                        text = WordsUtils.getText(r, R.string.notify_message_new_game, playerNames);
                    } else {
                        text = WordsUtils.getText(r, R.string.notify_message_played, playerName);
                    }
                }
            }
        }

        // Intent
        Intent viewIntent = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
        // This is the same intent that AppNotificationActionHandler's openGame builds, so tapping
        // the notification opens the game the same way.
        viewIntent.putExtra("viewGame", gameUri);
        viewIntent.setPackage(mContext.getPackageName());
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is shared by every game notification; FLAG_UPDATE_CURRENT puts this
        // game's extras into the existing pending intent, and ONE_SHOT lets it fire only once.
        PendingIntent pendingIntentView = PendingIntent.getActivity(mContext, 0, viewIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Build notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
            .setContentTitle(title)
            .setContentText(text)
            .setTicker(title)
            .setContentIntent(pendingIntentView);

        // Tag 0 with silent false, so the notification for the newest game replaces the previous
        // game notification, with sound and vibration as the preferences allow.
        sendNotification(builder, picture, R.drawable.ic_stat_notify_game, 0, false);

        // The game is marked notified only after posting, so a later check does not count it
        // again.
        game.setNotificationStatus(WordsStore.NotificationStatus.NOTIFIED);
        game.update(mContentResolver, gameUri);
    }

    /**
     * Ids with no loaded player data are skipped; for ids a and b where only a is known, a single
     * name is passed to getNameList.
     */
    private String getPlayerNames(Map<String, PlayerData> players, List<String> playerIds) {
        List<String> playerNames = new ArrayList<String>(playerIds.size());
        for (String id : playerIds) {
            PlayerData playerData = players.get(id);
            if (playerData != null) {
                playerNames.add(playerData.getPlayerName());
            }
        }
        String[] playerNameList = new String[playerNames.size()];
        playerNames.toArray(playerNameList);

        return WordsUtils.getNameList(mResources, playerNameList);
    }
}
