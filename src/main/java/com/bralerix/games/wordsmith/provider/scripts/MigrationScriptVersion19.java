/*
 * Defines schema version 19, which gives invites a notification status for each player slot.
 * upgrade alters a version 18 invites table in place. createNew builds every other table with
 * version 18 or earlier helpers and takes invites from createInvitesTable. That helper starts from
 * the version 17 full definition and adds the same four columns.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion19 implements MigrationScript {

	private static final int DB_VERSION = 19;

	public int getDatabaseVersion() {
		return DB_VERSION;
	}

	/**
	 * Only version 18 passes.
	 */
	public boolean canUpgradeFrom(int currentVersion) {
		return currentVersion == (getDatabaseVersion() - 1);
	}

	public void createNew(Context context, SQLiteDatabase db) {
		MigrationScriptVersion18.createPlayersTable(db);
		MigrationScriptVersion18.createChatMessagesTable(db);
		MigrationScriptVersion18.createGamesTable(db);
		MigrationScriptVersion18.createTournamentsTable(db);
		MigrationScriptVersion13.createTournamentRoundsTable(db);
		MigrationScriptVersion13.createTournamentMatchesTable(db);
		MigrationScriptVersion18.createPendingTournamentsTable(db);
		MigrationScriptVersion13.createTournamentInvitesTable(db);
		MigrationScriptVersion13.createEntitlementsTable(db);
		MigrationScriptVersion17.createFacebookFriendsTable(db);
		MigrationScriptVersion19.createInvitesTable(db);
	}

	public void upgrade(Context context, SQLiteDatabase db, int oldVersion) {
		MigrationScriptVersion19.upgradeInvitesTable(db);
	}

	protected static void createInvitesTable(SQLiteDatabase db) {
		MigrationScriptVersion17.createInvitesTable(db);
		MigrationScriptVersion19.upgradeInvitesTable(db);
	}

	/**
	 * Adds four columns, one per player slot, each defaulting to 0, and then an UPDATE sets all
	 * four to 1 on every row already present. After an upgrade, an invite stored earlier reads 1
	 * in each slot, while one inserted later reads 0 unless the insert sets it. On a new database
	 * the table is empty, so the UPDATE has no effect.
	 */
	protected static void upgradeInvitesTable(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE invites ADD COLUMN player1_notification_status INTEGER DEFAULT 0;");
		db.execSQL("ALTER TABLE invites ADD COLUMN player2_notification_status INTEGER DEFAULT 0;");
		db.execSQL("ALTER TABLE invites ADD COLUMN player3_notification_status INTEGER DEFAULT 0;");
		db.execSQL("ALTER TABLE invites ADD COLUMN player4_notification_status INTEGER DEFAULT 0;");
		db.execSQL("UPDATE invites SET "
                            +"player1_notification_status=1, "
                            +"player2_notification_status=1, "
                            +"player3_notification_status=1, "
                            +"player4_notification_status=1;");
	}

	/**
	 * IF EXISTS lets each drop pass when a table is absent.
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
