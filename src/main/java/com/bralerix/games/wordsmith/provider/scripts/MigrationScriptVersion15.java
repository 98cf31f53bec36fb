/*
 * Defines schema version 15 of the game's SQLite database. createNew builds every table at this
 * version's shape, mostly by calling helpers from earlier version scripts. upgrade brings a
 * version 14 database forward by adding a tournament_id column to chatMessages. Both paths go
 * through upgradeChatMessagesTable, so a fresh install and an upgraded one end with the same chat
 * columns.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion15 implements MigrationScript {

    private static final int DB_VERSION = 15;

    public int getDatabaseVersion() {
        return DB_VERSION;
    }

    /**
     * Accepts only the immediately preceding version: 14 passes, while 13 or 15 fail, so older
     * databases must step through each script in turn.
     */
    public boolean canUpgradeFrom(int currentVersion) {
        return currentVersion == (getDatabaseVersion() - 1);
    }

    public void createNew(Context context, SQLiteDatabase db) {
		MigrationScriptVersion13.createPlayersTable(db);
		MigrationScriptVersion12.createInvitesTable(db);
		MigrationScriptVersion15.createChatMessagesTable(db);
		MigrationScriptVersion14.createGamesTable(db);
        MigrationScriptVersion13.createTournamentsTable(db);
        MigrationScriptVersion13.createTournamentRoundsTable(db);
        MigrationScriptVersion13.createTournamentMatchesTable(db);
        MigrationScriptVersion13.createPendingTournamentsTable(db);
        MigrationScriptVersion13.createTournamentInvitesTable(db);
        MigrationScriptVersion13.createEntitlementsTable(db);
    }

    public void upgrade(Context context, SQLiteDatabase db, int oldVersion) {
		MigrationScriptVersion15.upgradeChatMessagesTable(db);
    }

    /**
     * Existing rows get NULL for the new column. SQLite rejects adding a column that already
     * exists, so this must run only once per table.
     */
    protected static void upgradeChatMessagesTable(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE chatMessages ADD COLUMN tournament_id TEXT DEFAULT NULL;");
	}

    protected static void createChatMessagesTable(SQLiteDatabase db) {
        MigrationScriptVersion13.createChatMessagesTable(db);
        MigrationScriptVersion15.upgradeChatMessagesTable(db);
    }

    /**
     * IF EXISTS keeps each drop from failing when a table was never created.
     */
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
}
