/*
 * Schema version 4 step, and the base of the chain: it defines the games, invites and chatMessages
 * tables, whose builders later versions call. Each builder drops its table before creating it, so
 * calling one again always yields an empty table. canUpgradeFrom accepts any older version.
 * upgrade then discards all three tables and rebuilds them empty rather than moving data, so every
 * database below version 4 starts over.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion4 implements MigrationScript {

    private static final int DB_VERSION = 4;

    @Override
    public boolean canUpgradeFrom(int i) {
        // Any lower version qualifies: i = 1, 2 or 3 return true, while 4 and above return false,
        // unlike later scripts, which accept only their direct predecessor.
        return (i < getDatabaseVersion());
    }

    @Override
    public void createNew(Context context, SQLiteDatabase sqLiteDatabase) {
        // None of these CREATE statements refers to another table, so their order does not matter.
        createGamesTable(sqLiteDatabase);
        createInvitesTable(sqLiteDatabase);
        createChatMessagesTable(sqLiteDatabase);
    }

    /**
     * Builds the two-player games table: one row per game with paired column sets for the local
     * player and a single opponent, each holding tiles, score, best word and last move.
     */
    protected static void createGamesTable(SQLiteDatabase sqLiteDatabase) {
        // Dropping first lets later scripts reuse this builder on a database that already has a
        // games table, at the cost of its rows.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS games");
        sqLiteDatabase.execSQL("CREATE TABLE games (" +
            "_id INT64 PRIMARY KEY," +
            "create_date DATETIME DEFAULT NOW," +
            "game_type TEXT NOT NULL," +
            "game_over INTEGER NOT NULL DEFAULT 0," +
            "game_over_date DATETIME DEFAULT NULL," +
            "tiles_remaining INTEGER NOT NULL DEFAULT 0," +
            "tiles TEXT DEFAULT NULL," +
            "board TEXT DEFAULT NULL," +
            "score INTEGER NOT NULL DEFAULT 0," +
            "best_word TEXT DEFAULT NULL," +
            "best_score INTEGER NOT NULL DEFAULT 0," +
            "turn INTEGER DEFAULT 1," + 
            "last_play_date DATETIME DEFAULT NULL," +
            "last_word TEXT DEFAULT NULL," +
            "last_score INTEGER NOT NULL DEFAULT 0," +
            "last_move_location TEXT DEFAULT NULL," +
            "last_move_type INTEGER NOT NULL DEFAULT 0," +
            "opponent_id TEXT DEFAULT NULL," +
            "opponent_name TEXT DEFAULT NULL," + 
            "opponent_score INTEGER NOT NULL DEFAULT 0," +
            "opponent_tiles TEXT DEFAULT NULL," +
            "opponent_best_word TEXT DEFAULT NULL," +
            "opponent_best_score INTEGER NOT NULL DEFAULT 0," +
            "opponent_last_play_date DATETIME DEFAULT NULL," +
            "opponent_last_word TEXT DEFAULT NULL," +
            "opponent_last_score INTEGER NOT NULL DEFAULT 0," +
            "opponent_last_move_location TEXT DEFAULT NULL," +
            "opponent_last_move_type INTEGER NOT NULL DEFAULT 0);");
    }

    /**
     * Each invite row keeps the sender's player_id and name plus the invite text, keyed by _id
     * with no AUTOINCREMENT clause.
     */
    protected static void createInvitesTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS invites");
        sqLiteDatabase.execSQL("CREATE TABLE invites (" +
            "_id INT64 PRIMARY KEY," +
            "invite_date DATETIME DEFAULT NOW," +
            "player_id TEXT DEFAULT NULL," +
            "player_name TEXT DEFAULT NULL," +
            "invite_text TEXT DEFAULT NULL);");
    }

    /**
     * Messages point to a player by player_id and to a game by game_id, and read starts at 0 for
     * each new row.
     */
    protected static void createChatMessagesTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS chatMessages");
        sqLiteDatabase.execSQL("CREATE TABLE chatMessages (" +
            "_id INT64 PRIMARY KEY," +
            "message_date DATETIME DEFAULT NOW," +
            "player_id TEXT DEFAULT NULL," +
            "game_id INT64 DEFAULT NULL," +
            "message_text TEXT DEFAULT NULL," +
            "read INTEGER DEFAULT 0);");
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase sqLiteDatabase, int i) {
        // Drops then recreates, so all old rows are lost; createNew gets a null Context because
        // these builders take only the database.
        dropAll(sqLiteDatabase);
        createNew(null, sqLiteDatabase);
    }

    @Override
    public void dropAll(SQLiteDatabase sqLiteDatabase) {
        // Drops only the three tables this version defines.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS games");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS invites");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS chatMessages");
    }

    @Override
    public int getDatabaseVersion() {
        return DB_VERSION;
    }

}
