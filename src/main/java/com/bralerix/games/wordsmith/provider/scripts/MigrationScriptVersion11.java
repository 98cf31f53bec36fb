/*
 * Schema step 11 adds per-player strike and pass counters to games, adds a dirty flag to players,
 * and marks every existing game dirty. Fresh installs reuse the version-10 games and invites
 * builders and then apply this step's ALTERs. Upgrades leave invites and chatMessages untouched.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion11 implements MigrationScript {
    private static final int DB_VERSION = 11;

    @Override
    public boolean canUpgradeFrom(int oldVersion) {
        return (oldVersion == getDatabaseVersion() - 1);
    }

    @Override
    public void createNew(Context context, SQLiteDatabase db) {
        // createPlayersTable already adds the players upgrade columns
        createPlayersTable(db);
        // This builds games only up to version 10; the strike and pass columns come from
        // upgradeGamesTable at the end of createNew, once the table exists.
        MigrationScriptVersion10.createGamesTable(db);
        MigrationScriptVersion10.createInvitesTable(db);
        MigrationScriptVersion4.createChatMessagesTable(db);
        upgradeGamesTable(db);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db, int oldVersion) {
        upgradeGamesTable(db);
        upgradePlayersTable(db);
    }

    @Override
    public void dropAll(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS games");
        db.execSQL("DROP TABLE IF EXISTS invites");
        db.execSQL("DROP TABLE IF EXISTS chatMessages");
        db.execSQL("DROP TABLE IF EXISTS players");
    }

    @Override
    public int getDatabaseVersion() {
        return DB_VERSION;
    }

    protected static void createPlayersTable(SQLiteDatabase db) {
        // Version-9 layout plus the dirty column; versions 12 and 13 build players through this
        // method.
        MigrationScriptVersion9.createPlayersTable(db);
        upgradePlayersTable(db);
    }

    /**
     * The eight new columns are NOT NULL DEFAULT 0, so existing rows read 0 strikes and 0 passes.
     * The closing UPDATE relies on games already having a dirty column, and it changes no rows
     * when run on a freshly created, empty table.
     */
    protected static void upgradeGamesTable(SQLiteDatabase db) {
        // game elimination/pass info
        db.execSQL("ALTER TABLE games ADD COLUMN player1_strikes INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE games ADD COLUMN player2_strikes INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE games ADD COLUMN player3_strikes INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE games ADD COLUMN player4_strikes INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE games ADD COLUMN player1_pass_count INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE games ADD COLUMN player2_pass_count INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE games ADD COLUMN player3_pass_count INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE games ADD COLUMN player4_pass_count INTEGER NOT NULL DEFAULT 0;");

        // update all games to be dirty
        db.execSQL("UPDATE games SET dirty=1;");
    }

    protected static void upgradePlayersTable(SQLiteDatabase db) {
        // Existing players rows get dirty = 0, whereas upgradeGamesTable sets every game to 1.
        db.execSQL("ALTER TABLE players ADD COLUMN dirty"
                + " INTEGER NOT NULL DEFAULT 0;");
    }
}
