/*
 * Finds started tournaments whose notification status is NOT_NOTIFIED and offers one notification
 * for the newest, with the number of such rows as the badge count. notifySingleTournament builds
 * its message text, picture and title only inside the tournamentStarted branch. If the title is
 * still null after that branch, it returns before any intent or notification is made. The
 * notification uses id 2, the same id as tournament invite notifications.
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
import com.bralerix.games.wordsmith.client.model.TournamentMatchInfo;
import com.bralerix.games.wordsmith.model.TournamentModel;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.support.PlayerData;

public class TournamentNotifyChecker extends BaseNotifyChecker {

    public TournamentNotifyChecker(Context context) {
        super(context);
    }

    @Override
    public void check() {
        // Only rows that have a start date and NOT_NOTIFIED status are returned, newest start
        // first, so moveToFirst lands on the latest started tournament.
        final Cursor cursor = mContentResolver.query(
                WordsStore.Tournaments.CONTENT_URI,
                null,
                "start_date is not null and notification_status = ?",
                new String[]{Integer.toString(WordsStore.NotificationStatus.NOT_NOTIFIED)},
                "start_date DESC");

        try {
            TournamentModel tournament = new TournamentModel(cursor);

            // The row count is passed on as tournamentCount and shown as the badge number.
            int matchCount = cursor.getCount();

            if (tournament.moveToFirst()) {
                notifySingleTournament(tournament, matchCount);
            }
        } finally {
            cursor.close();
        }

    }


    private void notifySingleTournament(TournamentModel tournament, int tournamentCount) {

        Uri tournamentUri = Uri.withAppendedPath(WordsStore.Tournaments.CONTENT_URI, tournament.getTournamentId());
        CharSequence title = null;
        String description = null;
        Bitmap bitmap = null;

        String action = null;

        // This branch resolves the other player in the match, loads their picture for the large
        // icon and names them in the message.
        if ("tournamentStarted".equals(action)) {
            TournamentMatchInfo matchInfo = null;
            String playerId = matchInfo.getOtherPlayerId(mMyPlayerId);
            PlayerData data = WordsUtils.getPlayerData(mContentResolver, playerId);

            bitmap = loadBitmap(data.getPictureUrl());

            String playerName = WordsUtils.getPlayerName(mContentResolver, playerId);
            title = mContext.getText(R.string.notify_title_tournament_started);
            description = WordsUtils.getText(mContext.getResources(),
                    R.string.notify_message_tournament_started, playerName);
        }

        // Without a title nothing is posted.
        if (title == null) {
            return;
        }

        Intent intent = new Intent("com.bralerix.games.wordsmith.VIEW_MENU_SCREEN");
        // The extra carries the tournament's content URI for the receiving screen.
        intent.putExtra("viewTournament", tournamentUri);
        intent.setPackage(mContext.getPackageName());

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes this pending intent replace the extras of
        // the other checkers' intents, which share the same action and package.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder n = new NotificationCompat.Builder(mContext)
                .setContentTitle(title)
                .setContentText(description)
                .setTicker(title)
                .setContentIntent(pendingIntent)
                .setNumber(tournamentCount);

        // PendingTournamentNotifyChecker also posts under id 2, so either notification replaces
        // the other.
        sendNotification(n, bitmap, R.drawable.ic_stat_notify_tournament, 2, false);

    }

}
