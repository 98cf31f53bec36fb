/*
 * Extends the generated provider with one extra delete URI, clearPlayerData, which empties all
 * seven player tables in one call. Every other delete, and every other operation, goes through
 * WordsmithBaseProvider unchanged.
 */
package com.bralerix.games.wordsmith.provider;

import android.net.Uri;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.provider.blockedplayers.BlockedPlayersColumns;
import com.bralerix.games.wordsmith.provider.entitlement.EntitlementColumns;
import com.bralerix.games.wordsmith.provider.friends.FriendsColumns;
import com.bralerix.games.wordsmith.provider.purchase.PurchaseColumns;
import com.bralerix.games.wordsmith.provider.pvpstatistics.PvpStatisticsColumns;
import com.bralerix.games.wordsmith.provider.pvpstatisticshistory.PvpStatisticsHistoryColumns;
import com.bralerix.games.wordsmith.provider.statisticshistory.StatisticsHistoryColumns;

public class WordsmithProvider extends WordsmithBaseProvider {
    public static final String TAG = "WordsmithProvider";

    /**
     * This path is not registered in the URI matcher; the delete override below is the only code
     * that checks for it.
     */
    public static final Uri CLEAR_PLAYER_DATA_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/clearPlayerData");

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Uri.equals compares the full string form, so a trailing slash, an id or a query on the
        // URI skips this branch. The branch returns 0 whatever number of rows was removed.
        if (CLEAR_PLAYER_DATA_CONTENT_URI.equals(uri)) {
            deleteAllPlayerData();
            return 0;
        } else {
            return super.delete(uri, selection, selectionArgs);
        }
    }

    private void deleteAllPlayerData() {
        Log.i(TAG , "Deleting player specific database data.");
        // Each call passes a null selection, so getQueryParams adds no row filter for these
        // whole-table URIs.
        super.delete(BlockedPlayersColumns.CONTENT_URI, null, null);
        super.delete(EntitlementColumns.CONTENT_URI, null, null);
        super.delete(FriendsColumns.CONTENT_URI, null, null);
        super.delete(PurchaseColumns.CONTENT_URI, null, null);
        super.delete(PvpStatisticsColumns.CONTENT_URI, null, null);
        super.delete(PvpStatisticsHistoryColumns.CONTENT_URI, null, null);
        super.delete(StatisticsHistoryColumns.CONTENT_URI, null, null);
    }
}
