/*
 * Defines schema version 8, in which the players table is dropped and rebuilt from one CREATE
 * statement listing every column, instead of being built up by ALTERs. Upgrading therefore
 * discards every stored player and sets the forceGameRefresh boolean to true in the app's private
 * shared preferences. Games come from the version-7 creator and invites and chat messages from
 * version 4, and upgrade touches none of them.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion8 implements MigrationScript {

    private static final int DB_VERSION = 8;

    @Override
    public boolean canUpgradeFrom(int oldVersion) {
        return oldVersion == getDatabaseVersion() - 1;
    }

    @Override
    public void createNew(Context context, SQLiteDatabase db) {
        MigrationScriptVersion8.createPlayersTable(db);
        MigrationScriptVersion7.createGamesTable(db);
        MigrationScriptVersion4.createInvitesTable(db);
        MigrationScriptVersion4.createChatMessagesTable(db);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db, int oldVersion) {
        MigrationScriptVersion8.upgradePlayersTable(context, db);
    }

    protected static void createPlayersTable(SQLiteDatabase db) {
        // drop all players and recreate the table from scratch
        db.execSQL("DROP TABLE IF EXISTS players");

        // CREATE TABLE has no IF NOT EXISTS, so it relies on the drop just before it; on a fresh
        // install that drop does nothing. Each NOT NULL counter defaults to 0, and each date or
        // text column defaults to NULL.
        db.execSQL("CREATE TABLE players (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "player_id TEXT NOT NULL,player_name TEXT DEFAULT NULL,"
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
        // Reusing createPlayersTable means every existing player row is deleted rather than
        // migrated; the upgraded table starts empty with the same layout as a fresh install.
        MigrationScriptVersion8.createPlayersTable(db);

        // flag a game refresh, as the players stored before were dropped
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.bralerix.games.wordsmith_preferences",
                Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // commit writes the preference synchronously, so the flag is stored before upgrade
        // returns.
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
