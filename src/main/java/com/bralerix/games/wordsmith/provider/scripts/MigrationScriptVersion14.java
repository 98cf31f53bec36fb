/*
 * Schema step 14 adds only a turn_expiration_date column to games; every other table keeps its
 * version-13 or version-12 layout. Fresh installs reuse the earlier builders and add this column
 * on top of the version-13 games table, so new and upgraded databases match.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion14 implements MigrationScript {
    private static final int DB_VERSION = 14;

    @Override
    public boolean canUpgradeFrom(int oldVersion) {
        // Accepts only 13. The upgrade runs a single ALTER, which leaves every existing game with
        // a NULL turn_expiration_date.
        return (oldVersion == getDatabaseVersion() - 1);
    }

    @Override
    public void createNew(Context context, SQLiteDatabase db) {
        MigrationScriptVersion13.createPlayersTable(db);
        MigrationScriptVersion12.createInvitesTable(db);
        MigrationScriptVersion13.createChatMessagesTable(db);
        // Games is the only table built through this class; all the others come straight from the
        // version-13 and version-12 builders.
        createGamesTable(db);
        MigrationScriptVersion13.createTournamentsTable(db);
        MigrationScriptVersion13.createTournamentRoundsTable(db);
        MigrationScriptVersion13.createTournamentMatchesTable(db);
        MigrationScriptVersion13.createPendingTournamentsTable(db);
        MigrationScriptVersion13.createTournamentInvitesTable(db);
        MigrationScriptVersion13.createEntitlementsTable(db);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db, int oldVersion) {
        upgradeGamesTable(db);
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
        // turn expiration support
        db.execSQL("ALTER TABLE games ADD COLUMN " +
                "turn_expiration_date DATETIME DEFAULT NULL;");
    }

    protected static void createGamesTable(SQLiteDatabase db) {
        // The version-13 builder drops and recreates games, so the ALTER has to come after it or
        // the new column would be lost.
        MigrationScriptVersion13.createGamesTable(db);
        upgradeGamesTable(db);
    }
}
