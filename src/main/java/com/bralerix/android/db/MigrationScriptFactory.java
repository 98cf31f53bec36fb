/*
 * Supplies the script for a version number; a null result means that version has no script.
 */
package com.bralerix.android.db;

public interface MigrationScriptFactory {

    MigrationScript getScript(int version);

}
