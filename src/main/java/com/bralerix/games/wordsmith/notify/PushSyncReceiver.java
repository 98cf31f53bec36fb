/*
 * Turns a SYNC broadcast into one targeted WordsmithServiceHelper sync. The extras use the short
 * keys below: the sync type picks which sync runs, and the id extras narrow it to one game, chat,
 * system message or tournament. A missing type and an unknown type both fall back to syncing
 * everything. NotificationHelper reuses the same key and type strings to match shown
 * notifications, and SyncTriggerHelper reuses them to queue requests.
 */
package com.bralerix.games.wordsmith.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.util.Arrays;
import java.util.List;

public class PushSyncReceiver extends BroadcastReceiver {

    /**
     * Keys that name values inside the broadcast or notification extras.
     */
    public static final String SYNC_TYPE = "st";
    public static final String MESSAGE_ID = "m";
    public static final String GAME_ID = "g";
    public static final String TOURNAMENT_ID = "t";
    public static final String DATE = "d";

    /**
     * Values of the SYNC_TYPE extra; TYPE_GAME and GAME_ID are the same string, but one is a value
     * and the other a key, so they never clash.
     */
    public static final String TYPE_GAME = "g";
    public static final String TYPE_INVITE = "i";
    public static final String TYPE_CHAT_MESSAGE = "c";
    public static final String TYPE_SYSTEM_MESSAGE = "s";
    public static final String TYPE_PENDING_TOURNAMENT = "pt";
    public static final String TYPE_TOURNAMENT = "t";

    private static final String TAG = "PushSyncReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without extras is dropped entirely, even a SYNC with no type that would
        // otherwise sync all.
        if(intent == null) return;
        String action = intent.getAction();
        Bundle msg = intent.getExtras();
        if (msg == null) return;
        if ("com.bralerix.games.wordsmith.SYNC".equals(action)) {
            String syncType = msg.getString(SYNC_TYPE);
            msg.getString(DATE);
            if (syncType == null) {
                WordsmithServiceHelper.syncAll(context, true, false, false, null);
            } else {
                processSync(context, syncType, msg);
            }
        }
    }

    private void processSync(final Context context, String syncType, Bundle params) {
        if (TYPE_GAME.equals(syncType)) {
            String gameId = params.getString(GAME_ID);
            // A lone id is wrapped in a one-element list; with no id the list is null and
            // syncGames is still called.
            List<String> gameIds = (gameId != null) ? Arrays.asList(gameId) : null;
            WordsmithServiceHelper.syncGames(context, gameIds, true, false, false, null);
        } else if (TYPE_INVITE.equals(syncType)) {
            WordsmithServiceHelper.syncInvites(context, true, false, false, null);
        } else if (TYPE_CHAT_MESSAGE.equals(syncType)) {
            String gameId = params.getString(GAME_ID);
            String tournamentId = params.getString(TOURNAMENT_ID);
            // Either id may be null here; both are passed on as they arrived.
            WordsmithServiceHelper.syncChatMessages(context, gameId, tournamentId, true, false, false, null);
        } else if (TYPE_SYSTEM_MESSAGE.equals(syncType)) {
            String messageId = params.getString(MESSAGE_ID);
            WordsmithServiceHelper.syncSystemMessage(context, messageId, true, false, false, null);
        } else if (TYPE_PENDING_TOURNAMENT.equals(syncType)) {
            String tournamentId = params.getString(TOURNAMENT_ID);
            List<String> tournamentIds = (tournamentId != null) ? Arrays.asList(tournamentId) : null;
            WordsmithServiceHelper.syncPendingTournaments(context, tournamentIds, true, false, false, null);
        } else if (TYPE_TOURNAMENT.equals(syncType)) {
            String tournamentId = params.getString(TOURNAMENT_ID);
            List<String> tournamentIds = (tournamentId != null) ? Arrays.asList(tournamentId) : null;
            WordsmithServiceHelper.syncTournaments(context, tournamentIds, true, false, false, null);
        } else {
            // Logs and syncs all rather than dropping the push, so a type this receiver does not
            // know still triggers a sync.
            Log.w(TAG, "Unrecognized sync type: " + syncType + ". Syncing all...");
            WordsmithServiceHelper.syncAll(context, true, false, false, null);
        }
    }
}
