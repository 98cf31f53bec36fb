/*
 * Defines schema version 16, which adds a facebookFriends table. createNew repeats the version 15
 * table set and appends that table, while upgrade from version 15 only creates it. Both go through
 * createFacebookFriendsTable, so the two paths produce the same columns.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion16 implements MigrationScript {

    private static final int DB_VERSION = 16;

    public int getDatabaseVersion() {
        return DB_VERSION;
    }

    /**
     * Only version 15 passes this check; for example, 14 returns false and must first go through
     * the version 15 script.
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
		MigrationScriptVersion16.createFacebookFriendsTable(db);
    }

    public void upgrade(Context context, SQLiteDatabase db, int oldVersion) {
		MigrationScriptVersion16.createFacebookFriendsTable(db);
    }

	/**
	 * Drops any existing facebookFriends table before creating it, so calling this again discards
	 * its rows instead of failing on CREATE. facebook_id is NOT NULL UNIQUE, so an insert that
	 * repeats a stored facebook_id or leaves it out violates a constraint. The reward, state and
	 * response code columns start at 0.
	 */
	protected static void createFacebookFriendsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS facebookFriends");
        db.execSQL("CREATE TABLE facebookFriends"
             +" ("
			 +"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			 +"display_name TEXT NULL DEFAULT NULL,"
			 +"facebook_id TEXT NOT NULL UNIQUE,"
			 +"player_id TEXT NULL DEFAULT NULL,"
			 +"referral_rewards INTEGER NOT NULL DEFAULT 0,"
			 +"service_state INTEGER NOT NULL DEFAULT 0,"
			 +"service_response_code INTEGER NOT NULL DEFAULT 0"
			 +");");
	}

    /**
     * Covers every table the version 16 createNew builds, each guarded by IF EXISTS so an absent
     * table does not stop the rest.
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
        db.execSQL("DROP TABLE IF EXISTS entitlements");
        db.execSQL("DROP TABLE IF EXISTS facebookFriends");
    }
}
