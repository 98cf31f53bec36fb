/*
 * Schema step 13 adds etag and etag_check_date to games and chatMessages, tournament link columns
 * to games, and tournament statistics to players. It also creates six new tables for tournaments,
 * rounds, matches, pending tournaments, tournament invites and entitlements. upgrade applies the
 * ALTER helpers to the version-12 tables and then creates the new tables. createNew builds each
 * table from the latest earlier builder and applies the same ALTERs, so both paths yield the same
 * columns. Table builders drop before creating and can be repeated; ALTER helpers can run only
 * once per table.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion13 implements MigrationScript {
    private static final int DB_VERSION = 13;

    @Override
    public boolean canUpgradeFrom(int oldVersion) {
        return (oldVersion == getDatabaseVersion() - 1);
    }

    @Override
    public void createNew(Context context, SQLiteDatabase db) {
        // Players is built as version 11 and then altered here. Invites has not changed since
        // version 12, so its builder is called directly.
        createPlayersTable(db);
        MigrationScriptVersion12.createInvitesTable(db);
        createChatMessagesTable(db);
        createGamesTable(db);
        createTournamentsTable(db);
        createTournamentRoundsTable(db);
        createTournamentMatchesTable(db);
        createPendingTournamentsTable(db);
        createTournamentInvitesTable(db);
        createEntitlementsTable(db);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db, int oldVersion) {
        // The three ALTER helpers each touch a different table, so their order among themselves
        // does not matter. The create calls that follow drop any table of the same name first, so
        // rows in such a table would be lost.
        upgradeGamesTable(db);
        upgradePlayersTable(db);
        upgradeChatMessagesTable(db);
        createTournamentsTable(db);
        createTournamentRoundsTable(db);
        createTournamentMatchesTable(db);
        createPendingTournamentsTable(db);
        createTournamentInvitesTable(db);
        createEntitlementsTable(db);
    }

    @Override
    public void dropAll(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS games");
        db.execSQL("DROP TABLE IF EXISTS invites");
        db.execSQL("DROP TABLE IF EXISTS chatMessages");
        db.execSQL("DROP TABLE IF EXISTS players");
        db.execSQL("DROP TABLE IF EXISTS tournaments");
        db.execSQL("DROP TABLE IF EXISTS tournamentRounds");
        db.execSQL("DROP TABLE IF EXISTS tournamentMatches");
        db.execSQL("DROP TABLE IF EXISTS pendingTournaments");
        db.execSQL("DROP TABLE IF EXISTS tournamentInvites");
    }

    @Override
    public int getDatabaseVersion() {
        return DB_VERSION;
    }

    protected static void upgradeGamesTable(SQLiteDatabase db) {
        // Existing games get NULL etag and etag_check_date. The tournament columns below are
        // nullable but default to 0, so existing rows read round 0 and both flags as 0.
        db.execSQL("ALTER TABLE games ADD COLUMN " +
                "etag TEXT NULL DEFAULT NULL;");

        db.execSQL("ALTER TABLE games ADD COLUMN " +
                "etag_check_date DATETIME NULL DEFAULT NULL;");

        // tournament information
        db.execSQL("ALTER TABLE games ADD COLUMN " +
                "tournament_id TEXT NULL DEFAULT NULL;");
        db.execSQL("ALTER TABLE games ADD COLUMN " +
                "round_number INTEGER NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE games ADD COLUMN " +
                "waiting_next_match INTEGER NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE games ADD COLUMN " +
                "seen_match_over INTEGER NULL DEFAULT 0;");

    }

    protected static void createGamesTable(SQLiteDatabase db) {
        MigrationScriptVersion12.createGamesTable(db);
        upgradeGamesTable(db);
    }

    protected static void upgradeChatMessagesTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE chatMessages ADD COLUMN " +
                "etag TEXT NULL DEFAULT NULL;");

        db.execSQL("ALTER TABLE chatMessages ADD COLUMN " +
                "etag_check_date DATETIME NULL DEFAULT NULL;");
    }

    protected static void createChatMessagesTable(SQLiteDatabase db) {
        MigrationScriptVersion12.createChatMessagesTable(db);
        upgradeChatMessagesTable(db);
    }

    /**
     * strength_rating is REAL and the other five columns are integer counters; all are NOT NULL
     * DEFAULT 0, so existing players start at zero.
     */
    protected static void upgradePlayersTable(SQLiteDatabase db) {
        // tourney stats
        db.execSQL("ALTER TABLE players ADD COLUMN " +
                "strength_rating REAL NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE players ADD COLUMN " +
                "bingos INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE players ADD COLUMN " +
                "tournament_wins INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE players ADD COLUMN " +
                "tournament_losses INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE players ADD COLUMN " +
                "tournament_match_wins INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE players ADD COLUMN " +
                "tournament_match_losses INTEGER NOT NULL DEFAULT 0;");
    }

    protected static void createPlayersTable(SQLiteDatabase db) {
        MigrationScriptVersion11.createPlayersTable(db);
        upgradePlayersTable(db);
    }

    protected static void createTournamentsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS tournaments");

        // tournament_id is the unique text key. Games, rounds, matches and pending tournaments
        // store this text value rather than _id, and no foreign-key constraint is declared, so
        // deleting a tournament does not touch those rows.
        db.execSQL("CREATE TABLE tournaments ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tournament_id TEXT NOT NULL UNIQUE,"
                + "etag TEXT NULL DEFAULT NULL,"
                + "etag_check_date DATETIME NULL DEFAULT NULL,"
                + "create_date DATETIME NULL DEFAULT NULL,"
                + "start_date DATETIME NULL DEFAULT NULL,"
                + "end_date DATETIME NULL DEFAULT NULL,"
                + "tournament_type INTEGER NOT NULL DEFAULT 0,"
                + "number_of_players INTEGER NOT NULL DEFAULT 2,"
                + "turn_time_limit INTEGER NOT NULL DEFAULT 0,"
                + "pending_delete INTEGER NOT NULL DEFAULT 0,"
                + "finished INTEGER NOT NULL DEFAULT 0"
                + ");");
    }

    protected static void createTournamentRoundsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS tournamentRounds");

        // round_index and tournament_id are NOT NULL with no default, so SQLite rejects any insert
        // that leaves either one out.
        db.execSQL("CREATE TABLE tournamentRounds ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tournament_round_id TEXT NOT NULL UNIQUE,"
                + "start_date DATETIME NULL DEFAULT NULL,"
                + "end_date DATETIME NULL DEFAULT NULL,"
                + "round_index INTEGER NOT NULL,"
                + "tournament_id TEXT NOT NULL"
                + ");");
    }

    protected static void createTournamentMatchesTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS tournamentMatches");

        // match_index, round_number, tournament_round_id and tournament_id must be supplied on
        // insert. The game, player, winner and advance_match_id columns may stay NULL.
        db.execSQL("CREATE TABLE tournamentMatches ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tournament_match_id TEXT NOT NULL UNIQUE,"
                + "game_id TEXT NULL DEFAULT NULL,"
                + "player1_id TEXT NULL DEFAULT NULL,"
                + "player2_id TEXT NULL DEFAULT NULL,"
                + "winner_player_id TEXT NULL DEFAULT NULL,"
                + "advance_match_id TEXT NULL DEFAULT NULL,"
                + "match_index INTEGER NOT NULL,"
                + "round_number INTEGER NOT NULL,"
                + "tournament_round_id TEXT NOT NULL,"
                + "tournament_id TEXT NOT NULL"
                + ");");
    }

    protected static void createPendingTournamentsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS pendingTournaments");

        // tournament_type is declared TEXT here but INTEGER in tournaments, so the same value
        // copied between the two tables is stored with different column affinity.
        db.execSQL("CREATE TABLE pendingTournaments ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "pending_tournament_id TEXT NOT NULL UNIQUE,"
                + "tournament_id TEXT NULL DEFAULT NULL,"
                + "create_date DATETIME NULL DEFAULT NULL,"
                + "etag TEXT NULL DEFAULT NULL,"
                + "etag_check_date DATETIME NULL DEFAULT NULL,"
                + "tournament_type TEXT NULL DEFAULT NULL,"
                + "cost INTEGER NOT NULL DEFAULT 0,"
                + "turn_time_limit INTEGER NOT NULL DEFAULT 0,"
                + "number_of_players INTEGER NOT NULL DEFAULT 2"
                + ");");
    }

    protected static void createTournamentInvitesTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS tournamentInvites");

        // accepted and replied are NOT NULL with no default, so every insert must set both.
        db.execSQL("CREATE TABLE tournamentInvites ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "invite_id TEXT NOT NULL UNIQUE,"
                + "pending_tournament_id TEXT NULL DEFAULT NULL,"
                + "invite_date DATETIME NULL DEFAULT NULL,"
                + "reply_date DATETIME NULL DEFAULT NULL,"
                + "player_id TEXT NULL DEFAULT NULL,"
                + "invited_by_player_id TEXT NULL DEFAULT NULL,"
                + "accepted INTEGER NOT NULL,"
                + "replied INTEGER NOT NULL"
                + ");");
    }

    protected static void createEntitlementsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS entitlements");

        // A name/value store: entitlement_name is UNIQUE, so a second plain insert of the same
        // name fails, and changing a value means updating or replacing the existing row.
        db.execSQL("CREATE TABLE entitlements ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "entitlement_name TEXT NOT NULL UNIQUE,"
                + "entitlement_value TEXT NULL DEFAULT NULL"
                + ");");
    }
}
