/*
 * Schema version 6 step: it replaces the two-player games table with one that holds up to four
 * players, each with a numbered set of columns. Upgrade from 5 only rebuilds games, so every
 * stored game row is dropped, while players, invites and chatMessages keep their rows. Fresh
 * installs combine this games builder with players from version 5 and invites and chatMessages
 * from version 4.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion6 implements MigrationScript {

    private static final int DB_VERSION = 6;

    @Override
    public boolean canUpgradeFrom(int i) {
        // Accepts only i = 5, one below DB_VERSION 6.
        return (i == (getDatabaseVersion() - 1));
    }

    @Override
    public void createNew(Context context, SQLiteDatabase sqLiteDatabase) {
        // Only games uses the version-6 builder; the other three tables keep their earlier layouts
        // unchanged.
        MigrationScriptVersion5.createPlayersTable(sqLiteDatabase);
        createGamesTable(sqLiteDatabase);
        MigrationScriptVersion4.createInvitesTable(sqLiteDatabase);
        MigrationScriptVersion4.createChatMessagesTable(sqLiteDatabase);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase sqLiteDatabase, int i) {
        // createGamesTable drops games first, so the upgrade discards existing games instead of
        // copying opponent columns into the new per-player layout.
        createGamesTable(sqLiteDatabase);
    }

    /**
     * Each player slot n from 1 to 4 has the same eleven columns, from playern_id through
     * playern_last_move_type. number_of_players defaults to 2, and turn_player_id is a single
     * game-level column beside the per-player turn values. Adding a slot means another block of
     * eleven columns.
     */
    protected static void createGamesTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS games");
        sqLiteDatabase.execSQL("CREATE TABLE games (" +
            "_id INT64 PRIMARY KEY," +
            "create_date DATETIME DEFAULT NOW," +
            "update_date DATETIME DEFAULT NOW," +
            "game_type TEXT NOT NULL," +
            "game_over INTEGER NOT NULL DEFAULT 0," +
            "game_over_date DATETIME DEFAULT NULL," +
            "tiles_remaining INTEGER NOT NULL DEFAULT 0," +
            "board TEXT DEFAULT NULL," +
            "turn_player_id TEXT DEFAULT NULL," +
            "number_of_players INTEGER NOT NULL DEFAULT 2," +
            "player1_id TEXT DEFAULT NULL," +
            "player1_tiles TEXT DEFAULT NULL," +
            "player1_score INTEGER NOT NULL DEFAULT 0," +
            "player1_best_word TEXT DEFAULT NULL," +
            "player1_best_score INTEGER NOT NULL DEFAULT 0," +
            "player1_turn INTEGER DEFAULT 1," + 
            "player1_last_play_date DATETIME DEFAULT NULL," +
            "player1_last_word TEXT DEFAULT NULL," +
            "player1_last_score INTEGER NOT NULL DEFAULT 0," +
            "player1_last_move_location TEXT DEFAULT NULL," +
            "player1_last_move_type INTEGER NOT NULL DEFAULT 0," +
            "player2_id TEXT DEFAULT NULL," +
            "player2_tiles TEXT DEFAULT NULL," + 
            "player2_score INTEGER NOT NULL DEFAULT 0," +
            "player2_best_word TEXT DEFAULT NULL," +
            "player2_best_score INTEGER NOT NULL DEFAULT 0," +
            "player2_turn INTEGER DEFAULT 1," + 
            "player2_last_play_date DATETIME DEFAULT NULL," +
            "player2_last_word TEXT DEFAULT NULL," +
            "player2_last_score INTEGER NOT NULL DEFAULT 0," +
            "player2_last_move_location TEXT DEFAULT NULL," +
            "player2_last_move_type INTEGER NOT NULL DEFAULT 0," +
            "player3_id TEXT DEFAULT NULL," +
            "player3_tiles TEXT DEFAULT NULL," +
            "player3_score INTEGER NOT NULL DEFAULT 0," +
            "player3_best_word TEXT DEFAULT NULL," +
            "player3_best_score INTEGER NOT NULL DEFAULT 0," +
            "player3_turn INTEGER DEFAULT 1," + 
            "player3_last_play_date DATETIME DEFAULT NULL," +
            "player3_last_word TEXT DEFAULT NULL," +
            "player3_last_score INTEGER NOT NULL DEFAULT 0," +
            "player3_last_move_location TEXT DEFAULT NULL," +
            "player3_last_move_type INTEGER NOT NULL DEFAULT 0," +
            "player4_id TEXT DEFAULT NULL," +
            "player4_tiles TEXT DEFAULT NULL," + 
            "player4_score INTEGER NOT NULL DEFAULT 0," +
            "player4_best_word TEXT DEFAULT NULL," +
            "player4_best_score INTEGER NOT NULL DEFAULT 0," +
            "player4_turn INTEGER DEFAULT 1," + 
            "player4_last_play_date DATETIME DEFAULT NULL," +
            "player4_last_word TEXT DEFAULT NULL," +
            "player4_last_score INTEGER NOT NULL DEFAULT 0," +
            "player4_last_move_location TEXT DEFAULT NULL," +
            "player4_last_move_type INTEGER NOT NULL DEFAULT 0);");    
    }

    @Override
    public void dropAll(SQLiteDatabase sqLiteDatabase) {
        // Same drop list as version 5, since version 6 reshapes games but adds no table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS games");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS invites");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS chatMessages");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS players");
    }

    @Override
    public int getDatabaseVersion() {
        return DB_VERSION;
    }

}
