/*
 * Brings the stored friend rows into line with a given set of friend player ids. It reads every
 * stored id, inserts a row for each given id not yet stored, and deletes each stored id absent
 * from the set. An empty set deletes every stored friend.
 */
package com.bralerix.games.wordsmith.persist;

import android.content.ContentResolver;

import com.bralerix.games.wordsmith.provider.friends.FriendsContentValues;
import com.bralerix.games.wordsmith.provider.friends.FriendsCursor;
import com.bralerix.games.wordsmith.provider.friends.FriendsSelection;

import java.util.HashSet;
import java.util.Set;

public class FriendsSaver {

    public static void replaceFriends(ContentResolver cr, Set<String> friendPlayerIds) {
        Set<String> existingPlayerIds = new HashSet<String>();
        final FriendsCursor cursor = new FriendsSelection().query(cr);
        try {
            if (cursor.moveToFirst()) {
                do {
                    existingPlayerIds.add(cursor.getFriendPlayerId());
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        // This aliases existingPlayerIds rather than copying it. Removing each given id leaves
        // only stored friends missing from the new set, and those are deleted in the final loop.
        Set<String> delPlayerIds = existingPlayerIds;
        for (String friendPlayerId : friendPlayerIds) {
            if (!delPlayerIds.contains(friendPlayerId)) {
                // not stored yet, save it
                FriendsContentValues cv = new FriendsContentValues();
                cv.putFriendPlayerId(friendPlayerId);
                cv.insert(cr);
            }
            delPlayerIds.remove(friendPlayerId);
        }
        for (String delPlayerId : delPlayerIds) {
            new FriendsSelection().friendPlayerId(delPlayerId).delete(cr);
        }
    }
}
