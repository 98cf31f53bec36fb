/*
 * Defines schema version 9, which rebuilds the players table with the version-8 column list but
 * makes player_id UNIQUE. Upgrading from version 8 drops the table, so no stored player survives
 * and no duplicate ids from older rows can clash with the new constraint. It also sets
 * forceGameRefresh to true in shared preferences. Games, invites and chat messages reuse the
 * version-7 and version-4 creators, and upgrade leaves them alone.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion9 implements MigrationScript {

    private static final int DB_VERSION = 9;

    @Override
    public boolean canUpgradeFrom(int oldVersion) {
        // True only for oldVersion 8; a database at version 7 is rejected here.
        return oldVersion == getDatabaseVersion() - 1;
    }

    @Override
    public void createNew(Context context, SQLiteDatabase db) {
        MigrationScriptVersion9.createPlayersTable(db);
        MigrationScriptVersion7.createGamesTable(db);
        MigrationScriptVersion4.createInvitesTable(db);
        MigrationScriptVersion4.createChatMessagesTable(db);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db, int oldVersion) {
        MigrationScriptVersion9.upgradePlayersTable(context, db);
    }

    protected static void createPlayersTable(SQLiteDatabase db) {
        // drop all players and recreate the table with a unique player_id
        db.execSQL("DROP TABLE IF EXISTS players");

        // With UNIQUE on player_id and SQLite's default ABORT conflict handling, an insert that
        // repeats a stored player_id fails. A row for a known player must therefore be updated or
        // replaced rather than inserted again.
        db.execSQL("CREATE TABLE players (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "player_id TEXT NOT NULL UNIQUE,player_name TEXT DEFAULT NULL,"
                + "first_game_date DATETIME DEFAULT NULL,last_game_date DATETIME DEFAULT NULL,"
                + "game_count INTEGER NOT NULL DEFAULT 0,favorite INTEGER NOT NULL DEFAULT 0,"
                + "picture_url TEXT DEFAULT NULL,wins INTEGER NOT NULL DEFAULT 0,"
                + "losses INTEGER NOT NULL DEFAULT 0,ties INTEGER NOT NULL DEFAULT 0,"
                + "resigns INTEGER NOT NULL DEFAULT 0,best_word TEXT DEFAULT NULL,"
                + "best_word_score INTEGER NOT NULL DEFAULT 0,best_word_date"
                + " DATETIME DEFAULT NULL,best_game_score INTEGER NOT NULL DEFAULT 0,"
                + "best_game_date DATETIME DEFAULT NULL,avg_game_duration"
                + " INTEGER NOT NULL DEFAULT 0,avg_move_duration INTEGER NOT NULL DEFAULT 0,"
                + "ignore INTEGER NOT NULL DEFAULT 0,last_modified_date"
                + " DATETIME DEFAULT NULL,member_date DATETIME DEFAULT NULL,"
                + "last_active_date DATETIME DEFAULT NULL,sync_date DATETIME DEFAULT NULL,"
                + "location TEXT DEFAULT NULL,passes INTEGER NOT NULL DEFAULT 0,"
                + "swaps INTEGER NOT NULL DEFAULT 0,invalid_words"
                + " INTEGER NOT NULL DEFAULT 0,turn_losses INTEGER NOT NULL DEFAULT 0);");
    }

    protected static void upgradePlayersTable(Context context, SQLiteDatabase db) {
        // The old table and all its rows are discarded before the refresh flag is set, so if
        // createPlayersTable throws, the flag line is never reached and stays unchanged.
        MigrationScriptVersion9.createPlayersTable(db);

        // flag a game refresh, as the players stored before were dropped
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.bralerix.games.wordsmith_preferences",
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // Same preferences file and key as version 8, so a flag still set from that step is simply
        // written true again.
        editor.putBoolean("forceGameRefresh", true).commit();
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
