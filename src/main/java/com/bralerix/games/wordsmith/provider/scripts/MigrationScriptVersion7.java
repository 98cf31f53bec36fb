/*
 * Defines schema version 7 of the game database by adding columns to the players and games tables.
 * A fresh install goes through createNew, which builds players from the version-5 layout and games
 * from the version-6 layout, then runs the same ALTER steps the upgrade path uses. Both routes
 * therefore end with the same added columns. Upgrade only alters players and games, so existing
 * rows stay and get the new columns' defaults.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion7 implements MigrationScript {

    private static final int DB_VERSION = 7;

    @Override
    public boolean canUpgradeFrom(int oldVersion) {
        // Accepts only the immediately preceding schema: with DB_VERSION 7 this is true for
        // oldVersion 6 and false for 5 or 8.
        return oldVersion == getDatabaseVersion() - 1;
    }

    @Override
    public void createNew(Context context, SQLiteDatabase db) {
        MigrationScriptVersion7.createPlayersTable(db);
        MigrationScriptVersion7.createGamesTable(db);
        // Upgrade does not alter invites or chat messages, so their version-4 creators are used as
        // they stand.
        MigrationScriptVersion4.createInvitesTable(db);
        MigrationScriptVersion4.createChatMessagesTable(db);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db, int oldVersion) {
        MigrationScriptVersion7.upgradePlayersTable(db);
        MigrationScriptVersion7.upgradeGamesTable(db);
    }

    protected static void createPlayersTable(SQLiteDatabase db) {
        // Builds on the version-5 table and then runs upgradePlayersTable, so the columns this
        // version adds are defined in one place and a fresh install gets exactly the columns the
        // upgrade path adds.
        MigrationScriptVersion5.createPlayersTable(db);

        upgradePlayersTable(db);
    }

    protected static void createGamesTable(SQLiteDatabase db) {
        // Same pattern as players: the version-6 games table plus the ALTERs from
        // upgradeGamesTable.
        MigrationScriptVersion6.createGamesTable(db);

        upgradeGamesTable(db);
    }

    /**
     * Each ALTER fails if its column already exists, so this must run once, on a players table
     * lacking all nine columns. SQLite requires a non-null default for an added NOT NULL column,
     * which is why the counters carry DEFAULT 0. Existing rows then read 0 for the counters and
     * NULL for the dates and location.
     */
    protected static void upgradePlayersTable(SQLiteDatabase db) {
        // Add last_modified_date column
        db.execSQL("ALTER TABLE players ADD COLUMN last_modified_date DATETIME DEFAULT NULL;");

        // Add member_date column
        db.execSQL("ALTER TABLE players ADD COLUMN member_date DATETIME DEFAULT NULL;");

        // Add last_active_date column
        db.execSQL("ALTER TABLE players ADD COLUMN last_active_date DATETIME DEFAULT NULL;");

        // Add sync_date column
        db.execSQL("ALTER TABLE players ADD COLUMN sync_date DATETIME DEFAULT NULL;");

        // Add location column
        db.execSQL("ALTER TABLE players ADD COLUMN location TEXT DEFAULT NULL;");

        // Add passes column
        db.execSQL("ALTER TABLE players ADD COLUMN passes INTEGER NOT NULL DEFAULT 0;");

        // Add swaps column
        db.execSQL("ALTER TABLE players ADD COLUMN swaps INTEGER NOT NULL DEFAULT 0;");

        // Add invalid_words column
        db.execSQL("ALTER TABLE players ADD COLUMN invalid_words INTEGER NOT NULL DEFAULT 0;");

        // Add turn_losses column
        db.execSQL("ALTER TABLE players ADD COLUMN turn_losses INTEGER NOT NULL DEFAULT 0;");
    }

    /**
     * Adds a dirty flag, a turn start date and sixteen stat columns, all NOT NULL DEFAULT 0 except
     * the date. Most stat columns come in total/count pairs, such as stat_turn_duration_total and
     * stat_turn_duration_count, so existing games start with both at 0.
     */
    protected static void upgradeGamesTable(SQLiteDatabase db) {
        // Add dirty column
        db.execSQL("ALTER TABLE games ADD COLUMN dirty INTEGER NOT NULL DEFAULT 0;");

        // Add turn_start_date column
        db.execSQL("ALTER TABLE games ADD COLUMN turn_start_date DATETIME DEFAULT NULL;");

        // Add stat_view_board column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_view_board INTEGER NOT NULL DEFAULT 0;");

        // Add stat_view_board_turn column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_view_board_turn INTEGER NOT NULL DEFAULT 0;");

        // Add stat_turn_duration_total column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_turn_duration_total INTEGER NOT NULL DEFAULT 0;");

        // Add stat_turn_duration_count column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_turn_duration_count INTEGER NOT NULL DEFAULT 0;");

        // Add stat_score_per_turn_total column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_score_per_turn_total INTEGER NOT NULL DEFAULT 0;");

        // Add stat_score_per_turn_count column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_score_per_turn_count INTEGER NOT NULL DEFAULT 0;");

        // Add stat_words_per_turn_total column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_words_per_turn_total INTEGER NOT NULL DEFAULT 0;");

        // Add stat_words_per_turn_count column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_words_per_turn_count INTEGER NOT NULL DEFAULT 0;");

        // Add stat_tiles_per_turn_total column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_tiles_per_turn_total INTEGER NOT NULL DEFAULT 0;");

        // Add stat_tiles_per_turn_count column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_tiles_per_turn_count INTEGER NOT NULL DEFAULT 0;");

        // Add stat_word_length_total column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_word_length_total INTEGER NOT NULL DEFAULT 0;");

        // Add stat_word_length_count column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_word_length_count INTEGER NOT NULL DEFAULT 0;");

        // Add stat_swaps column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_swaps INTEGER NOT NULL DEFAULT 0;");

        // Add stat_passes column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_passes INTEGER NOT NULL DEFAULT 0;");

        // Add stat_invalid_words column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_invalid_words INTEGER NOT NULL DEFAULT 0;");

        // Add stat_turn_losses column
        db.execSQL("ALTER TABLE games ADD COLUMN stat_turn_losses INTEGER NOT NULL DEFAULT 0;");
    }

    @Override
    public void dropAll(SQLiteDatabase db) {
        // IF EXISTS lets this run on a database missing any of the four tables without throwing.
        db.execSQL("DROP TABLE IF EXISTS games");
        db.execSQL("DROP TABLE IF EXISTS invites");
        db.execSQL("DROP TABLE IF EXISTS chatMessages");
        db.execSQL("DROP TABLE IF EXISTS players");
    }

    @Override
    public int getDatabaseVersion() {
        return DB_VERSION;
    }
}
