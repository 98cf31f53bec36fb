/*
 * Builds an ordered list of migration scripts for moving a database from one version to another,
 * then runs them. When the version goes up, it asks the factory for one script per version after
 * the old one through the new one, and skips versions with no script. Otherwise it keeps only the
 * target version's script and marks the plan to rebuild. Construction throws when no script is
 * found, so a built plan holds at least one script.
 */
package com.bralerix.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DatabaseMigrationPlan {

    private List<MigrationScript> scripts;
    private int fromVersion;
    private int toVersion;
    private boolean forceCreate;

    public DatabaseMigrationPlan(String packageName, int oldVersion, int newVersion) {
        this(new NamingConventionScriptFactory(packageName), oldVersion, newVersion);
    }

    public DatabaseMigrationPlan(MigrationScriptFactory factory, int oldVersion, int newVersion) {
        fromVersion = oldVersion;
        toVersion = newVersion;
        scripts = new ArrayList<>();
        if(fromVersion < toVersion) {
            // Example: old 2 and new 5 requests scripts 3, 4 and 5; if 4 returns null, the list is
            // [3, 5].
            for(int version = fromVersion + 1; version <= toVersion; version++) {
                MigrationScript script = factory.getScript(version);
                if (script != null) {
                    scripts.add(script);
                }
            }
        } else {
            // Same or older target version: rebuild the schema from the target version's script
            MigrationScript script = factory.getScript(toVersion);
            if (script != null) {
                scripts.add(script);
                forceCreate = true;
            }
        }
        // This also fires on the rebuild path when the target version has no script.
        if (scripts.isEmpty()) {
            throw new IllegalStateException("Unable to load database migration scripts");
        }
    }

    public void uprade(Context ctx, SQLiteDatabase db) {
        if (forceCreate) {
            create(ctx, db);
        } else {
            int curVersion = fromVersion;
            // Each script receives the version left by the previous one. Starting from 2, script 3
            // gets 2, and script 5 then gets whatever script 3 reports as its version.
            for (MigrationScript script : scripts) {
                script.upgrade(ctx, db, curVersion);
                curVersion = script.getDatabaseVersion();
            }
        }
    }

    public void create(Context ctx, SQLiteDatabase db) {
        if (!scripts.isEmpty()) {
            // The last entry is the highest version collected, or the only entry when rebuilding,
            // so createNew builds the newest schema directly.
            scripts.get(scripts.size() - 1).createNew(ctx, db);
        }
    }

}
