/*
 * Downloads the player's games from the server and mirrors them into the local games provider.
 * With no ids in the arguments it fetches the whole list, saves each returned game, broadcasts a
 * game-over event for games that were active locally and have now ended, and deletes local games
 * the server neither returned nor reported unchanged, together with their chat messages. With ids
 * it loads each game on its own. Both paths skip games whose stored ETags are still fresh unless a
 * refresh or full sync is requested, then request player profile syncs and refresh game
 * notifications.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.NotModifiedException;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.model.GameInfo;
import com.bralerix.games.wordsmith.client.model.PlayerStateInfo;
import com.bralerix.games.wordsmith.client.msg.GetGamesResponse;
import com.bralerix.games.wordsmith.client.msg.LoadGameResponse;
import com.bralerix.games.wordsmith.model.ETagInfo;
import com.bralerix.games.wordsmith.model.GameModel;
import com.bralerix.games.wordsmith.persist.GameSaver;
import com.bralerix.games.wordsmith.provider.WordsStore;
import com.bralerix.games.wordsmith.service.NotificationUpdaterServiceHelper;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncGames extends BaseSyncOp {

    /**
     * When true every saved game is marked read; otherwise only games in which the local player
     * has no state are marked read, as the saveGame calls show.
     */
    private boolean mMarkAsRead;
    /**
     * Ids from the "gameIds" argument; empty means sync the whole list, and non-empty switches
     * onExecute to per-game loading. The HashSet drops repeated ids.
     */
    private Set<String> mGameIds = new HashSet<String>();

    public SyncGames(Context context, Bundle args) {
        // 60L * 60 * 1000 = 3,600,000, one hour in milliseconds, computed in long arithmetic and
        // handed to the base op.
        super(context, args, 60L * 60 * 1000);
        mMarkAsRead = args.getBoolean("markAsRead", false);
        String[] gameIds = args.getStringArray("gameIds");
        if (gameIds != null) {
            mGameIds.addAll(Arrays.asList(gameIds));
        }
    }

    @Override
    protected boolean isSyncReady() {
        if (!mGameIds.isEmpty()) {
            // individual games are always synced, regardless of cache expiration
            return true;
        } else {
            return super.isSyncReady();
        }
    }

    @Override
    public Bundle onExecute() throws IOException, WordsException {
        Bundle bundle = null;
        // The id set alone picks the path; both branches return null, so this op never yields a
        // result bundle.
        if (mGameIds.isEmpty()) {
            bundle = onSyncAllGames();
        } else {
            bundle = onSyncIndividualGames(mGameIds);
        }
        return bundle;
    }

    public Bundle onSyncAllGames() throws IOException, WordsException {

        Log.i(TAG, "Syncing all games.");

        ETagInfo etags = null;
        // A full sync starts from a new ETagInfo instead of the stored tags and never reaches the
        // freshness check below.
        if (mFullSync) {
            etags = new ETagInfo();
        } else {
            etags = WordsUtils.getETagInfo(mContentResolver, WordsStore.Games.CONTENT_URI, true);
            // Only an explicit refresh overrides unexpired tags; otherwise the op returns before
            // any network call.
            if (!mRefresh && !WordsUtils.isETagExpired(mContext, etags)) {
                Log.i(TAG, "Cached data is not expired, skipping task.");
                return null;
            }
        }

        try {
            String deviceId = WordsUtils.getDeviceId(mContext);
            String playerId = mApp.getPlayerId();
            // If the server throws NotModifiedException, it is caught below and onReplaceGames
            // never runs, so nothing is saved or deleted and no profile sync or notification
            // update happens.
            GetGamesResponse response = mClient.getGames(playerId, deviceId, etags.getEtagList());
            onReplaceGames(response);
        } catch (NotModifiedException e) {
            Log.i(TAG, "Games were not modified.");
        }

        return null;
    }

    private void onReplaceGames(GetGamesResponse response) {

        // query for existing games which are not over
        Cursor c = mContentResolver.query(WordsStore.Games.CONTENT_URI, new String[] {
                "game_id", "game_over"
        }, null, null, null);
        try {
            // Holds ids of games not over before this sync; it is filled from the cursor before
            // any game is saved, so it reflects the earlier state.
            Set<String> activeGames = new HashSet<String>();
            GameModel game = new GameModel(c);
            if (game.moveToFirst()) {
                do {
                    if (!game.isGameOver()) {
                        activeGames.add(game.getGameId());
                    }
                } while (game.moveToNext());
            }
            String playerId = mApp.getPlayerId();
            Set<String> gameIds = new HashSet<String>();
            for (int i = 0; i < response.getGameCount(); i++) {
                GameInfo gameInfo = response.getGame(i);
                boolean playerIsPlaying = gameInfo.getPlayerState(playerId) != null;
                // A game returned without the local player's state is saved as read even when
                // mMarkAsRead is false.
                GameSaver.saveGame(mContext, gameInfo, false, mMarkAsRead || !playerIsPlaying);
                gameIds.add(gameInfo.getGameId());

                // Fires only on the transition, e.g. a local game g1 with game_over false,
                // followed by a response game g1 that is now over.
                if (gameInfo.isGameOver() && activeGames.contains(gameInfo.getGameId())) {
                    Uri gameUri = Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, gameInfo.getGameId());
                    Intent intent = new Intent("com.bralerix.games.wordsmith.GAME_OVER");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("gameUri", gameUri);
                    intent.putExtra("selfTrigger", false);
                    mContext.sendBroadcast(intent);
                }

            }
            // Unchanged games count as still present, so the deletion pass keeps them, and their
            // last-check time is refreshed.
            gameIds.addAll(response.getNotModifiedIds());
            WordsUtils.updateLastETagCheck(mContentResolver, WordsStore.Games.CONTENT_URI,
                    response.getNotModifiedIds());

            // remove games which user is no longer in
            if (game.moveToFirst()) {
                do {
                    String gameId = game.getGameId();
                    if (!gameIds.contains(gameId)) {
                        if (Log.isLoggable(TAG, 4)) {
                            Log.i(TAG, "Deleting gameId=" + gameId);
                        }
                        mContentResolver
                                .delete(WordsStore.Games.CONTENT_URI,
                                        "game_id = ?",
                                        new String[] {
                                            gameId
                                        });
                        mContentResolver.delete(WordsStore.ChatMessages.CONTENT_URI,
                                "game_id = ?", new String[] {
                                    gameId
                                });
                    }
                } while (game.moveToNext());
            } else {
                if (Log.isLoggable(TAG, 4)) {
                    Log.i(TAG, "No games to delete.");
                }
            }
        } finally {
            c.close();
        }

        // sync player profiles
        WordsmithServiceHelper.syncPlayerProfiles(mContext, null, true, false, null);

        // update notifications
        NotificationUpdaterServiceHelper.updateGameNotifications(mContext);
    }

    public Bundle onSyncIndividualGames(Set<String> gameIds) throws IOException, WordsException {

        Log.i(TAG, "Syncing games: " + gameIds);

        ETagInfo etags = null;
        for (String gameId : gameIds) {
            // NotModifiedException is caught per game, so an unchanged game does not stop the
            // rest; any other exception leaves the loop and skips the notification update.
            try {
                if (mFullSync) {
                    etags = new ETagInfo();
                } else {
                    etags = WordsUtils.getETagInfo(mContentResolver,
                            Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, gameId), true);
                    // An unexpired game is skipped with continue; the rest of the set is still
                    // processed.
                    if (!mRefresh && !WordsUtils.isETagExpired(mContext, etags)) {
                        Log.i(TAG, "Cached data is not expired, skipping task.");
                        continue;
                    }
                }

                String playerId = mApp.getPlayerId();
                LoadGameResponse response =
                        mClient.loadGame(playerId, gameId, etags.getEtag());
                if (response.getGame() != null) {
                    boolean playerIsPlaying = response.getGame().getPlayerState(playerId) != null;
                    // The second argument is true only when the response carries chat messages;
                    // read-marking follows the same rule as the full sync.
                    GameSaver.saveGame(mContext, response.getGame(),
                            response.getGame().getChatMessages() != null, !playerIsPlaying
                                    || mMarkAsRead);

                    // Profiles are requested only for this game's real players, and not at all
                    // when every player is imaginary.
                    List<String> playersIds = new ArrayList<String>();
                    for (PlayerStateInfo playerState : response.getGame().getPlayerStates()) {
                        if (!WordsUtils.isImaginaryPlayer(playerState.getPlayerId())) {
                            playersIds.add(playerState.getPlayerId());
                        }
                    }
                    if (!playersIds.isEmpty()) {
                        WordsmithServiceHelper.syncPlayerProfiles(mContext, playersIds, true,
                                false, null);
                    }

                }

            } catch (NotModifiedException e) {
                Log.i(TAG, "Game was not modified. gameId=" + gameId);
            }
        }

        // update notifications
        NotificationUpdaterServiceHelper.updateGameNotifications(mContext);

        return null;
    }
}
