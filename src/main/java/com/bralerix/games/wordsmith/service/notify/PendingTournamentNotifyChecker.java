/*
 * Posts one notification for tournament invites addressed to the local player that are unreplied
 * and not yet notified. check() passes the newest matching row and the total count.
 * notifySinglePendingTournament builds the alert from that row, shows the count as the badge
 * number, posts it under id 2 and marks only that one row as notified. Other matching rows keep
 * notification status 0 and stay eligible for later checks.
 */
package com.bralerix.games.wordsmith.service.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.bralerix.games.wordsmith.R;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.model.TournamentInviteModel;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.support.PlayerData;

public class PendingTournamentNotifyChecker extends BaseNotifyChecker {

    public PendingTournamentNotifyChecker(Context context) {
        super(context);
    }

    @Override
    public void check() {
        // Filters on the local player's id, replied = 0 and notification_status = 0, and sorts so
        // the first row is the newest invite.
        final Cursor cursor = mContentResolver.query(
                WordsStore.TournamentInvites.CONTENT_URI,
                null,
                "player_id= ? and replied= 0 and notification_status = ?",
                new String[]{mMyPlayerId, Integer.toString(0)},
                "invite_date DESC");

        try {
            TournamentInviteModel invite = new TournamentInviteModel(cursor);

            int inviteCount = cursor.getCount();

            if (invite.moveToFirst()) {
                notifySinglePendingTournament(invite, inviteCount);
            }
        } finally {
            cursor.close();
        }

    }

    private void notifySinglePendingTournament(TournamentInviteModel invite, int inviteCount) {

        // The screen receives a URI built from the pending tournament id, while the row update at
        // the end uses the invite id.
        Uri inviteUri = Uri.withAppendedPath(WordsStore.TournamentInvites.CONTENT_URI, invite.getPendingTournamentId());

        CharSequence description = null;
        Bitmap bitmap = null;

        CharSequence title = mContext.getText(R.string.notify_title_tournament_invite);

        if (invite != null) {
            // The title is fixed; the description names the inviting player, and that player's
            // picture becomes the large icon.
            PlayerData data = WordsUtils.getPlayerData(mContentResolver, invite.getInvitedByPlayerId());
            bitmap = loadBitmap(data.getPictureUrl());
            description = WordsUtils.getText(mContext.getResources(), R.string.notify_message_tournament_invite_by_player,
                    data.getPlayerName());
        } else {
            description = mContext.getText(R.string.notify_message_tournament_invite);
        }


        Intent intent = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
        intent.putExtra("viewPendingTournament", inviteUri);
        intent.setPackage(mContext.getPackageName());

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder n = new NotificationCompat.Builder(mContext)
                .setContentTitle(title)
                .setContentText(description)
                .setTicker(title)
                .setContentIntent(pendingIntent)
                .setNumber(inviteCount);

        // Id 2 is the tournament notification slot, so this post replaces any earlier tournament
        // notification.
        sendNotification(n, bitmap, R.drawable.ic_stat_notify_tournament, 2, false);
        invite.setNotificationStatus(1);
        invite.update(mContentResolver, Uri.withAppendedPath(WordsStore.TournamentInvites.CONTENT_URI, invite.getInviteId()));

    }

}
