/*
 * Refreshes head-to-head statistics for pairs of players. The "playerIds" and "opponentPlayerIds"
 * extras are read as lists that line up by index. onExecute fetches each pair in both directions
 * and sends the etag of the matching local row, so an unchanged record comes back as
 * NotModifiedException and is not saved. A missing extra becomes an empty list, so with no player
 * ids the loop does nothing.
 */
package com.bralerix.games.wordsmith.service.op;

import android.content.Context;
import android.os.Bundle;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.NotModifiedException;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.client.model.PvpStatisticsInfo;
import com.bralerix.games.wordsmith.client.msg.Response;
import com.bralerix.games.wordsmith.persist.PvpStatisticsSaver;
import com.bralerix.games.wordsmith.provider.pvpstatistics.PvpStatisticsCursor;
import com.bralerix.games.wordsmith.provider.pvpstatistics.PvpStatisticsSelection;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SyncPvpStatistics extends BaseSyncOp {

    /**
     * Element i is paired with element i of mOpponentPlayerIds.
     */
    private List<String> mPlayerIds;
    private List<String> mOpponentPlayerIds;
    
    public SyncPvpStatistics(Context context, Bundle extras) {
        super(context, extras, 3600000L);

        String[] playerIds = extras.getStringArray("playerIds");
        if (playerIds != null) {
            mPlayerIds = Arrays.asList(playerIds);
        }
        else {
            mPlayerIds = Collections.emptyList();
        }
        
        String[] opponentPlayerIds = extras.getStringArray("opponentPlayerIds");
        if (opponentPlayerIds != null) {
            mOpponentPlayerIds = Arrays.asList(opponentPlayerIds);
        }
        else {
            mOpponentPlayerIds = Collections.emptyList();
        }
        
    }
    
    @Override
    protected boolean isSyncReady() {
        // Explicit player ids make this op runnable whatever the base readiness check says.
        if (!mPlayerIds.isEmpty()) {
            return true;
        }
        return super.isSyncReady();
    }

    @Override
    public Bundle onExecute() throws IOException, WordsException {
        Log.i(TAG, "Loading pvp stats: playerIds=" + mPlayerIds + ",opponentIds=" + mOpponentPlayerIds);

        // For playerIds [a, b] and opponentPlayerIds [x, y], the loads are a against x, x against
        // a, b against y, then y against b.
        for (int i = 0, c = mPlayerIds.size(); i < c; i++) {
            String playerId = mPlayerIds.get(i);
            String opponentPlayerId = mOpponentPlayerIds.get(i);
            
            // Don't sync player data for imaginary players.
            if (WordsUtils.isImaginaryPlayer(playerId) || WordsUtils.isImaginaryPlayer(opponentPlayerId)) {
                continue;
            }
            
            try {
                String etag = getEtag(playerId, opponentPlayerId);
                Response<PvpStatisticsInfo> response = mClient.loadPvpStatistics(playerId, opponentPlayerId, etag);
                // Any exception other than NotModifiedException leaves onExecute and stops the
                // remaining pairs.
                PvpStatisticsSaver.savePvpStatistics(mContentResolver, response.getEntity());
            } catch (NotModifiedException e) {
                // Not modified.
            }
            
            // The reverse direction is a separate record with its own etag, so it is looked up and
            // loaded on its own.
            try {
                String etag = getEtag(opponentPlayerId, playerId);
                Response<PvpStatisticsInfo> response = mClient.loadPvpStatistics(opponentPlayerId, playerId, etag);
                PvpStatisticsSaver.savePvpStatistics(mContentResolver, response.getEntity());
            } catch (NotModifiedException e) {
                // Not modified.
            }
        }
        
        return null;
    }
    
    /**
     * Returns the etag of the row for this ordered pair, or null when no row exists, and null goes
     * to loadPvpStatistics as is.
     */
    private String getEtag(String playerId, String opponentPlayerId) {
        PvpStatisticsCursor cursor = new PvpStatisticsSelection()
            .playerId(playerId).and().opponentPlayerId(opponentPlayerId).query(mContentResolver, new String[] { "etag" });
        String etag = null;
        try {
            if (cursor.moveToFirst()) {
                etag = cursor.getEtag();
            }
        } finally {
            cursor.close();
        }
        return etag;
    }

}
