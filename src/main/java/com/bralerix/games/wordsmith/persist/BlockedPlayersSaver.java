/*
 * Brings the stored blocked-player rows into line with a given set of ids. It first reads every
 * stored id through the provider. It then inserts a ready row for each given id not yet stored and
 * deletes each stored id that is absent from the set. An empty set therefore deletes every stored
 * row.
 */
package com.bralerix.games.wordsmith.persist;

import android.content.ContentResolver;

import com.bralerix.games.wordsmith.provider.blockedplayers.BlockedPlayersContentValues;
import com.bralerix.games.wordsmith.provider.blockedplayers.BlockedPlayersCursor;
import com.bralerix.games.wordsmith.provider.blockedplayers.BlockedPlayersSelection;
import com.bralerix.games.wordsmith.service.WordsmithApi;

import java.util.HashSet;
import java.util.Set;

public class BlockedPlayersSaver {

    public static void replaceBlockedPlayers(ContentResolver cr, Set<String> blockedPlayerIds) {
        Set<String> existingPlayerIds = new HashSet<String>();
        final BlockedPlayersCursor cursor = new BlockedPlayersSelection().query(cr);
        try {
            if (cursor.moveToFirst()) {
                do {
                    existingPlayerIds.add(cursor.getBlockedPlayerId());
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        // This is the same set object as existingPlayerIds, not a copy. After the loop it holds
        // only stored ids missing from the new set: with stored {a, b} and given {b, c}, c is
        // inserted, b is removed from the set, and a is left over and deleted.
        Set<String> delPlayerIds = existingPlayerIds;
        for (String blockedPlayerId : blockedPlayerIds) {
            if (!delPlayerIds.contains(blockedPlayerId)) {
                // not stored yet, save it
                BlockedPlayersContentValues cv = new BlockedPlayersContentValues();
                cv.putBlockedPlayerId(blockedPlayerId);
                // A newly inserted row starts in the ready service state with response code 0.
                cv.putServiceState(WordsmithApi.SERVICE_STATE_READY);
                cv.putServiceResponseCode(0);
                cv.insert(cr);
            }
            delPlayerIds.remove(blockedPlayerId);
        }
        for (String delPlayerId : delPlayerIds) {
            new BlockedPlayersSelection().blockedPlayerId(delPlayerId).delete(cr);
        }
    }
}
