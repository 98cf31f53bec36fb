/*
 * Stores a pending tournament together with its invites. savePendingTournament fills a model and
 * collects the ids of invites already stored for this pending tournament. It saves each invite in
 * the info through TournamentInviteSaver, removing its id from that set, and then deletes the ids
 * left over. Finally it updates the tournament row, or inserts it when the update returns false.
 * deletePendingTournament removes the tournament's invites before its own row.
 */
package com.bralerix.games.wordsmith.persist;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.model.PendingTournamentInfo;
import com.bralerix.games.wordsmith.client.model.TournamentInviteInfo;
import com.bralerix.games.wordsmith.model.PendingTournamentModel;
import com.bralerix.games.wordsmith.model.TournamentInviteModel;
import com.bralerix.games.wordsmith.model.TournamentType;
import com.bralerix.games.wordsmith.provider.WordsStore;

import java.util.Date;
import java.util.HashSet;

public class PendingTournamentSaver {

    private static final String TAG = "PndTournamentSaver";

    public static void deletePendingTournament(ContentResolver cr, String pendingTournamentId) {
        TournamentInviteSaver.deleteInvites(cr, pendingTournamentId);
        cr.delete(Uri.withAppendedPath(WordsStore.PendingTournaments.CONTENT_URI, pendingTournamentId), null, null);
    }

    public static void savePendingTournament(ContentResolver cr,
            PendingTournamentInfo pendingTournament) {

        PendingTournamentModel model = new PendingTournamentModel();
        model.setPendingTournamentId(pendingTournament.getPendingTournamentId());
        model.setTournamentId(pendingTournament.getTournamentId());
        // A missing create date falls back to WordsUtils.newGMTDate().
        if (pendingTournament.getCreateDate() != null) {
            model.setCreateDate(pendingTournament.getCreateDate());
        } else {
            model.setCreateDate(WordsUtils.newGMTDate());
        }

        try {
            // An unknown type name makes valueOf throw IllegalArgumentException, which is caught
            // so the type stays unset.
            model.setTournamentType(TournamentType.valueOf(pendingTournament.getTournamentType()));
        } catch (IllegalArgumentException e) {
            // ignore
        }

        model.setTurnTimeLimit(pendingTournament.getTurnTimeLimit());
        model.setNumberOfPlayers(pendingTournament.getNumberOfPlayers());
        model.setCost(pendingTournament.getCost());
        model.setEtag(pendingTournament.getEtag());
        model.setEtagCheckDate(new Date());

        HashSet<String> inviteIds = new HashSet<String>();
        Cursor cursor = cr.query(WordsStore.TournamentInvites.CONTENT_URI,
                new String[] { "invite_id" },
                "pending_tournament_id" + " = ?",
                new String[] { pendingTournament.getPendingTournamentId() }, null);
        // The query matches only invites whose pending_tournament_id equals this tournament's id,
        // so the set holds just this tournament's stored invites.
        try {
            TournamentInviteModel tournamentInviteModel = new TournamentInviteModel(cursor);
            if (tournamentInviteModel.moveToFirst()) {
                do {
                    inviteIds.add(tournamentInviteModel.getInviteId());
                } while (tournamentInviteModel.moveToNext());
            }
        } finally {
            cursor.close();

        }

        // One invite model instance is shared across every saveInvite call in the loop.
        TournamentInviteModel tournamentInviteModel = new TournamentInviteModel();
        // getInvites must not be null, because it is iterated directly.
        for (TournamentInviteInfo tournamentInvite : pendingTournament.getInvites()) {
            // Removing the id first leaves only stored invites absent from the new list for
            // deletion.
            inviteIds.remove(tournamentInvite.getInviteId());
            TournamentInviteSaver.saveInvite(cr, pendingTournament.getPendingTournamentId(), 
                    tournamentInvite, tournamentInviteModel);
        }

        if (!inviteIds.isEmpty()) {
            for (String inviteId : inviteIds) {
                if (Log.isLoggable(TAG, android.util.Log.INFO)) {
                    Log.i(TAG, "Deleting tournament inviteId=" + inviteId);
                }
                // The delete matches on invite_id alone, without the pending tournament id.
                cr.delete(WordsStore.TournamentInvites.CONTENT_URI, "invite_id"
                        + " = ?", new String[] { inviteId });
            }
        }

        Uri uri = Uri.withAppendedPath(WordsStore.PendingTournaments.CONTENT_URI,
                pendingTournament.getPendingTournamentId());
        // A false result from update leads to an insert on the same item URI.
        if (!model.update(cr, uri)) {
            model.insert(cr, uri);
        }
    }
}
