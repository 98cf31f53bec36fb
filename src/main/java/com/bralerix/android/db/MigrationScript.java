/*
 * Describes one schema version: it reports its version, can build the schema from scratch or drop
 * it, and can upgrade from an earlier version.
 */
package com.bralerix.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public interface MigrationScript {

    int getDatabaseVersion();
    boolean canUpgradeFrom(int version);
    void dropAll(SQLiteDatabase db);
    void createNew(Context ctx, SQLiteDatabase db);
    void upgrade(Context ctx, SQLiteDatabase db, int oldVersion);

}
