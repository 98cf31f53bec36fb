/*
 * Names the blocked_players table for a content provider: its URI, its column names, a default
 * sort order, and a check telling whether a query projection reads any of the table's data
 * columns.
 */
package com.bralerix.games.wordsmith.provider.blockedplayers;

import android.net.Uri;
import android.provider.BaseColumns;

public class BlockedPlayersColumns implements BaseColumns {
    public static final String TABLE_NAME = "blocked_players";
    public static final Uri CONTENT_URI = Uri.parse("content://com.bralerix.games.wordsmith.free.provider/" + TABLE_NAME);

    public static final String _ID = "_id";

    public static final String BLOCKED_PLAYER_ID = "blocked_player_id";

    public static final String SERVICE_STATE = "service_state";

    public static final String SERVICE_RESPONSE_CODE = "service_response_code";

    /**
     * Qualified as blocked_players._id so the sort stays unambiguous when another table with its
     * own _id is joined.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            BLOCKED_PLAYER_ID,
            SERVICE_STATE,
            SERVICE_RESPONSE_CODE
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        if (projection == null) return true;
        for (String c : projection) {
            // A bare name or a table-qualified one such as blocked_players.service_state counts;
            // _id alone is never checked, so a projection of just "_id" returns false.
            if (c.equals(BLOCKED_PLAYER_ID) || c.contains("." + BLOCKED_PLAYER_ID)) return true;
            if (c.equals(SERVICE_STATE) || c.contains("." + SERVICE_STATE)) return true;
            if (c.equals(SERVICE_RESPONSE_CODE) || c.contains("." + SERVICE_RESPONSE_CODE)) return true;
        }
        return false;
    }

}
