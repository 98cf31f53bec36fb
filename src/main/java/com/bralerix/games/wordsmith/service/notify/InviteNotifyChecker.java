/*
 * Posts one notification for game invites whose status is unread, then marks the per-player
 * notification flags on those invites as sent so later checks stay quiet. check() queries unread
 * invites oldest first and posts only if some player slot on some invite still has notification
 * status 0. With exactly one unread invite it goes to notifySingleInvite, which chooses between a
 * new-invite alert and an accepted/declined update; with several it posts one summary. Every post
 * here uses notification id 1, so each one replaces the previous invite notification, and
 * cancel(1) clears it once no unread invites remain.
 */
package com.bralerix.games.wordsmith.service.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.bralerix.android.util.DurationFormat;
import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.model.InviteModel;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.support.PlayerData;

import java.util.HashSet;
import java.util.Set;

public class InviteNotifyChecker extends BaseNotifyChecker {

    public InviteNotifyChecker(Context context) {
        super(context);
    }

    @Override
    public void check() {
        // Rows come in ascending invite_date order, so moveToFirst lands on the oldest unread
        // invite and the summary lists senders in that same order.
        final Cursor cursor = mContentResolver.query(
                WordsStore.Invites.CONTENT_URI,
                null,
                "status= ?", new String[]{Integer.toString(WordsStore.Invites.Status.STATUS_UNREAD)},
                "invite_date ASC");

        try {
            InviteModel invite = new InviteModel(cursor);
            // Set once any player slot on any invite is still 0; the inner break only leaves the
            // slot loop, and the outer loop keeps scanning.
            boolean moreInvites = false;

            // The unread invite count picks the single or summary path and becomes the summary's
            // badge number.
            int inviteCount = cursor.getCount();
            if (invite.moveToFirst()) {
                do {
                    int numberOfPlayers = invite.getNumberOfPlayers();
                    for (int i = 0; i < numberOfPlayers; ++i) {
                        if (invite.getPlayerNotificationStatus(i) == 0) {
                            moreInvites = true;
                            break;
                        }
                    }
                } while (invite.moveToNext());
            }

            // When every slot is already notified, nothing is posted, and the existing
            // notification is removed only if no unread invites are left, so a notification for
            // invites that are unread but already notified stays visible.
            if (!moreInvites) {
                if (inviteCount == 0) {
                    mNotificationManager.cancel(1);
                }
            } else {
                if (inviteCount == 1) {
                    // The scan above left the cursor past the last row, so it must be moved back
                    // before the invite is read.
                    if (invite.moveToFirst()) {
                        notifySingleInvite(invite);
                    }
                } else {
                    // Example: 3 unread invites, only one with a pending slot, still gives a
                    // summary titled and badged with 3.
                    notifyMultipleInvites(invite, inviteCount);
                }
            }

        } finally {
            cursor.close();
        }


    }

    /**
     * Names each distinct sender once, in cursor order and joined by commas, and uses the first
     * sender picture that loads as the large icon. A sender whose player data is null is left out
     * of the names but still added to the set, so it is not looked up again.
     */
    private void notifyMultipleInvites(InviteModel invite, int count) {
        if (invite.moveToFirst()) {
            String title = mResources.getString(R.string.notify_title_game_invite_multiple, count);

            Set<String> players = new HashSet<String>();
            StringBuilder playerNames = new StringBuilder();

            Bitmap bitmap = null;


            do {
                String playerId = invite.getFromPlayerId();
                if (!players.contains(playerId)) {
                    PlayerData playerData = WordsUtils.getPlayerData(mContentResolver, playerId);
                    if (playerData != null) {
                        if (playerNames.length() != 0) {
                            playerNames.append(", ");
                        }
                        playerNames.append(playerData.getPlayerName());

                        if (bitmap == null) {
                            // Only the first resolved sender's picture is loaded, so there is at
                            // most one loadBitmap call per summary.
                            bitmap = loadBitmap(playerData.getPictureUrl());
                        }
                    }
                    players.add(playerId);
                }
            } while (invite.moveToNext());

            String description = mResources.getString(R.string.notify_message_game_invite_from_players, playerNames.toString());

            Intent intent = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
            intent.setPackage(mContext.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Every pending intent in this file uses request code 0 with the same action and
            // package, and Android matches pending intents ignoring extras, so FLAG_UPDATE_CURRENT
            // overwrites the extras of an earlier one still held by a notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder n = new NotificationCompat.Builder(mContext)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setTicker(title)
                    .setContentIntent(pendingIntent)
                    .setNumber(count);

            // Id 1 is shared with the single-invite notifications, so this summary replaces any of
            // them.
            sendNotification(n, bitmap, R.drawable.ic_stat_notify_invite, 1, false);

            // After posting, every slot of every unread invite is set to 1 and written back row by
            // row, including slots that were already 1, so the next check finds nothing pending.
            if (invite.moveToFirst()) {
                do {
                    int numberOfPlayers = invite.getNumberOfPlayers();
                    for (int i = 0; i < numberOfPlayers; ++i) {
                        invite.setPlayerNotificationStatus(i, 1);
                    }
                    invite.update(mContentResolver, Uri.withAppendedPath(WordsStore.Invites.CONTENT_URI, invite.getInviteId()));
                } while (invite.moveToNext());

            }
        }
    }


    /**
     * isnewnotify holds only if the local player has not replied and the local player's own slot
     * is still 0; isupdate holds if any other player's slot is 0. Example: not replied, own slot 0
     * and another slot 0 gives a new-invite alert; own slot 1 and another slot 0 gives an update
     * unless the response is denied. If neither applies, nothing is posted and no flags are
     * written.
     */
    private void notifySingleInvite(InviteModel invite) {
        boolean isnew = invite.getResponseStatus() == WordsStore.Invites.ResponseStatus.RESPONSE_NOT_REPLIED;
        boolean isnewnotify = isnew;
        boolean isdeclined = invite.getResponseStatus() == WordsStore.Invites.ResponseStatus.RESPONSE_DENIED;
        boolean isupdate = false;

        int numberOfPlayers = invite.getNumberOfPlayers();
        for (int i = 0; i < numberOfPlayers; ++i) {
            String playerId = invite.getPlayerId(i);
            boolean pendingNotification = invite.getPlayerNotificationStatus(i) == 0;

            if (!playerId.equals(mMyPlayerId)) {
                isupdate = isupdate || pendingNotification;
            } else {
                isnewnotify = isnewnotify && pendingNotification;
            }
        }

        if (isnewnotify) {
            notifyNewInvite(invite);
        } else if (isupdate && !isdeclined) {
            notifyUpdatedInvite(invite);
        }
    }

    /**
     * Reports replies from other players whose slot is still 0, with accepted or denied text. When
     * several such players exist, each overwrites the title, description and picture, so the last
     * one in slot order is shown. Players with null data are skipped; if none remain, the title
     * stays null and nothing is posted, but the flags are still written.
     */
    private void notifyUpdatedInvite(InviteModel invite) {
        String description = null;
        CharSequence title = null;
        Bitmap bitmap = null;

        Uri inviteUri = Uri.withAppendedPath(WordsStore.Invites.CONTENT_URI, invite.getInviteId());
        Intent intent = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
        // The extra carries this invite's content URI for the receiving screen.
        intent.putExtra("viewInvite", inviteUri);
        intent.setPackage(mContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        int length = invite.getNumberOfPlayers();
        for (int i = 0; i < length; i++) {
            String playerId = invite.getPlayerId(i);
            if (!playerId.equals(mMyPlayerId)) {
                if (invite.getPlayerNotificationStatus(i) == 0) {
                    PlayerData playerData = WordsUtils.getPlayerData(mContentResolver, playerId);
                    if (playerData == null) {
                        continue;
                    }
                    bitmap = loadBitmap(playerData.getPictureUrl());
                    if (invite.isPlayerAccepted(i)) {
                        title = mContext.getText(R.string.notify_title_game_invite_accepted);
                        description = mContext.getString(R.string.notify_message_game_invite_accepted, playerData.getPlayerName());
                    } else {
                        title = mContext.getText(R.string.notify_title_game_invite_denied);
                        description = mContext.getString(R.string.notify_message_game_invite_denied, playerData.getPlayerName());
                    }
                }
            }

        }

        if (title != null) {
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder n = new NotificationCompat.Builder(mContext)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setTicker(title)
                    .setContentIntent(pendingIntent);

            sendNotification(n, bitmap, R.drawable.ic_stat_notify_invite, 1, false);
        }

        // All slots, the local player's included, are marked notified even when nothing was
        // posted, so the same replies are not reported again.
        for (int i = 0; i < length; ++i) {
            invite.setPlayerNotificationStatus(i, 1);
        }

        invite.update(mContentResolver, Uri.withAppendedPath(WordsStore.Invites.CONTENT_URI, invite.getInviteId()));

    }

    /**
     * Returns before posting or writing flags if the sender's data is missing, which leaves the
     * invite pending for a later check. The message lists the other invitees (not the local player
     * and not the sender), joined with " and ", and chooses one of four texts by whether such
     * invitees exist and whether a turn time limit is set.
     */
    private void notifyNewInvite(InviteModel invite) {
        String fromPlayerId = invite.getFromPlayerId();
        PlayerData playerData = WordsUtils.getPlayerData(mContentResolver, fromPlayerId);
        if (playerData == null) {
            return;
        }

        String description = null;
        String title;

        int numberOfPlayers = invite.getNumberOfPlayers();

        int timeLimitMinutes = invite.getTurnTimeLimit();
        title = mResources.getString(R.string.notify_title_game_invite_single, playerData.getPlayerNameMixedCase());
        Bitmap bitmap = loadBitmap(playerData.getPictureUrl());

        StringBuilder players = new StringBuilder();
        for (int i = 0; i < numberOfPlayers; ++i) {
            String playerId = invite.getPlayerId(i);
            if (!mMyPlayerId.equals(playerId)) {
                if (!fromPlayerId.equals(playerId)) {
                    PlayerData data = WordsUtils.getPlayerData(mContentResolver, playerId);
                    if (data != null) {
                        if (players.length() != 0) {
                            players.append(" and ");
                        }
                        players.append(data.getPlayerName());
                    }
                }
            }
        }

        if (players.length() > 0) {
            if (timeLimitMinutes > 0) {
                // Minutes are converted to milliseconds for the formatter; for example, 1440
                // minutes becomes 86,400,000 ms.
                String timeLimit = DurationFormat.formatDuration(mContext,
                        timeLimitMinutes * 60000, true);


                description = mResources
                        .getString(R.string.notify_message_game_invite_with_players_time_limit,
                                players.toString(), timeLimit);
            } else {
                description = mResources
                        .getString(R.string.notify_message_game_invite_with_players,
                                players.toString());
            }
        } else if (timeLimitMinutes > 0) {
            String timeLimit = DurationFormat.formatDuration(mContext, timeLimitMinutes * 60000, true);
            description = mResources.getString(R.string.notify_message_game_invite_single_with_time_limit, timeLimit);
        } else {
            description = mResources.getString(R.string.notify_message_game_invite_single);
        }

        Intent intent = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
        intent.putExtra("viewInvite", Uri.withAppendedPath(WordsStore.Invites.CONTENT_URI, invite.getInviteId()));
        intent.setPackage(mContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder n = new NotificationCompat.Builder(mContext)
                .setContentTitle(title)
                .setContentText(description)
                .setTicker(title)
                .setContentIntent(pendingIntent);

        sendNotification(n, bitmap, R.drawable.ic_stat_notify_invite, 1, false);

        // Every slot is marked notified so the next check does not repeat this alert.
        for (int i = 0; i < numberOfPlayers; ++i) {
            invite.setPlayerNotificationStatus(i, 1);
        }

        invite.update(mContentResolver, Uri.withAppendedPath(WordsStore.Invites.CONTENT_URI, invite.getInviteId()));

    }


}
