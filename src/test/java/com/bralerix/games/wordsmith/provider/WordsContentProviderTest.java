/*
 * Tests the legacy content provider behind WordsStore by saving data through the app's savers and
 * models, then reading it back through a ContentResolver under Robolectric. setUp stores "me" as
 * the playerId preference, and the tests treat that id as the local player: a chat sent by "me" is
 * expected to be stored as read. The fixture helpers (game, invite, chat, saveTournaments) build
 * the JSON the savers take, and count measures results by querying only _id with an optional where
 * clause. The schema test builds a sorted "table.column" listing for a freshly created words.db
 * and for one upgraded from a hand-made version 3 file, then compares the two.
 */
package com.bralerix.games.wordsmith.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bralerix.games.wordsmith.client.model.GameInfo;
import com.bralerix.games.wordsmith.client.model.InviteInfo;
import com.bralerix.games.wordsmith.client.model.PendingTournamentInfo;
import com.bralerix.games.wordsmith.client.model.PlayerInfo;
import com.bralerix.games.wordsmith.client.model.TournamentInfo;
import com.bralerix.games.wordsmith.model.FacebookFriendModel;
import com.bralerix.games.wordsmith.model.GameModel;
import com.bralerix.games.wordsmith.model.InviteModel;
import com.bralerix.games.wordsmith.persist.GameSaver;
import com.bralerix.games.wordsmith.persist.InviteSaver;
import com.bralerix.games.wordsmith.persist.PendingTournamentSaver;
import com.bralerix.games.wordsmith.persist.PlayerSaver;
import com.bralerix.games.wordsmith.persist.TournamentSaver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

/** The legacy provider (words.db): rows by their text keys, the joins, the wipe and the schema. */
@RunWith(RobolectricTestRunner.class)
public class WordsContentProviderTest {
    /**
     * Ten table paths under WordsStore.AUTHORITY, each turned into a content URI by
     * queryEveryTable and by the clear test; the clear test skips "players" when it checks for
     * empty tables.
     */
    private static final String[] TABLES = { "players", "games", "invites", "chatMessages", "tournaments",
            "tournamentRounds", "tournamentMatches", "pendingTournaments", "tournamentInvites", "facebookFriends" };

    private Application app;
    private ContentResolver cr;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cr = app.getContentResolver();
        // commit() rather than apply() writes the preference synchronously, so "me" is in place
        // before any saver runs in the test body.
        app.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE)
                .edit().putString("playerId", "me").commit();
    }

    /**
     * A second save of the same game id must update that row, replace its chats and leave its
     * players as rows keyed by player id; the player table refuses an id beginning with "!bot:",
     * and a delete on an id URI removes that row.
     */
    @Test
    public void gamesChatsAndPlayersAreKeptByTheirTextKeys() throws Exception {
        // The fixture has game g1 with players "me" and "you" and chats c1 (from "you") and c2
        // (from "me"), so only c1 is expected unread after the first save.
        JSONObject game = game();
        // The returned URI ends in the text id "g1", not in a numeric row id.
        assertEquals(Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, "g1"), GameSaver.saveGame(app, new GameInfo(game), true));
        assertEquals(1, count(WordsStore.ChatMessages.CONTENT_URI, "read = 0"));
        // The same JSON object is changed in place, so the second save still carries player1's
        // score of 12, while its chat list now holds only c2.
        game.put("turnPlayerId", "you").put("chats", new JSONArray().put(chat("c2", "me")));
        GameSaver.saveGame(app, new GameInfo(game), true);

        // Still one game row, so the second save of g1 updated the existing row instead of adding
        // another.
        assertEquals(1, count(WordsStore.Games.CONTENT_URI, null));
        GameModel model = new GameModel(cr.query(Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, "g1"), null, null, null, null));
        assertTrue(model.moveToFirst());
        assertEquals("you", model.getTurnPlayerId());
        assertEquals(12, (int) model.getPlayerState(0).getScore());
        // Player state index 1 maps to the JSON's player2, which is "you".
        assertEquals("you", model.getPlayerState(1).getPlayerId());
        model.getCursor().close();
        // the stale message went by its id; the one left is read, being our own
        assertEquals(0, count(Uri.withAppendedPath(WordsStore.ChatMessages.CONTENT_URI, "c1"), null));
        assertEquals(1, count(WordsStore.ChatMessages.CONTENT_URI, "game_id = 'g1' and read = 1"));

        // the game's players are rows of their own, upserted by player id
        PlayerSaver.savePlayer(cr, new PlayerInfo(new JSONObject().put("playerId", "you").put("playerName", "Yu").put("wins", 3)));
        // The player's id in the URI path selects the row; the projection limits the cursor to the
        // two columns read by index below.
        Cursor you = cr.query(Uri.withAppendedPath(WordsStore.Players.CONTENT_URI, "you"), new String[] { "player_name", "wins" }, null, null, null);
        assertTrue(you.moveToFirst());
        assertEquals(1, you.getCount());
        assertEquals("Yu", you.getString(0));
        assertEquals(3, you.getInt(1));
        you.close();
        // The two rows are "me" and "you", which came from the game's player1 and player2;
        // savePlayer did not add a third.
        assertEquals(2, count(WordsStore.Players.CONTENT_URI, null));
        ContentValues imaginary = new ContentValues();
        imaginary.put("player_id", "!bot:Robo");
        try {
            // The insert is expected to throw IllegalArgumentException for this "!bot:" id; fail()
            // is reached only if it returns.
            cr.insert(WordsStore.Players.CONTENT_URI, imaginary);
            fail();
        } catch (IllegalArgumentException expected) {
        }

        // Although the where clause names another game, the delete on g1's id URI still reports
        // one row, and the next line confirms the table is empty.
        assertEquals(1, cr.delete(Uri.withAppendedPath(WordsStore.Games.CONTENT_URI, "g1"), "game_id = 'other'", null));
        assertEquals(0, count(WordsStore.Games.CONTENT_URI, null));
    }

    /**
     * Invites and tournament rows are reached by their text ids, an empty replacement list clears
     * all invites, and deleting a pending tournament also removes its invites.
     */
    @Test
    public void invitesAndTournamentsAreKeptByTheirTextKeys() throws Exception {
        // Only the invite without a game id is expected to be stored; the count of one below shows
        // that the one with g2 is not kept as an invite row.
        InviteInfo open = invite("i1", null);
        InviteInfo started = invite("i2", "g2");
        InviteSaver.replaceInvites(cr, "me", Arrays.asList(open, started), false);
        InviteModel invite = new InviteModel(cr.query(Uri.withAppendedPath(WordsStore.Invites.CONTENT_URI, "i1"), null, null, null, null));
        assertTrue(invite.moveToFirst());
        // Index 1 is the second entry of the fixture's players array, which is "me".
        assertEquals("me", invite.getPlayerId(1));
        assertEquals(1440, invite.getTurnTimeLimit());
        // Not all players have replied, because the fixture's "me" entry has no replied field.
        assertFalse(invite.isAllReplied());
        invite.getCursor().close();
        assertEquals(1, count(WordsStore.Invites.CONTENT_URI, null));
        // An empty list passed to replaceInvites leaves no invite rows.
        InviteSaver.replaceInvites(cr, "me", Collections.<InviteInfo>emptyList(), false);
        assertEquals(0, count(WordsStore.Invites.CONTENT_URI, null));

        saveTournaments();
        // Each id URI is combined with a where clause on the parent key, so a count of one shows
        // that the row and its link to its parent were both stored.
        assertEquals(1, count(Uri.withAppendedPath(WordsStore.Tournaments.CONTENT_URI, "t1"), "finished = 0"));
        assertEquals(1, count(Uri.withAppendedPath(WordsStore.TournamentRounds.CONTENT_URI, "r1"), "tournament_id = 't1'"));
        assertEquals(1, count(Uri.withAppendedPath(WordsStore.TournamentMatches.CONTENT_URI, "m1"), "round_number = 1"));

        assertEquals(1, count(Uri.withAppendedPath(WordsStore.TournamentInvites.CONTENT_URI, "ti1"), "pending_tournament_id = 'p1'"));
        // The invite ti1 belongs to p1, so the zero count for TournamentInvites shows that it was
        // removed together with the pending tournament.
        PendingTournamentSaver.deletePendingTournament(cr, "p1");
        assertEquals(0, count(WordsStore.PendingTournaments.CONTENT_URI, null));
        assertEquals(0, count(WordsStore.TournamentInvites.CONTENT_URI, null));
    }

    /**
     * Queued inserts, updates and deletes run when applyBatch is called, and the player-data join
     * pairs each friend with a player row when one exists.
     */
    @Test
    public void facebookFriendsAreWrittenInBatchesAndJoinedWithTheirPlayers() throws Exception {
        // Saving "you" first gives the join a player_name to return for fb1.
        PlayerSaver.savePlayer(cr, new PlayerInfo(new JSONObject().put("playerId", "you").put("playerName", "You")));
        FacebookFriendModel friend = new FacebookFriendModel();
        friend.setFacebookId("fb1");
        friend.setDisplayName("Your Name");
        friend.setPlayerId("you");
        // One model is reused: each batch call queues an operation from the values set so far, and
        // nothing reaches the provider until applyBatch runs.
        friend.batchInsert(WordsStore.FacebookFriends.CONTENT_URI);
        friend.setFacebookId("fb2");
        friend.setDisplayName("Stranger");
        friend.batchInsert(WordsStore.FacebookFriends.CONTENT_URI);
        friend.applyBatch(WordsStore.AUTHORITY, cr);

        // Sorting by facebook_id puts fb1 first and fb2 second, which the index reads below depend
        // on.
        Cursor joined = cr.query(WordsStore.FacebookFriends.PLAYER_DATA_CONTENT_URI,
                new String[] { "_id", "facebook_id", "player_id", "player_name" }, null, null, "facebook_id");
        // Both friends are returned, so a friend without a matching player still appears in the
        // join.
        assertEquals(2, joined.getCount());
        joined.moveToFirst();
        assertEquals("you", joined.getString(2));
        assertEquals("You", joined.getString(3));
        joined.moveToNext();
        // For fb2 the join supplies no player, so both player columns read null.
        assertNull(joined.getString(2));
        assertNull(joined.getString(3));
        joined.close();

        friend.setDisplayName("Renamed");
        // The update and the delete are each keyed by the facebook id in the URI path, and the two
        // run together in the next applyBatch.
        friend.batchUpdate(Uri.withAppendedPath(WordsStore.FacebookFriends.CONTENT_URI, "fb1"));
        friend.batchDelete(Uri.withAppendedPath(WordsStore.FacebookFriends.CONTENT_URI, "fb2"));
        friend.applyBatch(WordsStore.AUTHORITY, cr);
        assertEquals(1, count(WordsStore.FacebookFriends.CONTENT_URI, "display_name = 'Renamed'"));
        assertEquals(1, count(WordsStore.FacebookFriends.CONTENT_URI, null));
    }

    /**
     * Fills every table, then checks that a delete on the clear URI empties each one except
     * players.
     */
    @Test
    public void clearPlayerDataEmptiesEveryTableButPlayers() throws Exception {
        GameSaver.saveGame(app, new GameInfo(game()), true);
        // Saving the game also fills players and chatMessages, and saveTournaments fills the four
        // tournament tables.
        InviteSaver.replaceInvites(cr, "me", Collections.singletonList(invite("i1", null)), false);
        saveTournaments();
        ContentValues friend = new ContentValues();
        friend.put("display_name", "Friend");
        // The facebook id comes from the URI path, so only the display name is given in the
        // values.
        cr.insert(Uri.withAppendedPath(WordsStore.FacebookFriends.CONTENT_URI, "fb1"), friend);
        for (String table : TABLES) {
            // Every table must hold rows first, so that the zero counts checked after the clear
            // are meaningful.
            assertTrue(table, count(Uri.parse("content://" + WordsStore.AUTHORITY + "/" + table), null) > 0);
        }
        // The clear delete reports 0 rows even though it empties the tables.
        assertEquals(0, cr.delete(WordsStore.CLEAR_PLAYER_DATA_CONTENT_URI, null, null));
        // "me" and "you" from the saved game are still there.
        assertEquals(2, count(WordsStore.Players.CONTENT_URI, null));
        for (String table : TABLES) {
            if (!table.equals("players")) {
                assertEquals(table, 0, count(Uri.parse("content://" + WordsStore.AUTHORITY + "/" + table), null));
            }
        }
    }

    /**
     * Creates the database through the provider, then again from a bare version 3 file, and
     * requires both to reach version 22 with the same columns, apart from three invite columns
     * that only the upgrade keeps.
     */
    @Test
    public void aFreshDatabaseAndAnUpgradedOneServeEveryTable() {
        queryEveryTable();
        SQLiteDatabase fresh = SQLiteDatabase.openDatabase(app.getDatabasePath("words.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The database is opened read-only so that this check cannot change the file.
        assertEquals(22, fresh.getVersion());
        String freshSchema = schema(fresh);
        fresh.close();

        // The fresh file is removed and replaced by a version 3 file that has only a minimal games
        // table.
        app.deleteDatabase("words.db");
        SQLiteDatabase v3 = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("words.db"), null);
        v3.execSQL("CREATE TABLE games (_id INTEGER PRIMARY KEY, game_id TEXT)");
        v3.setVersion(3);
        v3.close();
        // A new provider instance is created for the authority, so the queries that follow go
        // through a provider built over the version 3 file.
        Robolectric.buildContentProvider(WordsContentProvider.class).create(WordsStore.AUTHORITY);
        queryEveryTable();
        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(app.getDatabasePath("words.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(22, upgraded.getVersion());
        // the upgrade path keeps three invite columns that a fresh install never had (notes/data.md 6.6)
        assertEquals(freshSchema, schema(upgraded).replace("invites.is_closed ", "")
                .replace("invites.notification_date ", "").replace("invites.notification_status ", ""));
        upgraded.close();
    }

    /** Every table answers a query with the provider's whole projection, and each id URI its row. */
    private void queryEveryTable() {
        // Each table is queried both as a whole and by the made-up id "k"; a query over a missing
        // row still resolves the full projection, and each cursor is closed at once.
        for (String table : TABLES) {
            Uri uri = Uri.parse("content://" + WordsStore.AUTHORITY + "/" + table);
            cr.query(uri, null, null, null, null).close();
            cr.query(Uri.withAppendedPath(uri, "k"), null, null, null, null).close();
        }
        cr.query(WordsStore.FacebookFriends.PLAYER_DATA_CONTENT_URI, null, null, null, null).close();
    }

    /**
     * Lists every column as "table.column", sorted by the TreeSet and each followed by a space;
     * the upgrade test's replace calls therefore remove each extra column name together with its
     * trailing space.
     */
    private static String schema(SQLiteDatabase db) {
        TreeSet<String> columns = new TreeSet<>();
        // The sqlite% filter drops SQLite's internal tables, so they never reach the comparison.
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%'", null);
        while (tables.moveToNext()) {
            Cursor info = db.rawQuery("PRAGMA table_info(" + tables.getString(0) + ")", null);
            while (info.moveToNext()) columns.add(tables.getString(0) + "." + info.getString(1));
            info.close();
        }
        tables.close();
        StringBuilder res = new StringBuilder();
        for (String column : columns) res.append(column).append(' ');
        return res.toString();
    }

    private static JSONObject game() throws Exception {
        return new JSONObject().put("gameId", "g1").put("gameType", "normal").put("numberOfPlayers", 2)
                .put("turnPlayerId", "me").put("createDate", "1000")
                .put("player1", new JSONObject().put("playerId", "me").put("playerName", "Me").put("score", 12))
                .put("player2", new JSONObject().put("playerId", "you").put("playerName", "You"))
                .put("chats", new JSONArray().put(chat("c1", "you")).put(chat("c2", "me")));
    }

    private static InviteInfo invite(String id, String gameId) throws Exception {
        // "you" has replied and accepted, while "me" carries neither field, which leaves the
        // invite not fully replied.
        JSONArray players = new JSONArray().put(new JSONObject().put("playerId", "you").put("replied", true).put("accepted", true))
                .put(new JSONObject().put("playerId", "me"));
        return new InviteInfo(new JSONObject().put("inviteId", id).put("gameId", gameId).put("fromPlayerId", "you")
                .put("numberOfPlayers", 2).put("turnTimeLimit", 1440).put("players", players));
    }

    /** A tournament with a round and a match, and a pending one with an invite. */
    private void saveTournaments() throws Exception {
        JSONObject match = new JSONObject().put("matchId", "m1").put("playerId1", "me").put("playerId2", "you");
        // Tournament t1 holds round r1, which holds match m1; the id "me" is passed to the saver
        // as the second argument.
        TournamentSaver.saveTournament(cr, new TournamentInfo(new JSONObject().put("tournamentId", "t1")
                .put("tournamentType", "singleElimination").put("rounds", new JSONArray()
                        .put(new JSONObject().put("roundId", "r1").put("matches", new JSONArray().put(match))))), "me");
        // Pending tournament p1 carries one invite, ti1, for "you".
        PendingTournamentSaver.savePendingTournament(cr, new PendingTournamentInfo(new JSONObject()
                .put("pendingTournamentId", "p1").put("tournamentType", "singleElimination").put("invites", new JSONArray()
                        .put(new JSONObject().put("inviteId", "ti1").put("playerId", "you").put("playerName", "You")))));
    }

    private int count(Uri uri, String where) {
        // Only _id is projected, because the helper needs nothing but the row count.
        Cursor cursor = cr.query(uri, new String[] { "_id" }, where, null, null);
        int res = cursor.getCount();
        cursor.close();
        return res;
    }

    private static JSONObject chat(String id, String playerId) throws Exception {
        return new JSONObject().put("chatMessageId", id).put("gameId", "g1").put("playerId", playerId).put("text", "hi");
    }
}
