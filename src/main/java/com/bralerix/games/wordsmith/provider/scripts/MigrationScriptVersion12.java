/*
 * Schema step 12 writes games, invites and chatMessages as complete CREATE statements instead of
 * stacking ALTERs, and keeps players in its version-11 form. An upgrade from 11 drops and
 * recreates those three tables, so their rows are lost. It then stores a forceGameRefresh flag in
 * private preferences and sends a broadcast so other components can reload game data. Each create
 * helper drops its table before creating it, so createNew and upgrade can share the helpers. Later
 * versions call them as the base they add columns to.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion12 implements MigrationScript {
    private static final int DB_VERSION = 12;

    @Override
    public boolean canUpgradeFrom(int oldVersion) {
        return (oldVersion == getDatabaseVersion() - 1);
    }

    @Override
    public void createNew(Context context, SQLiteDatabase db) {
        // Players is the only table this step does not rebuild, so upgrade leaves its rows and its
        // dirty column in place.
        MigrationScriptVersion11.createPlayersTable(db);
        createGamesTable(db);
        createInvitesTable(db);
        createChatMessagesTable(db);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase db, int oldVersion) {
        // drop and recreate the game-related tables
        createGamesTable(db);
        createInvitesTable(db);
        createChatMessagesTable(db);

        // force a game refresh
        final SharedPreferences prefs = context.getSharedPreferences("com.bralerix.games.wordsmith_preferences", Context.MODE_PRIVATE);
        // commit writes the flag synchronously, so it is stored before the broadcast below goes
        // out.
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("forceGameRefresh", true);
        editor.commit();

        // notify any listener
        final Intent notifyIntent = new Intent("com.bralerix.games.wordsmith.FORCE_REFRESH_CHANGED");
        // The intent carries no extras, so a receiver learns only that the refresh flag changed
        // and has to read the preference itself.
        context.sendBroadcast(notifyIntent);
    }

    @Override
    public void dropAll(SQLiteDatabase db) {
        // Same four tables as version 11, since this step adds no new table.
        db.execSQL("DROP TABLE IF EXISTS games");
        db.execSQL("DROP TABLE IF EXISTS invites");
        db.execSQL("DROP TABLE IF EXISTS chatMessages");
        db.execSQL("DROP TABLE IF EXISTS players");
    }

    @Override
    public int getDatabaseVersion() {
        return DB_VERSION;
    }

    protected static void createGamesTable(SQLiteDatabase db) {
        // Dropping first makes the helper work both on an empty database and during upgrade, where
        // a games table already exists; any existing rows are discarded.
        db.execSQL("DROP TABLE IF EXISTS games");

        // Columns describe the game, then give an identical block of thirteen columns for each of
        // players 1 to 4, then dirty, turn_start_date and the stat_ counters. The strike, pass,
        // dirty and turn_duration definitions repeat what versions 10 and 11 added by ALTER, so a
        // rebuilt table matches an altered one. number_of_players defaults to 2 here.
        db.execSQL("CREATE TABLE games ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "game_id TEXT NOT NULL UNIQUE,"
                + "create_date DATETIME DEFAULT NOW,"
                + "update_date DATETIME DEFAULT NOW,"
                + "game_type TEXT NOT NULL,"
                + "game_over INTEGER NOT NULL DEFAULT 0,"
                + "game_over_date DATETIME DEFAULT NULL,"
                + "tiles_remaining INTEGER NOT NULL DEFAULT 0,"
                + "board TEXT DEFAULT NULL,"
                + "turn_player_id TEXT DEFAULT NULL,"
                + "number_of_players INTEGER NOT NULL DEFAULT 2,"
                + "player1_id TEXT DEFAULT NULL,"
                + "player1_tiles TEXT DEFAULT NULL,"
                + "player1_score INTEGER NOT NULL DEFAULT 0,"
                + "player1_best_word TEXT DEFAULT NULL,"
                + "player1_best_score INTEGER NOT NULL DEFAULT 0,"
                + "player1_turn INTEGER DEFAULT 1,"
                + "player1_last_play_date DATETIME DEFAULT NULL,"
                + "player1_last_word TEXT DEFAULT NULL,"
                + "player1_last_score INTEGER NOT NULL DEFAULT 0,"
                + "player1_last_move_location TEXT DEFAULT NULL,"
                + "player1_last_move_type INTEGER DEFAULT NULL,"
                + "player1_strikes INTEGER NOT NULL DEFAULT 0,"
                + "player1_pass_count INTEGER NOT NULL DEFAULT 0,"
                + "player2_id TEXT DEFAULT NULL,"
                + "player2_tiles TEXT DEFAULT NULL,"
                + "player2_score INTEGER NOT NULL DEFAULT 0,"
                + "player2_best_word TEXT DEFAULT NULL,"
                + "player2_best_score INTEGER NOT NULL DEFAULT 0,"
                + "player2_turn INTEGER DEFAULT 1,"
                + "player2_last_play_date DATETIME DEFAULT NULL,"
                + "player2_last_word TEXT DEFAULT NULL,"
                + "player2_last_score INTEGER NOT NULL DEFAULT 0,"
                + "player2_last_move_location TEXT DEFAULT NULL,"
                + "player2_last_move_type INTEGER DEFAULT NULL,"
                + "player2_strikes INTEGER NOT NULL DEFAULT 0,"
                + "player2_pass_count INTEGER NOT NULL DEFAULT 0,"
                + "player3_id TEXT DEFAULT NULL,"
                + "player3_tiles TEXT DEFAULT NULL,"
                + "player3_score INTEGER NOT NULL DEFAULT 0,"
                + "player3_best_word TEXT DEFAULT NULL,"
                + "player3_best_score INTEGER NOT NULL DEFAULT 0,"
                + "player3_turn INTEGER DEFAULT 1,"
                + "player3_last_play_date DATETIME DEFAULT NULL,"
                + "player3_last_word TEXT DEFAULT NULL,"
                + "player3_last_score INTEGER NOT NULL DEFAULT 0,"
                + "player3_last_move_location TEXT DEFAULT NULL,"
                + "player3_last_move_type INTEGER DEFAULT NULL,"
                + "player3_strikes INTEGER NOT NULL DEFAULT 0,"
                + "player3_pass_count INTEGER NOT NULL DEFAULT 0,"
                + "player4_id TEXT DEFAULT NULL,"
                + "player4_tiles TEXT DEFAULT NULL,"
                + "player4_score INTEGER NOT NULL DEFAULT 0,"
                + "player4_best_word TEXT DEFAULT NULL,"
                + "player4_best_score INTEGER NOT NULL DEFAULT 0,"
                + "player4_turn INTEGER DEFAULT 1,"
                + "player4_last_play_date DATETIME DEFAULT NULL,"
                + "player4_last_word TEXT DEFAULT NULL,"
                + "player4_last_score INTEGER NOT NULL DEFAULT 0,"
                + "player4_last_move_location TEXT DEFAULT NULL,"
                + "player4_last_move_type INTEGER DEFAULT NULL,"
                + "player4_strikes INTEGER NOT NULL DEFAULT 0,"
                + "player4_pass_count INTEGER NOT NULL DEFAULT 0,"
                + "dirty INTEGER NOT NULL DEFAULT 0,"
                + "turn_start_date DATETIME DEFAULT NULL,"

                + "stat_view_board INTEGER NOT NULL DEFAULT 0,"
                + "stat_view_board_turn INTEGER NOT NULL DEFAULT 0,"

                + "stat_turn_duration_total INTEGER NOT NULL DEFAULT 0,"
                + "stat_turn_duration_count INTEGER NOT NULL DEFAULT 0,"
                + "stat_score_per_turn_total INTEGER NOT NULL DEFAULT 0,"
                + "stat_score_per_turn_count INTEGER NOT NULL DEFAULT 0,"
                + "stat_words_per_turn_total INTEGER NOT NULL DEFAULT 0,"
                + "stat_words_per_turn_count INTEGER NOT NULL DEFAULT 0,"
                + "stat_tiles_per_turn_total INTEGER NOT NULL DEFAULT 0,"
                + "stat_tiles_per_turn_count INTEGER NOT NULL DEFAULT 0,"
                + "stat_word_length_total INTEGER NOT NULL DEFAULT 0,"
                + "stat_word_length_count INTEGER NOT NULL DEFAULT 0,"

                + "stat_swaps INTEGER NOT NULL DEFAULT 0,"
                + "stat_passes INTEGER NOT NULL DEFAULT 0,"
                + "stat_invalid_words INTEGER NOT NULL DEFAULT 0,"
                + "stat_turn_losses INTEGER NOT NULL DEFAULT 0,"

                // game turn information
                + "turn_duration INTEGER DEFAULT 0"
                + ");");
    }

    protected static void createInvitesTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS invites");

        // The turn_duration and number_of_players columns from version 10 are written inline.
        // number_of_players defaults to 0 in this table but to 2 in games, so an insert that omits
        // it gets a different value in each table.
        db.execSQL("CREATE TABLE invites ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "invite_id TEXT NOT NULL UNIQUE,"
                + "invite_date DATETIME DEFAULT NOW,"
                + "player_id TEXT DEFAULT NULL,"
                + "player_name TEXT DEFAULT NULL,"
                + "invite_text TEXT DEFAULT NULL,"
                // game turn information
                + "turn_duration INTEGER DEFAULT 0,"
                // add field to support the number of players
                + "number_of_players INTEGER DEFAULT 0"
               + ");");
    }

    protected static void createChatMessagesTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS chatMessages");

        // chat_message_id is UNIQUE, so inserting a second message with the same id fails under
        // the constraint. read is 0 whenever an insert leaves it out.
        db.execSQL("CREATE TABLE chatMessages ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "chat_message_id TEXT NOT NULL UNIQUE,"
                + "message_date DATETIME DEFAULT NOW,"
                + "player_id TEXT DEFAULT NULL,"
                + "game_id TEXT DEFAULT NULL,"
                + "message_text TEXT DEFAULT NULL,"
                + "read INTEGER DEFAULT 0"
                + ");");
    }
}
