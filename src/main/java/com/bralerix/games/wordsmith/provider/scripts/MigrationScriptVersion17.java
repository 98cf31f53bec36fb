/*
 * Defines schema version 17. Each createX helper here rebuilds a table at this version by calling
 * the earlier definition and then the matching upgradeX helper. upgrade calls those same upgradeX
 * helpers directly on a version 16 database, so the fresh and upgraded schemas share one list of
 * column changes. The invites table is the exception: it is dropped and recreated from a full
 * statement in both paths instead of being altered. createNew mixes these helpers with unchanged
 * table definitions from versions 13 to 15.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion17 implements MigrationScript {

    private static final int DB_VERSION = 17;

    public int getDatabaseVersion() {
        return DB_VERSION;
    }

    /**
     * Only version 16 passes, so a version 15 database must first go through the version 16
     * script.
     */
    public boolean canUpgradeFrom(int currentVersion) {
        return currentVersion == (getDatabaseVersion() - 1);
    }

    public void createNew(Context context, SQLiteDatabase db) {
		// Players and facebookFriends come from this class's helpers because their columns changed
		// at version 17; the other tables keep their earlier definitions.
		MigrationScriptVersion17.createPlayersTable(db);
		MigrationScriptVersion15.createChatMessagesTable(db);
		MigrationScriptVersion14.createGamesTable(db);
        MigrationScriptVersion13.createTournamentsTable(db);
        MigrationScriptVersion13.createTournamentRoundsTable(db);
        MigrationScriptVersion13.createTournamentMatchesTable(db);
        MigrationScriptVersion13.createPendingTournamentsTable(db);
        MigrationScriptVersion13.createTournamentInvitesTable(db);
        MigrationScriptVersion13.createEntitlementsTable(db);
		MigrationScriptVersion17.createFacebookFriendsTable(db);
		MigrationScriptVersion17.createInvitesTable(db);
    }

    /**
     * Assumes a version 16 database: facebookFriends must already exist for its ALTER to succeed,
     * and version 16 is where it was created.
     */
    public void upgrade(Context context, SQLiteDatabase db, int oldVersion) {
        MigrationScriptVersion17.upgradeFacebookFriendsTable(db);
        MigrationScriptVersion17.upgradePlayersTable(db);
		// Unlike the two steps above, this replaces invites outright, so every invite row stored
		// before the upgrade is lost.
		MigrationScriptVersion17.createInvitesTable(db);
    }

	/**
	 * Creates the base version 13 table first and then adds the version 17 columns; the ALTER
	 * statements need the table to exist and to lack those columns.
	 */
	protected static void createPlayersTable(SQLiteDatabase db) {
		MigrationScriptVersion13.createPlayersTable(db);
		MigrationScriptVersion17.upgradePlayersTable(db);
	}

	protected static void createFacebookFriendsTable(SQLiteDatabase db) {
        MigrationScriptVersion16.createFacebookFriendsTable(db);
		MigrationScriptVersion17.upgradeFacebookFriendsTable(db);
	}

	/**
	 * DROP IF EXISTS lets the same call serve a new database, where invites may be absent, and an
	 * upgrade, where the old table is replaced. Four numbered player slots each carry an id, ref,
	 * read date, update date, and replied and accepted flags. The flag columns are NOT NULL with
	 * default 0, so an insert that omits them stores 0.
	 */
	protected static void createInvitesTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS invites");
        db.execSQL("CREATE TABLE invites"
          +" ("
			  +"_id INTEGER PRIMARY KEY AUTOINCREMENT,"
              +"invite_id TEXT NOT NULL UNIQUE,"
              +"invite_date DATETIME DEFAULT NOW,"
              +"turn_time_limit INTEGER DEFAULT 0,"
              +"number_of_players INTEGER DEFAULT 0,"
              +"from_player_id TEXT DEFAULT NULL,"
              +"player1_id TEXT DEFAULT NULL,"
              +"player2_id TEXT DEFAULT NULL,"
              +"player3_id TEXT DEFAULT NULL,"
              +"player4_id TEXT DEFAULT NULL,"
              +"player1_ref TEXT DEFAULT NULL,"
              +"player2_ref TEXT DEFAULT NULL,"
              +"player3_ref TEXT DEFAULT NULL,"
              +"player4_ref TEXT DEFAULT NULL,"
              +"player1_read_date DATETIME DEFAULT NULL,"
              +"player2_read_date DATETIME DEFAULT NULL,"
              +"player3_read_date DATETIME DEFAULT NULL,"
              +"player4_read_date DATETIME DEFAULT NULL,"
              +"player1_update_date DATETIME DEFAULT NULL,"
              +"player2_update_date DATETIME DEFAULT NULL,"
              +"player3_update_date DATETIME DEFAULT NULL,"
              +"player4_update_date DATETIME DEFAULT NULL,"
              +"player1_replied INTEGER NOT NULL DEFAULT 0,"
              +"player2_replied INTEGER NOT NULL DEFAULT 0,"
              +"player3_replied INTEGER NOT NULL DEFAULT 0,"
              +"player4_replied INTEGER NOT NULL DEFAULT 0,"
              +"player1_accepted INTEGER NOT NULL DEFAULT 0,"
              +"player2_accepted INTEGER NOT NULL DEFAULT 0,"
              +"player3_accepted INTEGER NOT NULL DEFAULT 0,"
              +"player4_accepted INTEGER NOT NULL DEFAULT 0,"
              +"response_status INTEGER NOT NULL DEFAULT 0,"
              +"rematch_from_game_id TEXT DEFAULT NULL,"
              +"status INTEGER NOT NULL DEFAULT 0,"
			  +"service_state INTEGER NOT NULL DEFAULT 0,"
			  +"service_request_id INTEGER NOT NULL DEFAULT 0,"
			  +"service_response_code INTEGER DEFAULT 0"
			  +");");
	}

	protected static void upgradeFacebookFriendsTable(SQLiteDatabase db) {
        // SQLite accepts a NOT NULL column through ADD COLUMN only when it has a non-null default,
        // so DEFAULT 0 is what lets this run on a table that already holds rows. Each existing row
        // gets 0.
        db.execSQL("ALTER TABLE facebookFriends ADD COLUMN service_request_id INTEGER NOT NULL DEFAULT 0;");
	}

	/**
	 * SQLite's ADD COLUMN adds one column per statement, hence one ALTER per column. Every new
	 * column defaults to NULL, so player rows present before the upgrade read NULL for each
	 * statistic until something writes it.
	 */
	protected static void upgradePlayersTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE players ADD COLUMN highest_scoring_bingo_word TEXT DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN highest_scoring_bingo_score INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN highest_scoring_bingo_date DATETIME DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN games_completed INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN tournaments_completed INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN moves INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN win_streak INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN longest_win_streak INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN word_length2 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN word_length3 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN word_length4 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN word_length5 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN word_length6 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN word_length7 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN word_length8 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN word_length9 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN word_length10 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN word_length11 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN word_length12 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN word_length13 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN word_length14 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN word_length15 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN words_played BIGINT DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN turns INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN total_points BIGINT DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN tiles_played BIGINT DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN tiles_swapped INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN avg_game_score INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN moves_above30 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN moves_above50 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN moves_above100 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN moves_above200 INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN jqxz_word_count INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN longest_word_score INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN longest_word_word TEXT DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN longest_word_date DATETIME DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN star_play_count INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN dl_play_count INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN dw_play_count INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN tl_play_count INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN tw_play_count INTEGER DEFAULT NULL;");
        db.execSQL("ALTER TABLE players ADD COLUMN update_date DATETIME DEFAULT NULL;");
    }

    /**
     * Same drop list as version 16, since version 17 adds no new table.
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
