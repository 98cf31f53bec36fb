/*
 * Mirrors the player's pending tournaments from the server into the local provider, following the
 * same pattern as the game sync. With no ids it fetches the full list and saves each tournament.
 * It then deletes local tournaments, and their tournament invites, that the server neither
 * returned nor reported unchanged. With ids it loads each tournament separately. Stored ETags
 * decide whether work is skipped, unless a refresh or full sync is requested, and both paths
 * request profile syncs for real invited players before refreshing pending-tournament
 * notifications.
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
import com.bralerix.games.wordsmith.client.model.PendingTournamentInfo;
import com.bralerix.games.wordsmith.client.model.TournamentInviteInfo;
import com.bralerix.games.wordsmith.client.msg.GetPendingTournamentsResponse;
import com.bralerix.games.wordsmith.client.msg.LoadPendingTournamentResponse;
import com.bralerix.games.wordsmith.model.ETagInfo;
import com.bralerix.games.wordsmith.model.PendingTournamentModel;
import com.bralerix.games.wordsmith.persist.PendingTournamentSaver;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.NotificationUpdaterServiceHelper;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncPendingTournaments extends BaseSyncOp {

    private boolean mMarkAsRead;
    /**
     * Filled from the "tournamentIds" argument; an empty set selects the full-list sync.
     */
    private Set<String> mTournamentIds = new HashSet<String>();

    public SyncPendingTournaments(Context context, Bundle args) {
        // 60L * 60 * 1000 = 3,600,000 ms, one hour, handed to the base op.
        super(context, args, 60L * 60 * 1000);
        mMarkAsRead = args.getBoolean("markAsRead", false);
        String[] gameIds = args.getStringArray("tournamentIds");
        if (gameIds != null) {
            mTournamentIds.addAll(Arrays.asList(gameIds));
        }
    }

    @Override
    protected boolean isSyncReady() {
        if (!mTournamentIds.isEmpty()) {
            // individual tournaments are always synced, regardless of cache expiration
            return true;
        } else {
            return super.isSyncReady();
        }
    }

    @Override
    public Bundle onExecute() throws IOException, WordsException {
        Bundle bundle = null;
        if (mTournamentIds.isEmpty()) {
            bundle = onSyncAllTournaments();
        } else {
            bundle = onSyncIndividualTournaments(mTournamentIds);
        }
        return bundle;
    }

    public Bundle onSyncAllTournaments() throws IOException, WordsException {

        Log.i(TAG, "Syncing all pending tournaments.");

        ETagInfo etags = null;
        if (mFullSync) {
            etags = new ETagInfo();
        } else {
            // Unlike the game sync, the ETag lookup here takes no third argument, and expiry is
            // checked against a last-run key.
            etags = WordsUtils.getETagInfo(mContentResolver,
                    WordsStore.PendingTournaments.CONTENT_URI);
            // The key is the class name plus ".lastRun", e.g.
            // com.bralerix.games.wordsmith.service.op.SyncPendingTournaments.lastRun.
            String lastRunKey = getClass().getName() + ".lastRun";
            if (!mRefresh && !WordsUtils.isETagExpired(mContext, etags, lastRunKey)) {
                Log.i(TAG, "Cached data is not expired, skipping task.");
                return null;
            }
        }

        try {
            // A NotModifiedException skips saving, deletion, the profile sync and the notification
            // update.
            GetPendingTournamentsResponse response =
                    mClient.getPendingTournaments(mApp.getPlayerId(), etags.getEtagList());
            onReplaceTournaments(response);
        } catch (NotModifiedException e) {
            Log.i(TAG, "Pending tournaments were not modified.");
        }

        return null;
    }

    /**
     * Replaces the local set from a full-list response by saving, then pruning, then requesting
     * profiles and notifications, in that order.
     */
    private void onReplaceTournaments(GetPendingTournamentsResponse response) {

        Set<String> tournamentIds = new HashSet<String>();
        for (PendingTournamentInfo tournamentInfo : response.getPendingTournaments()) {
            // Saving comes before the local query, so every tournament saved here is in
            // tournamentIds and survives the deletion pass.
            PendingTournamentSaver.savePendingTournament(mContentResolver, tournamentInfo);
            tournamentIds.add(tournamentInfo.getPendingTournamentId());
        }
        // Unchanged tournaments are kept, and their last-check time is updated.
        tournamentIds.addAll(response.getNotModifiedIds());
        WordsUtils.updateLastETagCheck(mContentResolver, WordsStore.PendingTournaments.CONTENT_URI,
                response.getNotModifiedIds());

        // remove tournaments which user is no longer in
        Cursor c = mContentResolver.query(WordsStore.PendingTournaments.CONTENT_URI,
                new String[] {
                    "pending_tournament_id"
                }, null, null, null);
        try {
            PendingTournamentModel tournament = new PendingTournamentModel(c);
            // Any local tournament missing from both sets is deleted together with its tournament
            // invite rows; an empty table only logs.
            if (tournament.moveToFirst()) {
                do {
                    String tournamentId = tournament.getPendingTournamentId();
                    if (!tournamentIds.contains(tournamentId)) {
                        if (Log.isLoggable(TAG, 4)) {
                            Log.i(TAG, "Deleting pendingTournamentId=" + tournamentId);
                        }
                        mContentResolver.delete(WordsStore.PendingTournaments.CONTENT_URI,
                                "pending_tournament_id = ?", new String[] {
                                    tournamentId
                                });
                        mContentResolver.delete(WordsStore.TournamentInvites.CONTENT_URI,
                                "pending_tournament_id = ?", new String[] {
                                    tournamentId
                                });
                    }
                } while (tournament.moveToNext());
            } else {
                if (Log.isLoggable(TAG, 4)) {
                    Log.i(TAG, "No pending tournaments to delete.");
                }
            }
        } finally {
            c.close();
        }

        // sync player profiles
        List<String> playerIds = new ArrayList<String>();
        // Ids go into a List, so a player invited to several tournaments appears more than once in
        // the request; imaginary players are dropped.
        for (PendingTournamentInfo tournamentInfo : response.getPendingTournaments()) {
            for (TournamentInviteInfo invite : tournamentInfo.getInvites()) {
                if (!WordsUtils.isImaginaryPlayer(invite.getPlayerId())) {
                    playerIds.add(invite.getPlayerId());
                }
            }
        }
        if (!playerIds.isEmpty()) {
            WordsmithServiceHelper.syncPlayerProfiles(mContext, playerIds, true, false, null);
        }

        // update notifications
        NotificationUpdaterServiceHelper.updatePendingTournamentNotifications(mContext);
    }

    /**
     * Loads each requested tournament with its own ETag, using the plain expiry check rather than
     * the last-run key of the full-list path.
     */
    public Bundle onSyncIndividualTournaments(Set<String> tournamentIds) throws IOException,
            WordsException {

        Log.i(TAG, "Syncing tournaments: " + tournamentIds);

        // Each iteration starts with a fresh etags variable; an unexpired tournament is skipped
        // with continue.
        for (String tournamentId : tournamentIds) {
            ETagInfo etags = null;
            try {
                if (mFullSync) {
                    etags = new ETagInfo();
                } else {
                    etags = WordsUtils.getETagInfo(mContentResolver,
                            Uri.withAppendedPath(WordsStore.PendingTournaments.CONTENT_URI, tournamentId));
                    if (!mRefresh && !WordsUtils.isETagExpired(mContext, etags)) {
                        Log.i(TAG, "Cached data is not expired, skipping task.");
                        continue;
                    }
                }

                // NotModifiedException is caught per tournament; other exceptions end the loop and
                // skip the notification update.
                LoadPendingTournamentResponse response = mClient.loadPendingTournament(
                        mApp.getPlayerId(),
                        tournamentId, etags.getEtag());
                // A response without a tournament saves nothing and requests no profiles.
                if (response.getPendingTournament() != null) {
                    PendingTournamentSaver.savePendingTournament(mContentResolver,
                            response.getPendingTournament());
                    List<String> playerIds = new ArrayList<String>();
                    for (TournamentInviteInfo invite : response.getPendingTournament().getInvites()) {
                        if (!WordsUtils.isImaginaryPlayer(invite.getPlayerId())) {
                            playerIds.add(invite.getPlayerId());
                        }
                    }
                    if (!playerIds.isEmpty()) {
                        WordsmithServiceHelper.syncPlayerProfiles(mContext, playerIds, true,
                                false, null);
                    }
                }
            } catch (NotModifiedException e) {
                Log.i(TAG, "Tournament was not modified. tournamentId=" + tournamentId);
            }
        }

        // update notifications
        NotificationUpdaterServiceHelper.updatePendingTournamentNotifications(mContext);

        return null;
    }
}
