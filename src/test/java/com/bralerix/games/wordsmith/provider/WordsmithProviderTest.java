/*
 * Tests WordsmithProvider through its per-table helpers: a *ContentValues builds and inserts or
 * updates rows, a *Selection builds a where clause and runs query, update or delete, and a *Cursor
 * reads typed columns. setUp registers the provider under WordsmithBaseProvider.AUTHORITY so that
 * resolver calls reach it. The tests cover row operations on each of the seven tables, a clear of
 * every table, the version 2 schema of a new install, an upgrade from version 1, a CursorLoader
 * reloading after an insert, and range, set, date and order filters. The count and waitFor helpers
 * close cursors and pump the main looper.
 */
package com.bralerix.games.wordsmith.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.loader.content.CursorLoader;

import com.bralerix.games.wordsmith.provider.blockedplayers.BlockedPlayersContentValues;
import com.bralerix.games.wordsmith.provider.blockedplayers.BlockedPlayersCursor;
import com.bralerix.games.wordsmith.provider.blockedplayers.BlockedPlayersSelection;
import com.bralerix.games.wordsmith.provider.entitlement.EntitlementContentValues;
import com.bralerix.games.wordsmith.provider.entitlement.EntitlementCursor;
import com.bralerix.games.wordsmith.provider.entitlement.EntitlementSelection;
import com.bralerix.games.wordsmith.provider.friends.FriendsContentValues;
import com.bralerix.games.wordsmith.provider.friends.FriendsCursor;
import com.bralerix.games.wordsmith.provider.friends.FriendsSelection;
import com.bralerix.games.wordsmith.provider.purchase.PurchaseContentValues;
import com.bralerix.games.wordsmith.provider.purchase.PurchaseCursor;
import com.bralerix.games.wordsmith.provider.purchase.PurchaseSelection;
import com.bralerix.games.wordsmith.provider.pvpstatistics.PvpStatisticsContentValues;
import com.bralerix.games.wordsmith.provider.pvpstatistics.PvpStatisticsCursor;
import com.bralerix.games.wordsmith.provider.pvpstatistics.PvpStatisticsSelection;
import com.bralerix.games.wordsmith.provider.pvpstatisticshistory.PvpStatisticsHistoryContentValues;
import com.bralerix.games.wordsmith.provider.pvpstatisticshistory.PvpStatisticsHistoryCursor;
import com.bralerix.games.wordsmith.provider.pvpstatisticshistory.PvpStatisticsHistorySelection;
import com.bralerix.games.wordsmith.provider.statisticshistory.StatisticsHistoryContentValues;
import com.bralerix.games.wordsmith.provider.statisticshistory.StatisticsHistoryCursor;
import com.bralerix.games.wordsmith.provider.statisticshistory.StatisticsHistorySelection;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordsmithProviderTest {
    private Application app;
    private ContentResolver cr;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The provider must be created under its authority before any ContentResolver call, or
        // those calls would have no provider to reach.
        Robolectric.buildContentProvider(WordsmithProvider.class).create(WordsmithBaseProvider.AUTHORITY);
        cr = app.getContentResolver();
    }

    /**
     * For each of the seven tables, a row is inserted, updated through a selection, read back
     * through its cursor and deleted, with the affected row counts checked.
     */
    @Test
    public void eachTableWritesReadsUpdatesAndDeletesRows() {
        new BlockedPlayersContentValues().putBlockedPlayerId("p1").putServiceState(1).insert(cr);
        new BlockedPlayersContentValues().putBlockedPlayerId("p2").putServiceState(1).insert(cr);
        // Both rows have state 1; orderByBlockedPlayerId(true) yields p2 before p1, so true sorts
        // the column in descending order.
        BlockedPlayersCursor blocked = new BlockedPlayersSelection().serviceState(1).orderByBlockedPlayerId(true).query(cr);
        assertTrue(blocked.moveToFirst());
        assertEquals("p2", blocked.getBlockedPlayerId());
        // The row id read here is used on its own as a selection on the next query.
        long p2 = blocked.getId();
        blocked.close();
        blocked = new BlockedPlayersSelection().id(p2).query(cr);
        assertTrue(blocked.moveToFirst());
        assertEquals("p2", blocked.getBlockedPlayerId());
        blocked.close();
        // Only p1 moves to state 3, so one row is updated.
        assertEquals(1, new BlockedPlayersContentValues().putServiceState(3).update(cr, new BlockedPlayersSelection().blockedPlayerId("p1")));
        assertEquals(1, new BlockedPlayersSelection().serviceState(3).delete(cr));
        // Deleting state 3 removed p1, which leaves p2.
        assertEquals(1, count(new BlockedPlayersSelection().query(cr)));

        new EntitlementContentValues().putName("currency").putValue(40).insert(cr);
        new EntitlementContentValues().putValue(55).update(cr, new EntitlementSelection().name("currency"));
        // Only "value" is projected, and getValue still reads it by name.
        EntitlementCursor entitlement = new EntitlementSelection().name("currency").query(cr, new String[] { "value" });
        assertTrue(entitlement.moveToFirst());
        assertEquals(55, entitlement.getValue());
        entitlement.close();
        assertEquals(1, new EntitlementSelection().name("currency").delete(cr));

        new FriendsContentValues().putFriendPlayerId("f1").insert(cr);
        new FriendsContentValues().putServiceState(3).update(cr, new FriendsSelection().friendPlayerId("f1"));
        FriendsCursor friends = new FriendsSelection().serviceState(3).query(cr);
        assertTrue(friends.moveToFirst());
        assertEquals("f1", friends.getFriendPlayerId());
        friends.close();
        assertEquals(1, new FriendsSelection().friendPlayerId("f1").delete(cr));

        Date bought = new Date(1700000000123L);
        purchase("o1", bought).insert(cr);
        // The update writes the whole purchase again along with state 2, matched by order id.
        assertEquals(1, purchase("o1", bought).putServiceState(2).update(cr, new PurchaseSelection().orderId("o1")));
        PurchaseCursor purchases = new PurchaseSelection().serviceState(2).query(cr);
        assertTrue(purchases.moveToFirst());
        assertEquals("sku.o1", purchases.getSku());
        // The Date read back equals the one written, down to its milliseconds.
        assertEquals(bought, purchases.getPurchaseTime());
        purchases.close();
        assertEquals(1, new PurchaseSelection().orderId("o1").delete(cr));

        new PvpStatisticsContentValues().putPlayerId("me").putOpponentPlayerId("you").putWins(2).putStrengthRating(1.5f).insert(cr);
        // and() joins the two conditions, so only the row with this exact pair of players is
        // updated.
        new PvpStatisticsContentValues().putWins(3).update(cr, new PvpStatisticsSelection().playerId("me").and().opponentPlayerId("you"));
        PvpStatisticsCursor pvp = new PvpStatisticsSelection().playerId("me").and().opponentPlayerId("you").query(cr);
        assertTrue(pvp.moveToFirst());
        assertEquals(3, pvp.getWins());
        // The zero delta requires the float to be returned exactly as it was written.
        assertEquals(1.5f, pvp.getStrengthRating(), 0f);
        pvp.close();
        assertEquals(1, new PvpStatisticsSelection().playerId("me").delete(cr));

        Date day = new Date(1690000000000L);
        new PvpStatisticsHistoryContentValues().putHistoryDate(day).putPlayerId("me").putOpponentPlayerId("you").insert(cr);
        // The history row is matched by exact equality on its date.
        new PvpStatisticsHistoryContentValues().putWins(4).update(cr, new PvpStatisticsHistorySelection().historyDate(day));
        PvpStatisticsHistoryCursor pvpHistory = new PvpStatisticsHistorySelection().historyDate(day).query(cr);
        assertTrue(pvpHistory.moveToFirst());
        assertEquals(4, pvpHistory.getWins());
        assertEquals(day, pvpHistory.getHistoryDate());
        pvpHistory.close();
        assertEquals(1, new PvpStatisticsHistorySelection().historyDate(day).delete(cr));

        new StatisticsHistoryContentValues().putHistoryDate(day).putPlayerId("me").putTilesPlayed(90L).insert(cr);
        new StatisticsHistoryContentValues().putWins(5).update(cr, new StatisticsHistorySelection().playerId("me"));
        StatisticsHistoryCursor history = new StatisticsHistorySelection().playerId("me").query(cr);
        assertTrue(history.moveToFirst());
        assertEquals(5, history.getWins());
        assertEquals(90L, history.getTilesPlayed());
        history.close();
        assertEquals(1, new StatisticsHistorySelection().playerId("me").delete(cr));
    }

    /**
     * One row with minimal values goes into each table; after a delete on the clear URI, every
     * table must be empty. The delete's return value is not checked.
     */
    @Test
    public void clearPlayerDataEmptiesEveryTable() {
        Date day = new Date(1690000000000L);
        new BlockedPlayersContentValues().putBlockedPlayerId("p1").insert(cr);
        new EntitlementContentValues().putName("currency").insert(cr);
        new FriendsContentValues().putFriendPlayerId("f1").insert(cr);
        purchase("o1", day).insert(cr);
        new PvpStatisticsContentValues().putPlayerId("me").putOpponentPlayerId("you").insert(cr);
        new PvpStatisticsHistoryContentValues().putHistoryDate(day).putPlayerId("me").putOpponentPlayerId("you").insert(cr);
        new StatisticsHistoryContentValues().putHistoryDate(day).putPlayerId("me").insert(cr);

        cr.delete(WordsmithProvider.CLEAR_PLAYER_DATA_CONTENT_URI, null, null);

        assertEquals(0, count(new BlockedPlayersSelection().query(cr)));
        assertEquals(0, count(new EntitlementSelection().query(cr)));
        assertEquals(0, count(new FriendsSelection().query(cr)));
        assertEquals(0, count(new PurchaseSelection().query(cr)));
        assertEquals(0, count(new PvpStatisticsSelection().query(cr)));
        assertEquals(0, count(new PvpStatisticsHistorySelection().query(cr)));
        assertEquals(0, count(new StatisticsHistorySelection().query(cr)));
    }

    @Test
    public void newInstallCreatesTheSchemaAtVersion2() {
        // getInstance returns the helper for the app, and opening it for reading creates the
        // schema of a new install.
        SQLiteDatabase db = WordsmithSQLiteOpenHelper.getInstance(app).getReadableDatabase();
        assertEquals(2, db.getVersion());
        // SQLite's internal tables and android_metadata are excluded, and sorting by name keeps
        // the list in a fixed order for the string comparison.
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%' AND name <> 'android_metadata' ORDER BY name", null);
        List<String> names = new ArrayList<>();
        while (tables.moveToNext()) names.add(tables.getString(0));
        tables.close();
        assertEquals("[blocked_players, entitlement, friends, purchase, pvp_statistics, pvp_statistics_history, statistics_history]", names.toString());
    }

    /**
     * A version 1 file with a plain blocked_players table must be upgraded to version 2, after
     * which a second insert for the same player leaves a single row and the friends rows remain.
     */
    @Test
    public void version1UpgradesBlockedPlayersToOneRowPerPlayer() {
        // Written before the resolver touches the database, so the provider's first use opens this
        // version 1 file and upgrades it.
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(WordsmithSQLiteOpenHelper.DATABASE_FILE_NAME), null);
        v1.execSQL("CREATE TABLE blocked_players ( _id INTEGER PRIMARY KEY AUTOINCREMENT, blocked_player_id TEXT NOT NULL, service_state INTEGER NOT NULL DEFAULT 0, service_response_code INTEGER NOT NULL DEFAULT 0 );");
        v1.execSQL("INSERT INTO blocked_players (blocked_player_id) VALUES ('old')");
        v1.execSQL(WordsmithSQLiteOpenHelper.SQL_CREATE_TABLE_FRIENDS);
        v1.execSQL("INSERT INTO friends (friend_player_id) VALUES ('f1')");
        v1.setVersion(1);
        v1.close();

        // Both inserts are for p1; afterwards the table holds only one p1 row, carrying the later
        // state 3, and the 'old' row from version 1 is gone.
        new BlockedPlayersContentValues().putBlockedPlayerId("p1").putServiceState(1).insert(cr);
        new BlockedPlayersContentValues().putBlockedPlayerId("p1").putServiceState(3).insert(cr);

        assertEquals(2, WordsmithSQLiteOpenHelper.getInstance(app).getReadableDatabase().getVersion());
        BlockedPlayersCursor blocked = new BlockedPlayersSelection().query(cr);
        assertTrue(blocked.moveToFirst());
        assertEquals(1, blocked.getCount());
        assertEquals("p1", blocked.getBlockedPlayerId());
        assertEquals(3, blocked.getServiceState());
        blocked.close();
        // The friends table and its row survive the upgrade.
        assertEquals(1, count(new FriendsSelection().friendPlayerId("f1").query(cr)));
    }

    /**
     * A CursorLoader built from a selection's uri, sel and args receives a new result after a row
     * is inserted into that table.
     */
    @Test
    public void cursorLoaderOnASelectionReloadsWhenItsTableChanges() {
        PvpStatisticsSelection where = new PvpStatisticsSelection();
        where.playerId("me").and().opponentPlayerId("you");
        // The loader is given the selection's parts directly: its URI, where text and arguments.
        CursorLoader loader = new CursorLoader(app, where.uri(), null, where.sel(), where.args(), null);
        List<Integer> counts = new ArrayList<>();
        // Each result the loader delivers adds its row count to the list, so the list's size
        // counts the loads.
        loader.registerListener(1, (l, data) -> counts.add(data.getCount()));
        loader.startLoading();
        // The first load comes before any insert, so its count is 0.
        waitFor(() -> counts.size() == 1);
        assertEquals(0, (int) counts.get(0));

        // This insert must lead to a second delivery; its count of 1 shows that the loader ran the
        // query again.
        new PvpStatisticsContentValues().putPlayerId("me").putOpponentPlayerId("you").insert(cr);
        waitFor(() -> counts.size() == 2);
        assertEquals(1, (int) counts.get(1));
        // reset stops the loader, so it no longer reacts to later changes in the provider.
        loader.reset();
    }

    /**
     * Checks the several-value, not, range and order filters on service state, before, equal and
     * after filters on purchase time, greater-or-equal on a float, and a delete with no filter.
     */
    @Test
    public void filtersMatchSeveralValuesDatesRangesAndOrder() {
        // Creates p1, p3, p5 and p8, each with its number as service state.
        for (int state : new int[] { 1, 3, 5, 8 }) {
            new BlockedPlayersContentValues().putBlockedPlayerId("p" + state).putServiceState(state).insert(cr);
        }
        // serviceState(1, 5) matches either value: p1 and p5.
        assertEquals(2, count(new BlockedPlayersSelection().serviceState(1, 5).query(cr)));
        // Excluding 3 and 8 leaves p1 and p5, and a descending sort by state puts p5 first.
        BlockedPlayersCursor shown = new BlockedPlayersSelection().serviceStateNot(3, 8).orderByServiceState(true).query(cr);
        assertTrue(shown.moveToFirst());
        assertEquals(2, shown.getCount());
        assertEquals("p5", shown.getBlockedPlayerId());
        shown.close();
        // Greater than 1 and at most 5 matches p3 and p5.
        assertEquals(2, count(new BlockedPlayersSelection().serviceStateGt(1).and().serviceStateLtEq(5).query(cr)));

        purchase("early", new Date(1000L)).insert(cr);
        purchase("late", new Date(5000L)).insert(cr);
        // "After" is strict: the purchase made exactly at 1000 ms is not matched, which leaves
        // only "late".
        PurchaseCursor late = new PurchaseSelection().purchaseTimeAfter(new Date(1000L)).query(cr);
        assertTrue(late.moveToFirst());
        assertEquals(1, late.getCount());
        assertEquals("late", late.getOrderId());
        late.close();
        // Exact equality at 1000 ms matches "early" only.
        assertEquals(1, count(new PurchaseSelection().purchaseTime(new Date(1000L)).query(cr)));

        new PvpStatisticsContentValues().putPlayerId("me").putOpponentPlayerId("a").putStrengthRating(0.5f).insert(cr);
        new PvpStatisticsContentValues().putPlayerId("me").putOpponentPlayerId("b").putStrengthRating(2.5f).insert(cr);
        // Greater-or-equal includes the boundary value, 2.5, so "b" matches and "a", at 0.5, does
        // not.
        assertEquals(1, count(new PvpStatisticsSelection().strengthRatingGtEq(2.5f).query(cr)));

        // With no filter a delete empties the table, as EntitlementSaver relies on.
        new EntitlementContentValues().putName("a").insert(cr);
        new EntitlementContentValues().putName("b").insert(cr);
        assertEquals(2, new EntitlementSelection().delete(cr));
    }

    private static PurchaseContentValues purchase(String orderId, Date time) {
        // The SKU is built as "sku." plus the order id, which the check in the row test relies on.
        return new PurchaseContentValues().putOrderId(orderId).putPurchaseTime(time).putSku("sku." + orderId)
                .putStoreType("google").putSignedData("{}").putSignature("sig");
    }

    /**
     * Counts and then closes the cursor, so a caller can pass a query inline.
     */
    private static int count(Cursor cursor) {
        int res = cursor.getCount();
        cursor.close();
        return res;
    }

    /**
     * Runs up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds in
     * all, and stops early once the condition holds; the final assert fails the test if it never
     * does.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
