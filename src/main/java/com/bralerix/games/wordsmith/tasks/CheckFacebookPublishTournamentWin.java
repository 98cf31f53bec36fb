/*
 * A Runnable that finds the tournament match row for a finished game and, when that match has no
 * advance match, queues a Facebook tournament-win publish task on the application's executor. It
 * queries through the application's content resolver, so it must run on a thread that may query
 * the provider.
 */
package com.bralerix.games.wordsmith.tasks;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bralerix.games.wordsmith.WordsmithApplication;
import com.bralerix.games.wordsmith.model.TournamentMatchModel;
import com.bralerix.games.wordsmith.provider.WordsStore;

public class CheckFacebookPublishTournamentWin implements Runnable {

    private WordsmithApplication mApp;
    private Uri mGameUri;

    public CheckFacebookPublishTournamentWin(Context context, Uri gameUri) {
        mApp = (WordsmithApplication) context.getApplicationContext();
        mGameUri = gameUri;
    }

    @Override
    public void run() {
        ContentResolver contentResolver = mApp.getContentResolver();
        Cursor cursor = contentResolver.query(WordsStore.TournamentMatches.CONTENT_URI,
                new String[] { "advance_match_id", "tournament_id" },
                "game_id=?", new String[] { mGameUri.getLastPathSegment() },
                null);
        boolean didWin = false;
        String tournamentId = null;
        try {
            TournamentMatchModel match = new TournamentMatchModel(cursor);
            if (match.moveToFirst()) {
                // A match with nothing to advance into counts as the win. When there is no row,
                // didWin stays false and nothing is published.
                didWin = match.getAdvanceMatchId() == null;
                tournamentId = match.getTournamentId();
            }
        } finally {
            cursor.close();
        }
        // The cursor is already closed at this point, and the publish work is only submitted to
        // the executor, not run inline.
        if (didWin) {
            FacebookPublishTournamentWinTask task = new FacebookPublishTournamentWinTask(mApp,
                    Uri.withAppendedPath(WordsStore.Tournaments.CONTENT_URI, tournamentId));
            mApp.getExecutorService().submit(task);
        }
    }

}
