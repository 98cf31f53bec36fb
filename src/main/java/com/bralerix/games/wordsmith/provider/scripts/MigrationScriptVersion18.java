/*
 * Defines schema version 18. It adds notification_status and notification_date columns to
 * chatMessages, games, invites, tournaments and pendingTournaments, and adds avg_play_score to
 * players. Each createX helper builds the previous version's table and then applies the matching
 * upgradeX helper. upgrade runs the same upgradeX helpers on a version 17 database, so both paths
 * produce the same columns.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion18 implements MigrationScript {

    private static final int DB_VERSION = 18;

    public int getDatabaseVersion() {
        return DB_VERSION;
    }

    /**
     * Only version 17 passes.
     */
    public boolean canUpgradeFrom(int currentVersion) {
        return currentVersion == (getDatabaseVersion() - 1);
    }

    /**
     * Tables without version 18 changes reuse the latest earlier definitions: rounds, matches,
     * tournament invites and entitlements come from version 13, and facebookFriends from version
     * 17.
     */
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
		MigrationScriptVersion18.createInvitesTable(db);
    }

    /**
     * Touches only the six tables whose columns changed; the others keep their version 17 shape.
     */
    public void upgrade(Context context, SQLiteDatabase db, int oldVersion) {
        MigrationScriptVersion18.upgradePlayersTable(db);
        MigrationScriptVersion18.upgradeChatMessagesTable(db);
		MigrationScriptVersion18.upgradeGamesTable(db);
		MigrationScriptVersion18.upgradeInvitesTable(db);
		MigrationScriptVersion18.upgradeTournamentsTable(db);
		MigrationScriptVersion18.upgradePendingTournamentsTable(db);
    }

	protected static void createPlayersTable(SQLiteDatabase db) {
		MigrationScriptVersion17.createPlayersTable(db);
		MigrationScriptVersion18.upgradePlayersTable(db);
	}

	protected static void createChatMessagesTable(SQLiteDatabase db) {
		MigrationScriptVersion15.createChatMessagesTable(db);
		MigrationScriptVersion18.upgradeChatMessagesTable(db);
	}

	protected static void createGamesTable(SQLiteDatabase db) {
		MigrationScriptVersion14.createGamesTable(db);
		MigrationScriptVersion18.upgradeGamesTable(db);
	}

	protected static void createInvitesTable(SQLiteDatabase db) {
		MigrationScriptVersion17.createInvitesTable(db);
		MigrationScriptVersion18.upgradeInvitesTable(db);
	}

	protected static void createTournamentsTable(SQLiteDatabase db) {
        MigrationScriptVersion13.createTournamentsTable(db);
		MigrationScriptVersion18.upgradeTournamentsTable(db);
	}

	protected static void createPendingTournamentsTable(SQLiteDatabase db) {
        MigrationScriptVersion13.createPendingTournamentsTable(db);
		MigrationScriptVersion18.upgradePendingTournamentsTable(db);
	}

	protected static void upgradePlayersTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE players ADD COLUMN avg_play_score INTEGER DEFAULT NULL;");
	}

	/**
	 * No UPDATE follows, so existing chat rows read notification_status 0 and notification_date
	 * NULL.
	 */
	protected static void upgradeChatMessagesTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE chatMessages ADD COLUMN notification_status INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE chatMessages ADD COLUMN notification_date DATETIME DEFAULT NULL;");
	}

	/**
	 * The new status columns default to 0, but the UPDATE then sets both to 1 on every row already
	 * present. A game stored before the upgrade therefore reads status=1 and
	 * notification_status=1, while one inserted afterwards gets 0 and 0 unless the insert sets
	 * them. Under createNew the table is empty at this point, so the UPDATE changes nothing.
	 */
	protected static void upgradeGamesTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE games ADD COLUMN status INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE games ADD COLUMN notification_status INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE games ADD COLUMN notification_date DATETIME DEFAULT NULL;");
		db.execSQL("UPDATE games SET notification_status=1, status=1;");
	}

	/**
	 * Unlike games, there is no backfill here: existing invite rows keep notification_status 0.
	 */
	protected static void upgradeInvitesTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE invites ADD COLUMN notification_status INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE invites ADD COLUMN notification_date DATETIME DEFAULT NULL;");
	}

	protected static void upgradeTournamentsTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE tournaments ADD COLUMN notification_status INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE tournaments ADD COLUMN notification_date DATETIME DEFAULT NULL;");
	}

	protected static void upgradePendingTournamentsTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE pendingTournaments ADD COLUMN notification_status INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE pendingTournaments ADD COLUMN notification_date DATETIME DEFAULT NULL;");
	}

    /**
     * Drops the same eleven tables as version 17; IF EXISTS skips any that are missing.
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
