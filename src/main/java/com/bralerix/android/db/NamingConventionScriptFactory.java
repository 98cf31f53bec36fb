/*
 * Finds migration scripts by reflection. The version is formatted into a fully qualified
 * class-name pattern, then that class is loaded and instantiated through its no-argument
 * constructor. Any failure is logged and returns null, which the migration plan treats as a
 * version with no script.
 */
package com.bralerix.android.db;

import com.bralerix.android.util.Log;

public class NamingConventionScriptFactory implements MigrationScriptFactory {

    private static final String TAG = "NamingConventionFactory";

    private String fullClassPattern;

    public NamingConventionScriptFactory(String packageName) {
        // With package "com.x" and version 3, the default pattern yields
        // "com.x.MigrationScriptVersion3".
        this(packageName, "MigrationScriptVersion%1$d");
    }

    public NamingConventionScriptFactory(String packageName, String classNamePattern) {
        this(packageName + "." + classNamePattern, true);
    }

    // The boolean only tells this overload apart from the (package, pattern) one; its value is unused
    public NamingConventionScriptFactory(String fullClassPattern, boolean any) {
        this.fullClassPattern = fullClassPattern;
    }

    @Override
    public MigrationScript getScript(int version) {
        // The %1$d placeholder always refers to the version argument, so the pattern may use it
        // more than once.
        String className = String.format(fullClassPattern, version);
        try {
            Class<? extends MigrationScript> cls = (Class<? extends MigrationScript>) Class
                    .forName(className);
            return cls.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "Cannot create migration script " + className, e);
            return null;
        }
    }
}
