/*
 * Refreshes the local tournament tables from the server, either for all of the current player's
 * tournaments or for the IDs passed in the "tournamentIds" argument. onExecute chooses the path.
 * An empty ID set means a full listing. That listing is gated by the inherited interval check in
 * isSyncReady and by an ETag stored for the whole collection. Local tournaments the server no
 * longer reports are then deleted together with their rounds and matches. A non-empty set loads
 * each tournament on its own, each with its own ETag. Saved downloads queue a profile sync for the
 * real players in match pairings, and tournament notifications are then updated.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.NotModifiedException;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.model.TournamentInfo;
import com.bralerix.games.wordsmith.client.model.TournamentMatchInfo;
import com.bralerix.games.wordsmith.client.model.TournamentRoundInfo;
import com.bralerix.games.wordsmith.client.msg.GetTournamentsResponse;
import com.bralerix.games.wordsmith.client.msg.LoadTournamentResponse;
import com.bralerix.games.wordsmith.model.ETagInfo;
import com.bralerix.games.wordsmith.model.TournamentModel;
import com.bralerix.games.wordsmith.persist.TournamentSaver;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.NotificationUpdaterServiceHelper;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sync Tournament
 */
public class SyncTournaments extends BaseSyncOp {

	/**
	 * IDs asked for by the caller. The HashSet drops duplicates, and an empty set selects the
	 * all-tournaments sync in both isSyncReady and onExecute.
	 */
	private Set<String> mTournamentIds = new HashSet<>();
	private boolean mMarkAsRead;
	
	public SyncTournaments(Context context, Bundle args) {
		super(context, args, 3600000L);
		
		this.mMarkAsRead = args.getBoolean("markAsRead", false);
		
		// A missing array leaves the set empty, which means sync everything.
		String[] tournamentIdsArray = args.getStringArray("tournamentIds");
		if (tournamentIdsArray != null) {
			this.mTournamentIds.addAll(Arrays.asList(tournamentIdsArray));
		}
	}
	
	@Override
	protected boolean isSyncReady() {
		if (this.mTournamentIds.isEmpty()) {
			// we are checking for all tournaments so use the synchronization interval to see if we should hold off
			return super.isSyncReady();
		}
		// Explicit IDs bypass the interval check so a targeted refresh always runs; the
		// per-tournament ETag check below still decides whether each one is downloaded.
		return true;
	}
	
	@Override
	public Bundle onExecute() throws IOException, WordsException {
		if (this.mTournamentIds.isEmpty()) {
			return onSyncAllTournaments();
		}
		return onSyncIndividualTournaments(this.mTournamentIds);
	}
	
	/**
	 * Updating all tournaments
	 */
	public Bundle onSyncAllTournaments() throws IOException, WordsException {
		Log.i(TAG, "Syncing all  tournaments.");
		ETagInfo etagInfo;
		// A full sync starts from an empty ETagInfo, so no stored ETag is sent and the expiry
		// check is skipped.
		if (this.mFullSync) {
			etagInfo = new ETagInfo();
		} else {
			// The expiry check here uses a key made from this class name plus ".lastRun", e.g.
			// "...SyncTournaments.lastRun"; the per-tournament checks pass no such key.
			etagInfo = WordsUtils.getETagInfo(this.mContentResolver, WordsStore.Tournaments.CONTENT_URI);
			
			// skip unless a refresh was requested or the ETag info has expired
			if (mRefresh == false && !WordsUtils.isETagExpired(mContext, etagInfo, this.getClass().getName() + ".lastRun")) {
				Log.i(TAG, "Cached data is not expired, skipping task.");
				return null;
			}
		}
		try {
			// A NotModifiedException means the server reported no change for the sent ETags; it is
			// caught below, and the local tables and notifications are left untouched.
			GetTournamentsResponse apiResponse = this.mClient.getTournaments(mApp.getPlayerId(), etagInfo.getEtagList());
			onReplaceTournaments(apiResponse);
			return null;
		} catch (NotModifiedException e) {
			Log.i(TAG, " tournaments were not modified.");
			return null;
		}		
	}
	
	/**
	 * Builds the set of IDs the server still knows: IDs of the returned, changed tournaments plus
	 * the IDs it marked not modified. Every local row outside that set is stale. Example: local A,
	 * B, C; the server returns A and marks B not modified, so C is deleted. Player profiles are
	 * then synced only for the returned tournaments.
	 */
	private void onReplaceTournaments(GetTournamentsResponse apiResponse) {
		Set<String> tournamentIdSet = new HashSet<>();
		
		for (TournamentInfo tournamentInfo: apiResponse.getTournaments()) {
			TournamentSaver.saveTournament(mContentResolver, tournamentInfo, mApp.getPlayerId());
			tournamentIdSet.add(tournamentInfo.getTournamentId());
		}
		
		// keep not-modified IDs
		tournamentIdSet.addAll(apiResponse.getNotModifiedIds());
		
		// update last ETag check time
		WordsUtils.updateLastETagCheck(mContentResolver, WordsStore.Tournaments.CONTENT_URI, apiResponse.getNotModifiedIds());
		
		// Only the tournament_id column is needed to find stale rows.
		Cursor cursor = mContentResolver.query(WordsStore.Tournaments.CONTENT_URI,
									  	   	   new String[]{"tournament_id"},
									  	   	   null, null, null);		
		try {
			TournamentModel model = new TournamentModel(cursor);
			if (model.moveToFirst()) {
				do {
					String tournamentId = model.getTournamentId();
					if (!tournamentIdSet.contains(tournamentId)) {
						if (Log.isLoggable(TAG, 4))
							Log.i(TAG, "Deleting tournamentId=" + tournamentId);
						// Rounds and matches are deleted by the same tournament_id so no child
						// rows outlive their tournament.
						mContentResolver.delete(WordsStore.Tournaments.CONTENT_URI, "tournament_id = ?", new String[]{tournamentId});
						mContentResolver.delete(WordsStore.TournamentRounds.CONTENT_URI, "tournament_id = ?", new String[]{tournamentId});
						mContentResolver.delete(WordsStore.TournamentMatches.CONTENT_URI, "tournament_id = ?", new String[]{tournamentId});
					}
				} while (model.moveToNext());
			} else {
				if (Log.isLoggable(TAG, 4))
					Log.i(TAG, "No  tournaments to delete.");
			}			
		} finally {
			// Closing in finally releases the cursor even if a delete throws.
			cursor.close();
		}		
		
		// Only tournaments in the response contribute players; not-modified ones add none. The
		// list may repeat an ID, since one player can appear in several matches, and it is passed
		// on as is.
		List<String> playerIdList = new ArrayList<>();
		for (TournamentInfo tournamentInfo: apiResponse.getTournaments()) {
			for (TournamentRoundInfo roundInfo: tournamentInfo.getRounds()) {
				for (TournamentMatchInfo matchInfo: roundInfo.getMatches()) {
					if (!WordsUtils.isImaginaryPlayer(matchInfo.getPlayerId1())) {
						playerIdList.add(matchInfo.getPlayerId1());
					}
					if (!WordsUtils.isImaginaryPlayer(matchInfo.getPlayerId2())) {
						playerIdList.add(matchInfo.getPlayerId2());
					}
				}
			}
		}
		
		if (!playerIdList.isEmpty()) {
			// refresh player profiles
			WordsmithServiceHelper.syncPlayerProfiles(mContext, playerIdList, true, false, null);
		}
		
		// update tournament notifications
		NotificationUpdaterServiceHelper.updateTournamentNotifications(this.mContext);
	}
	
	/**
	 * A NotModifiedException is caught inside the loop, so one unchanged tournament does not stop
	 * the rest. An IOException or WordsException from any load ends the whole call before
	 * notifications are updated. Even when every ID is skipped, notifications are still updated.
	 */
	public Bundle onSyncIndividualTournaments(Set<String> tournamentIds) throws IOException, WordsException {
		Log.i(TAG, "Syncing tournaments: " + tournamentIds);
		
		for (String tournamentId: tournamentIds) {
			try {
				ETagInfo etagInfo;
				if (this.mFullSync) {
					etagInfo = new ETagInfo();
				} else {
					// The ETag is looked up under the tournament's own URI, e.g. the content URI
					// with "/T1" appended for ID T1.
					etagInfo = WordsUtils.getETagInfo(this.mContentResolver, Uri.withAppendedPath(WordsStore.Tournaments.CONTENT_URI, tournamentId));
					
					// skip unless a refresh was requested or the ETag info has expired
					if (mRefresh == false && !WordsUtils.isETagExpired(mContext, etagInfo)) {
						Log.i(TAG, "Cached data is not expired, skipping task.");
						// continue moves on to the next ID instead of returning, unlike the
						// all-tournaments path.
						continue;
					}
				}
				
				LoadTournamentResponse responseWrapper = mClient.loadTournament(mApp.getPlayerId(), tournamentId, etagInfo.getEtag());
				
				// A response without a tournament body saves nothing and queues no profile sync.
				if (responseWrapper.getTournament() != null) {
					TournamentSaver.saveTournament(mContentResolver, responseWrapper.getTournament(), mApp.getPlayerId());
					
					List<String> playerIdList = new ArrayList<>();
					for (TournamentRoundInfo roundInfo: responseWrapper.getTournament().getRounds()) {
						for (TournamentMatchInfo matchInfo: roundInfo.getMatches()) {
							// Null player IDs are skipped before the imaginary-player check.
							if (matchInfo.getPlayerId1() != null && !WordsUtils.isImaginaryPlayer(matchInfo.getPlayerId1())) {
								playerIdList.add(matchInfo.getPlayerId1());
							}
							if (matchInfo.getPlayerId2() != null && !WordsUtils.isImaginaryPlayer(matchInfo.getPlayerId2())) {
								playerIdList.add(matchInfo.getPlayerId2());
							}
						}
					}				
					if (!playerIdList.isEmpty()) {
						// refresh player profiles
						WordsmithServiceHelper.syncPlayerProfiles(mContext, playerIdList, true, false, null);
					}
				}
			} catch (NotModifiedException e) {
				Log.i(TAG, "Tournament was not modified. tournamentId=" + tournamentId);
			}
		}
		
		// update tournament notifications
		NotificationUpdaterServiceHelper.updateTournamentNotifications(this.mContext);		
		return null;
	}
}
