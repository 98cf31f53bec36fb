/*
 * Names the entitlement table for a content provider: its URI, its five column names, a default
 * sort order, and a check telling whether a projection reads any data column other than _id.
 */
package com.bralerix.games.wordsmith.provider.entitlement;

import android.net.Uri;
import android.provider.BaseColumns;

public class EntitlementColumns implements BaseColumns {
    public static final String TABLE_NAME = "entitlement";
    public static final Uri CONTENT_URI = Uri.parse("content://com.bralerix.games.wordsmith.free.provider/" + TABLE_NAME);

    public static final String _ID = "_id";

    public static final String NAME = "name";

    public static final String VALUE = "value";

    public static final String SERVICE_STATE = "service_state";

    public static final String SERVICE_RESPONSE_CODE = "service_response_code";

    /**
     * Table-qualified as entitlement._id so the sort stays unambiguous if another table with an
     * _id column is joined.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            NAME,
            VALUE,
            SERVICE_STATE,
            SERVICE_RESPONSE_CODE
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection asks for all columns, so it counts as reading them.
        if (projection == null) return true;
        for (String c : projection) {
            if (c.equals(NAME) || c.contains("." + NAME)) return true;
            if (c.equals(VALUE) || c.contains("." + VALUE)) return true;
            if (c.equals(SERVICE_STATE) || c.contains("." + SERVICE_STATE)) return true;
            if (c.equals(SERVICE_RESPONSE_CODE) || c.contains("." + SERVICE_RESPONSE_CODE)) return true;
        }
        return false;
    }

}
