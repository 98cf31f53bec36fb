/*
 * Syncs game invites from the server into the invites table, working out per-player notification
 * flags from the update dates stored before. replaceInvites loads each stored invite's four player
 * ids and update dates, saves every downloaded invite, then deletes stored invites the download no
 * longer lists. The public saveInvite does the same lookup for a single invite. Both end in the
 * private saveInvite, which skips invites that already have a game id, fills the model, decides
 * response, read and notification status, and updates or inserts.
 */
package com.bralerix.games.wordsmith.persist;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.bralerix.games.wordsmith.client.model.InviteInfo;
import com.bralerix.games.wordsmith.client.model.InvitePlayerInfo;
import com.bralerix.games.wordsmith.model.InviteModel;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.WordsmithApi;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InviteSaver {

    public static void replaceInvites(ContentResolver cr, String myPlayerId, List<InviteInfo> invites,
            boolean overwriteNotificationStatus) {
        InviteModel model = new InviteModel();
        // check the last time the invite was updated to see if notification needs to be sent
        Set<String> inviteIds = new HashSet<String>();
        // Maps invite id to a map of player id to that player's last stored update date.
        Map<String, Map<String, Date>> playerUpdateTimeMap = new HashMap<String, Map<String, Date>>();
        Cursor cursor = cr.query(WordsStore.Invites.CONTENT_URI, new String[] { "invite_id",
            "player1_id", "player2_id",
            "player3_id", "player4_id",
            "player1_update_date", "player2_update_date",
            "player3_update_date", "player4_update_date" },
                null, null, null);
        try {
            model.setCursor(cursor);
            if (model.moveToFirst()) {
                do {
                    // All four slots are read, so each inner map has at most four entries, fewer
                    // if ids repeat.
                    Map<String, Date> updateTimeMap = new HashMap<String, Date>(4);
                    for (int i = 0; i < 4; i++) {
                        String playerId = model.getPlayerId(i);
                        updateTimeMap.put(playerId, model.getPlayerUpdateDate(i));
                    }
                    playerUpdateTimeMap.put(model.getInviteId(), updateTimeMap);
                    inviteIds.add(model.getInviteId());
                } while (model.moveToNext());
            }
        } finally {
            cursor.close();
            model.setCursor(null);
            // The same model is reused for the deletes below, after its cursor is detached and it
            // is reset.
            model.reset();
        }

        // save the new list of invites
        Set<String> staleInviteIds = new HashSet<String>(inviteIds);
        if (invites != null) {
            for (InviteInfo inviteInfo : invites) {
                Map<String, Date> updateMap = playerUpdateTimeMap.get(inviteInfo.getInviteId());
                if (updateMap == null) {
                    // An invite not stored yet gets an empty map, so every player's stored date is
                    // null and counts as a new update.
                    updateMap = Collections.emptyMap();
                }

                // The exists flag is whether the id was found among the stored invites.
                saveInvite(cr, myPlayerId, inviteInfo, overwriteNotificationStatus, updateMap,
                        inviteIds.contains(inviteInfo.getInviteId()), staleInviteIds);
            }
        }

        // now delete invites that were not in the downloaded list
        for (String inviteId : staleInviteIds) {
            model.delete(cr, Uri.withAppendedPath(WordsStore.Invites.CONTENT_URI, inviteId));
        }
    }

    public static void saveInvite(ContentResolver cr, String myPlayerId, InviteInfo inviteInfo,
            boolean overwriteNotificationStatus) {
        InviteModel model = new InviteModel();
        // Single-invite variant: the map is filled only if the row is found, and exists records
        // that.
        Map<String, Date> updateMap = new HashMap<String, Date>(4);
        boolean exists = false;
        Cursor cursor = cr.query(Uri.withAppendedPath(WordsStore.Invites.CONTENT_URI, inviteInfo.getInviteId()),
                new String[] { "invite_id",
                    "player1_id", "player2_id",
                    "player3_id", "player4_id",
                    "player1_update_date", "player2_update_date",
                    "player3_update_date", "player4_update_date" },
                null, null, null);
        try {
            model.setCursor(cursor);
            if (model.moveToFirst()) {
                for (int i = 0; i < 4; i++) {
                    String playerId = model.getPlayerId(i);
                    updateMap.put(playerId, model.getPlayerUpdateDate(i));
                }
                exists = true;
            }
        } finally {
            cursor.close();
            model.setCursor(null);
            model.reset();
        }

        // A null set is passed because there is no stale list to maintain here.
        saveInvite(cr, myPlayerId, inviteInfo, overwriteNotificationStatus, updateMap, exists, null);
    }

    private static void saveInvite(ContentResolver cr, String myPlayerId, InviteInfo inviteInfo,
            boolean overwriteNotificationStatus, Map<String, Date> updateMap, boolean exists,
            Set<String> inviteIds) {
        InviteModel model = new InviteModel();
        // This early return also skips the removal from the stale set at the end.
        if (inviteInfo.getGameId() != null) {
            // invites that already have a game are not saved here
            return;
        }
        model.setInviteId(inviteInfo.getInviteId());
        model.setInviteDate(inviteInfo.getInviteDate());
        model.setFromPlayerId(inviteInfo.getFromPlayerId());
        model.setNumberOfPlayers(inviteInfo.getNumberOfPlayers());
        model.setTurnTimeLimit(inviteInfo.getTurnTimeLimit());
        model.setServiceState(WordsmithApi.SERVICE_STATE_READY);
        int answered = 0;
        int index = 0;
        int responseStatus = WordsStore.Invites.ResponseStatus.RESPONSE_NOT_REPLIED;
        boolean changed = false;
        for (InvitePlayerInfo player : inviteInfo.getPlayers()) {
            model.setPlayerId(index, player.getPlayerId());
            model.setPlayerReadDate(index, player.getReadDate());
            model.setPlayerReplied(index, player.isReplied());
            model.setPlayerAccepted(index, player.isAccepted());
            model.setPlayerUpdateDate(index, player.getUpdateDate());

            // Only our own player sets responseStatus.
            if (myPlayerId.equals(player.getPlayerId())) {
                if (!player.isReplied()) {
                    responseStatus = WordsStore.Invites.ResponseStatus.RESPONSE_NOT_REPLIED;
                } else if (player.isAccepted()) {
                    responseStatus = WordsStore.Invites.ResponseStatus.RESPONSE_ACCEPTED;
                } else {
                    responseStatus = WordsStore.Invites.ResponseStatus.RESPONSE_DENIED;
                }
            }

            Date updateDate = updateMap.get(player.getPlayerId());
            // a player whose update is new since the last save is marked for notification
            int notificationStatus = 1;
            if (updateDate == null || updateDate.before(player.getUpdateDate())) {
                notificationStatus = 0;
            }
            if (!exists && responseStatus == WordsStore.Invites.ResponseStatus.RESPONSE_NOT_REPLIED) {
                notificationStatus = 0;
            }
            model.setPlayerNotificationStatus(index, notificationStatus);
            // changed becomes true if any player's slot needs notification.
            changed |= notificationStatus == 0;

            if (player.isReplied()) {
                answered++;
            }
            index++;
        }
        // For example, 3 replies in a 3-player invite mark it all replied, while 2 of 3 do not.
        model.setAllReplied(answered >= inviteInfo.getNumberOfPlayers());

        model.setResponseStatus(responseStatus);

        // Status is unread if any player changed, read if the local player has replied, and
        // otherwise left unset on the model.
        if (changed) {
            model.setStatus(WordsStore.Invites.Status.STATUS_UNREAD);
        } else if (responseStatus != WordsStore.Invites.ResponseStatus.RESPONSE_NOT_REPLIED) {
            model.setStatus(WordsStore.Invites.Status.STATUS_READ);
        }
        // Overwriting runs last, forcing read status and marking all four slots notified
        // regardless of the results above.
        if (overwriteNotificationStatus) {
            model.setStatus(WordsStore.Invites.Status.STATUS_READ);
            for (int i = 0; i < 4; i++) {
                model.setPlayerNotificationStatus(i, 1);
            }
        }

        if (exists) {
            model.update(cr, Uri.withAppendedPath(WordsStore.Invites.CONTENT_URI, inviteInfo.getInviteId()));
        } else {
            // An insert goes to the collection URI, while an update targets the invite's item URI.
            model.insert(cr, WordsStore.Invites.CONTENT_URI);
        }

        if (inviteIds != null) {
            inviteIds.remove(inviteInfo.getInviteId());
        }
    }
}
