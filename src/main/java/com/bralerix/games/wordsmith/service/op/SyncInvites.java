/*
 * Keeps the local invites table in step with the server. Before the main sync it pushes pending
 * local work: invites created on the device, or replies to received invites. Each row moves
 * through the service states, and on failure it returns to its earlier state with an error code.
 * The sync itself fetches the invite list using the ETag kept in shared preferences, fills in
 * player names, requests missing games, replaces the stored invites and then saves the new ETag. A
 * game started by a reply is announced by a broadcast limited to this app's package.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.NotModifiedException;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.model.InviteInfo;
import com.bralerix.games.wordsmith.client.model.InvitePlayerInfo;
import com.bralerix.games.wordsmith.client.msg.GetInvitesResponse;
import com.bralerix.games.wordsmith.client.msg.InviteReplyResponse;
import com.bralerix.games.wordsmith.client.msg.InviteResponse;
import com.bralerix.games.wordsmith.model.InviteModel;
import com.bralerix.games.wordsmith.model.PlayerRef;
import com.bralerix.games.wordsmith.persist.GameSaver;
import com.bralerix.games.wordsmith.persist.InviteSaver;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.NotificationUpdaterServiceHelper;
import com.bralerix.games.wordsmith.service.ServiceStateHelper;
import com.bralerix.games.wordsmith.service.WordsmithApi;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncInvites extends BaseSyncOp {

    private static final String TAG = "SyncInvites";

    /**
     * Passed to replaceInvites for fetched invites; invites the device posts itself are always
     * saved with true.
     */
    private boolean mMarkAsRead;

    public SyncInvites(Context context, Bundle args) {
        // 3,600,000 ms, one hour, as in the other sync ops.
        super(context, args, 60L * 60 * 1000);
        mMarkAsRead = args.getBoolean("markAsRead", false);
    }

    @Override
    protected boolean onBeforeExecute() throws IOException, WordsException {
        // Because || short-circuits, replies are sent only when sendUnsentInvites returns false,
        // which happens only when no invite row was pending; otherwise replies wait for a later
        // run.
        return sendUnsentInvites() || sendUnsentReplies();
    }

    @Override
    protected Bundle onExecute() throws WordsException, IOException {

        // Tournament builds never fetch invites; the method returns before the stored ETag is
        // read.
        if (WordsUtils.isTournamentVersion(mContext)) {
            return null;
        }

        // One ETag string covers the whole invite list; it is rewritten after each successful
        // replace.
        String eTags = mPrefs.getString("invites_etag", null);
        if (mFullSync) {
            // don't send the etag to the server to force server to return data
            eTags = null;
        }
        Log.i(TAG, "Syncing invites... etags=" + eTags);

        try {
            GetInvitesResponse response = mClient.getInvites(mApp.getPlayerId(), eTags);
            // A null list leaves the stored invites, the ETag and the notifications unchanged.
            if (response.getInvites() != null) {
                Set<String> playerIds = new HashSet<String>();
                for (InviteInfo invite : response.getInvites()) {
                    for (InvitePlayerInfo player : invite.getPlayers()) {
                        // Names are written for every player, imaginary ones included; only the
                        // profile sync below excludes them.
                        WordsUtils.updatePlayerName(mContentResolver, player.getPlayerId(),
                                player.getPlayerName());
                        if (!WordsUtils.isImaginaryPlayer(player.getPlayerId())) {
                            playerIds.add(player.getPlayerId());
                        }
                    }
                    // An invite tied to a game makes sure that game exists locally, queuing a sync
                    // for just that id when it does not.
                    if (invite.getGameId() != null) {
                        Uri gameUri = Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, invite.getGameId());
                        loadGameIfNeeded(gameUri);
                    }
                }
                InviteSaver.replaceInvites(mContentResolver, mApp.getPlayerId(),
                        response.getInvites(), mMarkAsRead);
                // The ETag is saved only after replaceInvites returns, so if that call throws, the
                // old ETag stays and the next run asks for the data again.
                mPrefs.edit().putString("invites_etag", response.getEtag()).commit();
                NotificationUpdaterServiceHelper.updateInviteNotifications(mContext);

                if (!playerIds.isEmpty()) {
                    WordsmithServiceHelper
                            .syncPlayerProfiles(mContext, playerIds, true, false, null);
                }
            }
        } catch (NotModifiedException e) {
            Log.i(TAG, "Invites were not modified.");
        }

        return null;
    }

    private boolean sendUnsentInvites() throws WordsException, IOException {

        boolean sentInvite = false;
        String playerId = mApp.getPlayerId();
        InviteModel invite = new InviteModel();
        // POSTING rows are picked up too, so an invite whose earlier send never reached the posted
        // state is sent again.
        Cursor cursor =
                mContentResolver.query(WordsStore.Invites.CONTENT_URI, null,
                        "service_state = ? or service_state = ?",
                        new String[] {
                                Integer.toString(WordsmithApi.SERVICE_STATE_INSERTED),
                                Integer.toString(WordsmithApi.SERVICE_STATE_POSTING)
                        }, null);
        try {
            invite.setCursor(cursor);
            if (invite.moveToFirst()) {
                // The flag is set as soon as any pending row exists, before anything is sent; a
                // failing send throws, so the flag is returned only when every row was sent.
                sentInvite = true;
                do {
                    int playerCount = invite.getNumberOfPlayers();
                    List<PlayerRef> players = new ArrayList<PlayerRef>(playerCount);
                    for (int i = 0; i < playerCount; i++) {
                        String player = invite.getPlayerId(i);
                        // The local player is left out of the recipient list; the player ref,
                        // not the id, is what gets sent, so a slot known only by name goes too.
                        if (!playerId.equals(player)) {
                            players.add(invite.getPlayerRef(i));
                        }
                    }
                    int turnTimeLimit = invite.getTurnTimeLimit();
                    String rematchFromGameId = invite.getRematchFromGameId();
                    String inviteId = invite.getInviteId();
                    Uri inviteUri = Uri.withAppendedPath(WordsStore.Invites.CONTENT_URI, inviteId);

                    try {
                        Log.i(TAG, "Sending invite to " + players);
                        // The row is marked posting before the request and posted only after the
                        // request returns, so an interruption in between leaves it in POSTING and
                        // the query above retries it.
                        ServiceStateHelper.setServicePosting(mContentResolver, inviteUri);
                        InviteResponse response =
                                mClient.invite(inviteId, playerId, players, turnTimeLimit,
                                        rematchFromGameId);
                        ServiceStateHelper.setServicePosted(mContentResolver, inviteUri);
                        if (response.getInvite() != null) {
                            InviteSaver.saveInvite(mContentResolver, playerId,
                                    response.getInvite(), true);
                        }
                    } catch (WordsException e) {
                        // The row goes back to INSERTED with the server's error code if there is
                        // one, otherwise the client's; rethrowing stops the remaining invites.
                        int error = e.hasServerError() ? e.getServerErrorCode() : e
                                .getClientErrorCode();
                        ServiceStateHelper.setServiceInserted(mContentResolver, inviteUri, error);
                        throw e;
                    } catch (IOException e) {
                        // I/O failures are recorded with the fixed code -1003.
                        ServiceStateHelper.setServiceInserted(mContentResolver, inviteUri,
                                -1003);
                        throw e;
                    }
                } while (invite.moveToNext());

            }
        } finally {
            cursor.close();
        }
        return sentInvite;
    }

    private boolean sendUnsentReplies() throws WordsException, IOException {
        boolean sentInviteReply = false;
        String playerId = mApp.getPlayerId();
        InviteModel invite = new InviteModel();
        // Mirrors the invite query with the UPDATED and PUTTING states, so a reply left in PUTTING
        // is retried.
        Cursor cursor =
                mContentResolver.query(WordsStore.Invites.CONTENT_URI, null,
                        "service_state = ? or service_state = ?",
                        new String[] {
                                Integer.toString(WordsmithApi.SERVICE_STATE_UPDATED),
                                Integer.toString(WordsmithApi.SERVICE_STATE_PUTTING)
                        }, null);
        // Keeps only the last game started by a reply; earlier ones in the same run are
        // overwritten and get no broadcast.
        Uri gameUri = null;
        try {
            invite.setCursor(cursor);
            if (invite.moveToFirst()) {
                do {
                    String inviteId;
                    inviteId = invite.getInviteId();
                    Uri inviteUri =
                            Uri.withAppendedPath(WordsStore.Invites.CONTENT_URI, inviteId);
                    // The value sent is the accepted flag of the local player's slot; with three
                    // slots and none matching playerId, accepted=false is sent.
                    boolean accepted = false;
                    int playerCount = invite.getNumberOfPlayers();
                    for (int i = 0; i < playerCount; i++) {
                        if (playerId.equals(invite.getPlayerId(i))) {
                            accepted = invite.isPlayerAccepted(i);
                            break;
                        }
                    }

                    try {

                        Log.i(TAG, "Sending invite reply for inviteId= " + inviteId + ",accepted="
                                + accepted);
                        ServiceStateHelper.setServicePutting(mContentResolver, inviteUri);
                        InviteReplyResponse response =
                                mClient.inviteReply(mApp.getPlayerId(), inviteId, accepted);
                        // A returned game means the invite became a game, so the game is saved,
                        // the invite row is deleted and the game URI is kept; otherwise the row is
                        // set ready with error 0.
                        if (response.getGame() != null) {
                            GameSaver.saveGame(mContext, response.getGame(), false);
                            mContentResolver.delete(inviteUri, null, null);
                            gameUri = Uri.withAppendedPath(
                                    WordsStore.Games.CONTENT_URI, response.getGame()
                                            .getGameId());
                        } else {
                            ServiceStateHelper.setServiceReady(mContentResolver, inviteUri, 0);
                        }
                        // A returned invite is saved with false, unlike the true used for invites
                        // this device posts.
                        if (response.getInvite() != null) {
                            InviteSaver.saveInvite(mContentResolver, playerId,
                                    response.getInvite(), false);
                        }
                    } catch (WordsException e) {
                        int error = e.hasServerError() ? e.getServerErrorCode() : e
                                .getClientErrorCode();
                        // On failure the row returns to UPDATED with the error code, just as the
                        // invite path returns to INSERTED.
                        ServiceStateHelper.setServiceUpdated(mContentResolver, inviteUri, error);
                        throw e;
                    } catch (IOException e) {
                        ServiceStateHelper.setServiceUpdated(mContentResolver, inviteUri,
                                -1003);
                        throw e;
                    }

                } while (invite.moveToNext());

                // Reached only when at least one row was found and the loop finished without
                // throwing.
                sentInviteReply = true;
            }
        } finally {
            cursor.close();
        }

        // Sent once per call, after the cursor is closed; setPackage keeps the broadcast within
        // this app.
        if (gameUri != null) {
            Intent intent = new Intent("com.bralerix.games.wordsmith.INVITE_REPLY_GAME_STARTED");
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("gameUri", gameUri);
            mContext.sendBroadcast(intent);
        }

        return sentInviteReply;
    }

    private void loadGameIfNeeded(Uri gameUri) {
        Cursor cursor =
                mContentResolver.query(gameUri, new String[] {
                    "game_id"
                }, null, null, null);
        boolean gameExists;
        try {
            // The query projects only game_id; moveToFirst returns false exactly when no row
            // matches the URI.
            gameExists = cursor.moveToFirst();
        } finally {
            cursor.close();
        }

        if (!gameExists) {
            // Game was not found, need to load it
            List<String> gameIds = Arrays.asList(gameUri.getLastPathSegment());
            WordsmithServiceHelper.syncGames(mContext, gameIds, true, true, false, null);
        }
    }

}
