/*
 * Refreshes locally stored player profiles from the server. The constructor seeds a set of player
 * ids from the "playerIds" extra. getSyncablePlayerInfo widens that set with the players of every
 * stored game when nothing was passed or a full sync is requested, adds the current player, and
 * keeps only ids whose local record is missing, dirty or stale. onExecute then loads each chosen
 * profile through mClient and writes it back with PlayerSaver.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.msg.LoadPlayerProfilesResponse;
import com.bralerix.games.wordsmith.model.GameModel;
import com.bralerix.games.wordsmith.model.PlayerModel;
import com.bralerix.games.wordsmith.persist.PlayerSaver;
import com.bralerix.games.wordsmith.provider.WordsStore;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class SyncPlayers extends BaseSyncOp {
    
    /**
     * A set, so an id that arrives in the extras and is found again in a game is queried and
     * loaded only once.
     */
    private Set<String> mPlayerIds = new HashSet<String>();

    public SyncPlayers(Context context, Bundle extras) {
        super(context, extras, 3600000L);
        
        String[] playerIds = extras.getStringArray("playerIds");
        if (playerIds != null) {
            mPlayerIds.addAll(Arrays.asList(playerIds));
        }
    }
    
    /**
     * Explicit player ids make this op runnable whatever the base class's own readiness check
     * would say.
     */
    @Override
    protected boolean isSyncReady() {
        if (!mPlayerIds.isEmpty()) {
            return true;
        }
        return super.isSyncReady();
    }

    @Override
    public Bundle onExecute() throws IOException, WordsException {
        Set<PlayerSyncInfo> syncablePlayerInfo = getSyncablePlayerInfo();
        Log.i(TAG, "Loading player profiles: " + syncablePlayerInfo);
        boolean freeVersion = WordsUtils.isFreeVersion(mContext);
        for (PlayerSyncInfo playerInfo : syncablePlayerInfo) {
            if (playerInfo.playerId == null) {
                Log.i(TAG, "Tried to sync player with null id");
                continue;
            }
            // Sends the stored update date, which is null for players with no local row. An
            // exception from any load or save leaves onExecute, so the remaining players wait for
            // a later run.
            LoadPlayerProfilesResponse response = mClient.loadPlayerProfile(playerInfo.playerId, freeVersion, playerInfo.updateDate);
            PlayerSaver.savePlayer(mContentResolver, response.getPlayer());
        }
        return null;
    }
    
    private Set<PlayerSyncInfo> getSyncablePlayerInfo() {
        SharedPreferences prefs = mContext.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        // The preference is in seconds and is widened to milliseconds with 1000L in long
        // arithmetic. The default of 23*60*60 + 30*60 is 84,600 seconds, which becomes 84,600,000
        // ms (23.5 hours).
        long ttl = prefs.getInt("player_profile_cache_seconds", 23 * 60 * 60 + 30 * 60) * 1000L;
        // A sync_date earlier than this cutoff counts as too old. With the default, a profile
        // synced 24 hours ago is fetched again, while one synced 23 hours ago is kept.
        long stale = System.currentTimeMillis() - ttl;
        
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -90);
        
        // Go through all games for this user and save the id's of other players
        // in the games for a sync.
        if (mPlayerIds.isEmpty() || mFullSync) {
            // Every game row contributes its player ids, and the set removes repeats.
            loadAllGamePlayerIds();
        }
        // The current player is added on every run, including runs that were given specific ids.
        mPlayerIds.add(mApp.getPlayerId());
        
        Set<PlayerSyncInfo> rval = new HashSet<PlayerSyncInfo>();
        
        for (String playerId : mPlayerIds) {
            if (playerId == null) {
                continue;
            }
            // Don't sync player data for imaginary players.
            if (WordsUtils.isImaginaryPlayer(playerId)) {
                continue;
            }
            
            Uri uri = Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, playerId);
            Cursor cursor = mContentResolver.query(uri, new String[] { "sync_date", "dirty", "player_id" }, null, null, null);
            try {
                PlayerModel player = new PlayerModel(cursor);
                if (player.moveToFirst()) {
                    boolean tooOld = true;
                    // A null sync date leaves tooOld true, so a row that was never synced is
                    // always fetched.
                    if (player.getSyncDate() != null && player.getSyncDate().getTime() >= stale) {
                        tooOld = false;
                    }
                    
                    // Sync only if forced, player needs sync or was synced a long time ago.
                    if (mFullSync || player.isDirty() || tooOld) {
                        PlayerSyncInfo info = new PlayerSyncInfo();
                        info.playerId = player.getPlayerId();
                        info.updateDate = player.getUpdateDate();
                        rval.add(info);
                    }
                }
                else {
                    // If no record for the player exists, add it to the result
                    // set so it gets loaded and saved.
                    PlayerSyncInfo info = new PlayerSyncInfo();
                    // No update date is set, so the load call in onExecute receives null for a
                    // player seen for the first time.
                    info.playerId = playerId;
                    rval.add(info);
                }
            } finally {
                // The cursor is closed in finally, so a failure while reading one player's row
                // does not leave it open.
                cursor.close();
            }
        }
        return rval;
    }

    private void loadAllGamePlayerIds() {
        Cursor c = mContentResolver.query(WordsStore.Games.CONTENT_URI, new String[] { "player1_id", "player2_id", "player3_id", "player4_id" } , null, null, null);
        try {
            GameModel game = new GameModel(c);
            if (game.moveToFirst()) {
                do {
                    mPlayerIds.addAll(game.getPlayerIds(false));
                } while (game.moveToNext());
            }
        } finally {
            c.close();
        }
    }
    
    /**
     * Sync request for one player. equals and hashCode use only playerId, so the result set holds
     * at most one entry per id. toString returns just the id for the log line in onExecute.
     */
    private static class PlayerSyncInfo {
        public String playerId;
        public Date updateDate;
        
        @Override
        public int hashCode() {
            return playerId != null ? playerId.hashCode() : 0;
        }
        
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof PlayerSyncInfo)) {
                return false;
            }
            if (playerId == null) {
                return ((PlayerSyncInfo)o).playerId == null ? true : false;
            }
            return playerId.equals(((PlayerSyncInfo)o).playerId);
        }
        
        @Override
        public String toString() {
            return playerId;
        }
        
    }
    
}
