/*
 * Schema step 10 adds a turn_duration column to games and to invites, and a number_of_players
 * column to invites, leaving players and chatMessages at their earlier layouts. Each create helper
 * first builds an earlier version's table and then runs the same ALTER helper that upgrade uses,
 * so fresh and upgraded databases end with the same columns.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion10 implements MigrationScript {
    private static final int DB_VERSION = 10;

    @Override
    public boolean canUpgradeFrom(int oldVersion) {
        // True only for exactly 9 (10 - 1), so a version-8 database is not accepted by this
        // script.
        return (oldVersion == getDatabaseVersion() - 1);
    }

    @Override
    public void createNew(Context context, SQLiteDatabase db) {
        MigrationScriptVersion9.createPlayersTable(db);
        createGamesTable(db);
        createInvitesTable(db);
        MigrationScriptVersion4.createChatMessagesTable(db);
    }

    protected static void createGamesTable(SQLiteDatabase db) {
        // The ALTER must come after the version-7 create, and it must run only once per table:
        // SQLite rejects ADD COLUMN when a column of that name already exists.
        MigrationScriptVersion7.createGamesTable(db);
        upgradeGamesTable(db);
    }

    protected static void createInvitesTable(SQLiteDatabase db) {
        MigrationScriptVersion4.createInvitesTable(db);
        upgradeInvitesTable(db);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db, int oldVersion) {
        upgradeGamesTable(db);
        upgradeInvitesTable(db);
    }

    protected static void upgradeInvitesTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE invites ADD COLUMN turn_duration INTEGER DEFAULT 0;");

        // add field to support the number of players
        db.execSQL("ALTER TABLE invites ADD COLUMN number_of_players INTEGER DEFAULT 0;");
    }

    protected static void upgradeGamesTable(SQLiteDatabase db) {
        // game turn information
        db.execSQL("ALTER TABLE games ADD COLUMN turn_duration INTEGER DEFAULT 0;");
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
}
