/*
 * Turns a tapped or dismissed notification into app behaviour. Every action first hands the
 * notification's data to SyncTriggerHelper and starts a sync. A dismiss then sets a refresh flag
 * in preferences. A click reads the payload's sync type and opens the matching screen. Each open
 * method builds a content URI from an id in the payload, adds it as an extra to the
 * VIEW_MENU_SCREEN intent, and starts that intent from the stored context, limited to this app's
 * package.
 */
package com.bralerix.games.wordsmith.service.notify;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bralerix.app.notification.NotificationActionEvent;
import com.bralerix.app.notification.NotificationActionHandler;
import com.bralerix.app.notification.util.TypedMap;
import com.bralerix.games.wordsmith.notify.SyncTriggerHelper;
import com.bralerix.games.wordsmith.provider.WordsStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles notification actions.
 */
public class AppNotificationActionHandler implements NotificationActionHandler {

    private static final Logger log = LoggerFactory.getLogger(AppNotificationActionHandler.class);

    /**
     * Used both to write preferences and to start activities, so it may be a non-Activity context.
     */
    private final Context mContext;

    public AppNotificationActionHandler(Context context) {
        mContext = context;
    }

    @Override
    public void onNotificationAction(NotificationActionEvent event) {
        // Runs for dismiss and click alike, before the branch, so the payload's items are queued
        // and synced however the notification ends.
        SyncTriggerHelper.queueSyncItems(mContext, event.getData());
        SyncTriggerHelper.sync(mContext);

        TypedMap<String> data = event.getData();
        // A dismiss writes forceGameRefresh into the same preference file that BaseNotifyChecker
        // reads; commit() writes synchronously, so the flag is stored before this method returns.
        if (event.isDismissAction()) {
            // Dismiss Action
            // Force game refresh
            mContext.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE).edit().putBoolean("forceGameRefresh", true).commit();
        } else {
            // Click Action
            String syncType = data.getString(AppNotificationReceivedHandler.SYNC_TYPE);
            // A missing sync type, or one matching none of the five branches, opens nothing; the
            // sync above has still run.
            if (syncType != null) {
                if (syncType.equals(AppNotificationReceivedHandler.TYPE_GAME)) {
                    // The type values are compared as strings; TYPE_GAME and GAME_ID share the
                    // text "g" but one is a value and the other a key, so they never clash.
                    openGame(data.getString(AppNotificationReceivedHandler.GAME_ID));
                } else if (syncType.equals(AppNotificationReceivedHandler.TYPE_INVITE)) {
                    openInvite(data.getString(AppNotificationReceivedHandler.INVITE_ID));
                } else if (syncType.equals(AppNotificationReceivedHandler.TYPE_CHAT_MESSAGE)) {
                    // Both ids are passed because a chat message may belong to a game or a
                    // tournament; openChat picks which one to show.
                    openChat(data.getString(AppNotificationReceivedHandler.GAME_ID), data.getString(AppNotificationReceivedHandler.TOURNAMENT_ID));
                } else if (syncType.equals(AppNotificationReceivedHandler.TYPE_PENDING_TOURNAMENT)) {
                    openPendingTournament(data.getString(AppNotificationReceivedHandler.TOURNAMENT_ID));
                } else if (syncType.equals(AppNotificationReceivedHandler.TYPE_TOURNAMENT)) {
                    openTournament(data.getString(AppNotificationReceivedHandler.TOURNAMENT_ID));
                }
            }
        }
    }

    /**
     * With no game id the method returns early and no activity is started.
     */
    private void openGame(String gameId) {
        if (gameId == null) return;

        log.info("Opening game. gameId={}", gameId);

        // withAppendedPath adds the id as one encoded path segment; for example, id "42" gives the
        // Games content URI followed by "/42".
        Uri gameUri = Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, gameId);
        Intent openIntent = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
        openIntent.putExtra("viewGame", gameUri);
        // Setting the package limits the implicit VIEW_MENU_SCREEN action to activities of this
        // app.
        openIntent.setPackage(mContext.getPackageName());
        // NEW_TASK lets startActivity work from a context that is not an Activity; SINGLE_TOP with
        // CLEAR_TOP reuses a running menu screen, removes the activities above it, and hands it
        // the new intent.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(openIntent);
    }

    private void openInvite(String inviteId) {
        if (inviteId == null) return;

        log.info("Opening invite. inviteId={}", inviteId);

        Uri inviteUri = Uri.withAppendedPath(WordsStore.Invites.CONTENT_URI, inviteId);
        Intent openIntent = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
        openIntent.putExtra("viewInvite", inviteUri);
        openIntent.setPackage(mContext.getPackageName());
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(openIntent);
    }

    /**
     * Each id is optional; when both are null, the menu screen still opens with only showChats
     * set.
     */
    private void openChat(String gameId, String tournamentId) {
        Uri gameUri = null;
        Uri tournamentUri = null;
        if (gameId != null) gameUri = Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, gameId);
        if (tournamentId != null) tournamentUri =Uri.withAppendedPath(WordsStore.Tournaments.CONTENT_URI, tournamentId);

        log.info("Opening chat. gameId={}, tournamentId={}", gameId, tournamentId);

        Intent openIntent = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
        // A game id wins over a tournament id, so a payload carrying both opens the game's chat.
        if (gameUri != null) {
            openIntent.putExtra("viewGame", gameUri);
        } else if (tournamentUri != null) {
            openIntent.putExtra("viewTournament", tournamentUri);
        }
        openIntent.putExtra("showChats", true);
        openIntent.setPackage(mContext.getPackageName());
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(openIntent);
    }

    /**
     * Reads the id from the tournament-id key and resolves it against the TournamentInvites table.
     */
    private void openPendingTournament(String tournamentId) {
        log.info("Opening pending tournament. tournamentId={}", tournamentId);
        Uri tournamentUri = Uri.withAppendedPath(WordsStore.TournamentInvites.CONTENT_URI, tournamentId);
        Intent openIntent = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
        openIntent.putExtra("viewPendingTournament", tournamentUri);
        openIntent.setPackage(mContext.getPackageName());
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(openIntent);
    }

    /**
     * Builds its URI on the Tournaments content URI, not the TournamentInvites one that
     * openPendingTournament uses.
     */
    private void openTournament(String tournamentId) {
        log.info("Opening tournament. tournamentId={}", tournamentId);
        Uri tournamentUri = Uri.withAppendedPath(WordsStore.Tournaments.CONTENT_URI, tournamentId);
        Intent openIntent = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
        // Uses the same viewTournament extra key as the tournament case of openChat.
        openIntent.putExtra("viewTournament", tournamentUri);
        openIntent.setPackage(mContext.getPackageName());
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(openIntent);
    }
}
