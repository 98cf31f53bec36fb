/*
 * Defines the friends table's name, content URI, column names, default sort and full column list,
 * and checks whether a query projection names any of its non-key columns. The value, cursor and
 * selection wrappers for this table pass these constants to the content resolver.
 */
package com.bralerix.games.wordsmith.provider.friends;

import android.net.Uri;
import android.provider.BaseColumns;

public class FriendsColumns implements BaseColumns {
    public static final String TABLE_NAME = "friends";
    public static final Uri CONTENT_URI = Uri.parse("content://com.bralerix.games.wordsmith.free.provider/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = BaseColumns._ID;

    public static final String FRIEND_PLAYER_ID = "friend_player_id";

    public static final String SERVICE_STATE = "service_state";

    public static final String SERVICE_RESPONSE_CODE = "service_response_code";

    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            FRIEND_PLAYER_ID,
            SERVICE_STATE,
            SERVICE_RESPONSE_CODE
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection stands for every column, so it counts as a match. A projection holding
        // only "_id" returns false, because the key is not among the columns checked.
        if (projection == null) return true;
        for (String c : projection) {
            if (c.equals(FRIEND_PLAYER_ID) || c.contains("." + FRIEND_PLAYER_ID)) return true;
            if (c.equals(SERVICE_STATE) || c.contains("." + SERVICE_STATE)) return true;
            if (c.equals(SERVICE_RESPONSE_CODE) || c.contains("." + SERVICE_RESPONSE_CODE)) return true;
        }
        return false;
    }

}
