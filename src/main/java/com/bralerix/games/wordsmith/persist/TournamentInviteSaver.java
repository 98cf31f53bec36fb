/*
 * Stores tournament invites in the invites content provider, each row tied to a pending tournament
 * id. Invites are saved one at a time, with an update tried first and an insert as fallback, keyed
 * by invite id. deleteInvites removes every invite row for a tournament.
 */
package com.bralerix.games.wordsmith.persist;

import android.content.ContentResolver;
import android.net.Uri;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.model.TournamentInviteInfo;
import com.bralerix.games.wordsmith.model.TournamentInviteModel;
import com.bralerix.games.wordsmith.provider.WordsStore;

public class TournamentInviteSaver {
	public static void deleteInvites(ContentResolver contentResolver, String tournamentId) {
		// The delete matches on the pending_tournament_id column, so all invites of the tournament
		// are removed together, whatever their invite ids.
		contentResolver.delete(WordsStore.TournamentInvites.CONTENT_URI, "pending_tournament_id=?", new String[] {tournamentId});
	}
	
	public static void saveInvite(ContentResolver contentResolver, String tournamentId, TournamentInviteInfo info) {
		saveInvite(contentResolver, tournamentId, info, new TournamentInviteModel());
	}
	
	/**
	 * A caller saving many invites can pass one model to reuse; reset() clears it first so that
	 * fields from the previous invite do not carry over.
	 */
	public static void saveInvite(ContentResolver contentResolver, String tournamentId, TournamentInviteInfo info, TournamentInviteModel model) {
		model.reset();
		model.setPendingTournamentId(tournamentId);
		model.setInviteId(info.getInviteId());
		model.setPlayerId(info.getPlayerId());
		model.setInviteDate(info.getInviteDate());
		model.setReplyDate(info.getReplyDate());
		model.setAccepted(info.isAccepted());
		model.setReplied(info.isReplied());
		model.setInvitedByPlayerId(info.getInvitedByPlayerId());
		// The invitee's display name is passed to WordsUtils.updatePlayerName and is not set on
		// the invite row.
		WordsUtils.updatePlayerName(contentResolver, info.getPlayerId(), info.getPlayerName());
		
		Uri savedUri = Uri.withAppendedPath(WordsStore.TournamentInvites.CONTENT_URI, info.getInviteId());
		
		if (!model.update(contentResolver, savedUri))
			model.insert(contentResolver, savedUri);
	}
}
