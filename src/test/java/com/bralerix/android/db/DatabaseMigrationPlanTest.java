/*
 * Robolectric tests for DatabaseMigrationPlan, with NamingConventionScriptFactory finding the
 * script classes below by their class names. The scripts record each step in calls and run their
 * SQL on an in-memory database. Upgrading from 1 to 4 must run scripts 2 and 4 in turn, skipping
 * the missing 3. Going down from 4 to 2 must create the schema anew from script 2. A target
 * version with no script must fail.
 */
package com.bralerix.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseMigrationPlanTest {
    /**
     * Static because the scripts are created by the factory rather than by the tests; each test
     * clears it first.
     */
    static final List<String> calls = new ArrayList<String>();
    /**
     * The version goes in at %1$d, so 2 gives DatabaseMigrationPlanTest$Script2, the binary name
     * of a nested class here.
     */
    private static final String PATTERN = "DatabaseMigrationPlanTest$Script%1$d";

    /**
     * Every script accepts any older version, drops nothing, and records createN when it builds
     * the full two-column table.
     */
    public abstract static class Script implements MigrationScript {
        public boolean canUpgradeFrom(int version) { return true; }
        public void dropAll(SQLiteDatabase db) { }
        public void createNew(Context ctx, SQLiteDatabase db) {
            calls.add("create" + getDatabaseVersion());
            db.execSQL("CREATE TABLE games (id TEXT, score INTEGER)");
        }
    }

    public static class Script2 extends Script {
        public int getDatabaseVersion() { return 2; }
        public void upgrade(Context ctx, SQLiteDatabase db, int oldVersion) {
            calls.add("upgrade2from" + oldVersion);
            // Script 2 creates only the id column and script 4 adds score, so two columns prove
            // both ran in that order.
            db.execSQL("CREATE TABLE games (id TEXT)");
        }
    }

    // no Script3: version 3 is skipped

    public static class Script4 extends Script {
        public int getDatabaseVersion() { return 4; }
        public void upgrade(Context ctx, SQLiteDatabase db, int oldVersion) {
            calls.add("upgrade4from" + oldVersion);
            db.execSQL("ALTER TABLE games ADD COLUMN score INTEGER");
        }
    }

    @Test
    public void runsTheScriptsTheFactoryFindsInOrder() {
        calls.clear();
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.create(null);
        new DatabaseMigrationPlan(new NamingConventionScriptFactory("com.bralerix.android.db", PATTERN), 1, 4)
                .uprade(context, db);
        // Script 4 is told it comes from 2, not 3.
        assertEquals("[upgrade2from1, upgrade4from2]", calls.toString());
        Cursor cursor = db.rawQuery("SELECT id, score FROM games", null);
        assertEquals(2, cursor.getColumnCount());
        cursor.close();
        db.close();
    }

    @Test
    public void downgradeRecreatesFromTheTargetScriptAndNoScriptFails() {
        calls.clear();
        SQLiteDatabase db = SQLiteDatabase.create(null);
        new DatabaseMigrationPlan(new NamingConventionScriptFactory("com.bralerix.android.db", PATTERN), 4, 2)
                .uprade(RuntimeEnvironment.getApplication(), db);
        // Only creation from script 2 runs; dropAll records nothing.
        assertEquals("[create2]", calls.toString());
        db.close();
        try {
            // The failure is expected from the constructor itself, before any uprade call.
            new DatabaseMigrationPlan(new NamingConventionScriptFactory("com.bralerix.android.db", PATTERN), 4, 5);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
