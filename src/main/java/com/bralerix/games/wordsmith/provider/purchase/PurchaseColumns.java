/*
 * Defines the purchase table's name, content URI, column names, default sort order and full column
 * list, and tests whether a projection asks for any non-key column. The purchase content values,
 * cursor and selection classes build their provider calls from these constants. A column renamed
 * here therefore changes the name written and read everywhere they are used.
 */
package com.bralerix.games.wordsmith.provider.purchase;

import android.net.Uri;
import android.provider.BaseColumns;

public class PurchaseColumns implements BaseColumns {
    public static final String TABLE_NAME = "purchase";
    /**
     * Appends the table name to the provider authority, so the URI ends in /purchase.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.bralerix.games.wordsmith.free.provider/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = BaseColumns._ID;

    public static final String ORDER_ID = "order_id";

    public static final String PURCHASE_TIME = "purchase_time";

    public static final String SKU = "sku";

    public static final String STORE_TYPE = "store_type";

    public static final String SIGNED_DATA = "signed_data";

    public static final String SIGNATURE = "signature";

    public static final String DEVELOPER_PAYLOAD = "developer_payload";

    public static final String ITEM_TYPE = "item_type";

    public static final String PURCHASE_TOKEN = "purchase_token";

    public static final String PURCHASE_STATE = "purchase_state";

    public static final String SERVICE_STATE = "service_state";

    public static final String SERVICE_RESPONSE_CODE = "service_response_code";

    /**
     * Qualifies the key with the table name, giving "purchase._id", so the sort names this table's
     * column even when several tables appear in one query.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            ORDER_ID,
            PURCHASE_TIME,
            SKU,
            STORE_TYPE,
            SIGNED_DATA,
            SIGNATURE,
            DEVELOPER_PAYLOAD,
            ITEM_TYPE,
            PURCHASE_TOKEN,
            PURCHASE_STATE,
            SERVICE_STATE,
            SERVICE_RESPONSE_CODE
    };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection requests all columns, so it counts as containing them.
        if (projection == null) return true;
        for (String c : projection) {
            // Each check accepts the bare name or a table-qualified one. For example,
            // "purchase.order_id" matches through contains, while a projection of only "_id"
            // matches none of these checks and falls through to false.
            if (c.equals(ORDER_ID) || c.contains("." + ORDER_ID)) return true;
            if (c.equals(PURCHASE_TIME) || c.contains("." + PURCHASE_TIME)) return true;
            if (c.equals(SKU) || c.contains("." + SKU)) return true;
            if (c.equals(STORE_TYPE) || c.contains("." + STORE_TYPE)) return true;
            if (c.equals(SIGNED_DATA) || c.contains("." + SIGNED_DATA)) return true;
            if (c.equals(SIGNATURE) || c.contains("." + SIGNATURE)) return true;
            if (c.equals(DEVELOPER_PAYLOAD) || c.contains("." + DEVELOPER_PAYLOAD)) return true;
            if (c.equals(ITEM_TYPE) || c.contains("." + ITEM_TYPE)) return true;
            if (c.equals(PURCHASE_TOKEN) || c.contains("." + PURCHASE_TOKEN)) return true;
            if (c.equals(PURCHASE_STATE) || c.contains("." + PURCHASE_STATE)) return true;
            if (c.equals(SERVICE_STATE) || c.contains("." + SERVICE_STATE)) return true;
            if (c.equals(SERVICE_RESPONSE_CODE) || c.contains("." + SERVICE_RESPONSE_CODE)) return true;
        }
        return false;
    }

}
