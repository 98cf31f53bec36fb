/*
 * Hooks for the database helper's create, open and upgrade steps; only the upgrade hook does any
 * work.
 */
package com.bralerix.games.wordsmith.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class WordsmithSQLiteOpenHelperCallbacks {
    private static final String TAG = "WordsmithSQLiteOpenHelperCallbacks";

    public void onPreCreate(Context context, SQLiteDatabase db) {
    }

    public void onPostCreate(Context context, SQLiteDatabase db) {

    }

    public void onOpen(Context context, SQLiteDatabase db) {

    }

    /**
     * Runs each schema step from oldVersion+1 through newVersion in order, so upgrading from 1 to
     * 3 visits steps 2 and 3. Step 2 drops blocked_players, losing its rows, and recreates it with
     * a unique blocked_player_id whose conflicts replace the old row.
     */
    public void onUpgrade(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion+1; version <= newVersion; version++) {
            if (version == 2) {
                db.execSQL("DROP TABLE blocked_players;");
                db.execSQL("CREATE TABLE IF NOT EXISTS blocked_players ( _id INTEGER PRIMARY KEY AUTOINCREMENT, blocked_player_id TEXT NOT NULL, service_state INTEGER NOT NULL DEFAULT 0, service_response_code INTEGER NOT NULL DEFAULT 0 , CONSTRAINT unique_blocked_player UNIQUE (blocked_player_id) ON CONFLICT REPLACE );");
            }
        }
    }
}
