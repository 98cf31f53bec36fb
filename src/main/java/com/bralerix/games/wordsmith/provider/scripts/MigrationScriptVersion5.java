/*
 * Schema version 5 step: it adds a players table of per-opponent stats and, on upgrade from 4,
 * seeds it from existing games. createNew builds players plus the version-4 games, invites and
 * chatMessages tables. upgrade leaves those three in place and only creates and fills players.
 * populatePlayersTable must run after createPlayersTable, since it inserts into players and reads
 * opponents from games.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion5 implements MigrationScript {

    private static final int DB_VERSION = 5;

    @Override
    public boolean canUpgradeFrom(int i) {
        // Accepts only version 4: with DB_VERSION 5, i = 4 returns true and i = 3 returns false.
        return (i == (getDatabaseVersion() - 1));
    }

    @Override
    public void createNew(Context context, SQLiteDatabase sqLiteDatabase) {
        createPlayersTable(sqLiteDatabase);
        MigrationScriptVersion4.createGamesTable(sqLiteDatabase);
        MigrationScriptVersion4.createInvitesTable(sqLiteDatabase);
        MigrationScriptVersion4.createChatMessagesTable(sqLiteDatabase);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase sqLiteDatabase, int i) {
        // Order matters: the insert below needs the freshly created, empty players table.
        createPlayersTable(sqLiteDatabase);
        populatePlayersTable(sqLiteDatabase);
    }

    /**
     * Unlike games, players uses INTEGER PRIMARY KEY AUTOINCREMENT, so the insert in
     * populatePlayersTable can omit _id and let SQLite assign it, and the stat columns start from
     * their defaults.
     */
    protected static void createPlayersTable(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS players");
        sqLiteDatabase.execSQL("CREATE TABLE players (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "player_id TEXT NOT NULL," +
            "player_name TEXT DEFAULT NULL," +
            "first_game_date DATETIME DEFAULT NULL," +
            "last_game_date DATETIME DEFAULT NULL," +
            "game_count INTEGER NOT NULL DEFAULT 0," +
            "favorite INTEGER NOT NULL DEFAULT 0," +
            "avatar TEXT DEFAULT NULL," +
            "wins INTEGER NOT NULL DEFAULT 0," +
            "losses INTEGER NOT NULL DEFAULT 0," +
            "ties INTEGER NOT NULL DEFAULT 0," +
            "resigns INTEGER NOT NULL DEFAULT 0," +
            "best_word TEXT DEFAULT NULL," +
            "best_word_score INTEGER NOT NULL DEFAULT 0," +
            "best_word_date DATETIME DEFAULT NULL," +
            "best_game_score INTEGER NOT NULL DEFAULT 0," +
            "best_game_date DATETIME DEFAULT NULL," +
            "avg_game_duration INTEGER NOT NULL DEFAULT 0," +
            "avg_move_duration INTEGER NOT NULL DEFAULT 0," +
            "ignore INTEGER NOT NULL DEFAULT 0);");
    }

    @Override
    public void dropAll(SQLiteDatabase sqLiteDatabase) {
        // Drops players as well as the three version-4 tables.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS games");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS invites");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS chatMessages");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS players");
    }

    protected static void populatePlayersTable(SQLiteDatabase sqLiteDatabase) {
        // Grouping by opponent_id gives each opponent one row however many games exist: three
        // games against id abc yield one row whose name is the smallest opponent_name among them.
        sqLiteDatabase.execSQL("INSERT INTO players (" +
            "player_id," +
            "player_name," +
            "first_game_date," +
            "last_game_date) " +
            "SELECT " + 
                "opponent_id," + 
                "MIN(opponent_name)," +
                "MIN(create_date)," +
                "MIN(create_date) " + 
            "FROM games " +
            "WHERE opponent_id NOT LIKE '!%' " + // opponent ids starting with '!' are skipped
            "group by opponent_id");
    }

    @Override
    public int getDatabaseVersion() {
        return DB_VERSION;
    }

}
