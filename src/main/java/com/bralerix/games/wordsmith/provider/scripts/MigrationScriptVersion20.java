/*
 * Schema version 20 step. For a fresh install it builds the full set of tables, reusing table
 * builders from versions 13, 17, 18 and 19. On upgrade from 19 it changes only the invites table.
 * Both paths end in upgradeInvitesTable, which adds an is_closed column, empties invites and asks
 * WordsmithServiceHelper to sync invites. Invite rows are therefore refilled by that sync rather
 * than migrated in place.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

public class MigrationScriptVersion20 implements MigrationScript {

    private static final int DB_VERSION = 20;

    @Override
    public boolean canUpgradeFrom(int i) {
        // Only the exact predecessor qualifies: with DB_VERSION 20, i = 19 returns true, while 18
        // or 21 return false, so older databases must pass through the earlier scripts first.
        return (i == (getDatabaseVersion() - 1));
    }

    @Override
    public void createNew(Context context, SQLiteDatabase sqLiteDatabase) {
        // Each table comes from the latest builder that defines it, and invites is built last
        // because its helper also applies the version-20 invite change.
        MigrationScriptVersion18.createPlayersTable(sqLiteDatabase);
        MigrationScriptVersion18.createChatMessagesTable(sqLiteDatabase);
        MigrationScriptVersion18.createGamesTable(sqLiteDatabase);
        MigrationScriptVersion18.createTournamentsTable(sqLiteDatabase);
        MigrationScriptVersion13.createTournamentRoundsTable(sqLiteDatabase);
        MigrationScriptVersion13.createTournamentMatchesTable(sqLiteDatabase);
        MigrationScriptVersion18.createPendingTournamentsTable(sqLiteDatabase);
        MigrationScriptVersion13.createTournamentInvitesTable(sqLiteDatabase);
        MigrationScriptVersion13.createEntitlementsTable(sqLiteDatabase);
        MigrationScriptVersion17.createFacebookFriendsTable(sqLiteDatabase);
        createInvitesTable(context, sqLiteDatabase);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase sqLiteDatabase, int i) {
        // The previous version number is ignored, and only invites is altered, so every other
        // table keeps its version-19 shape and rows.
        upgradeInvitesTable(context, sqLiteDatabase);
    }

    /**
     * Builds the version-19 invites table and then runs the same change as an upgrade, so fresh
     * and upgraded databases end with the same invite columns.
     */
    protected static void createInvitesTable(Context context, SQLiteDatabase sqLiteDatabase) {
        MigrationScriptVersion19.createInvitesTable(sqLiteDatabase);
        upgradeInvitesTable(context, sqLiteDatabase);
    }

    protected static void upgradeInvitesTable(Context context, SQLiteDatabase sqLiteDatabase) {
        // ADD COLUMN fails if is_closed already exists, so this must run once per table; any
        // existing rows get 0.
        sqLiteDatabase.execSQL("ALTER TABLE invites ADD COLUMN is_closed INTEGER DEFAULT 0;");
        // Clearing rows right after the ALTER leaves the sync below as the only source of invite
        // data.
        sqLiteDatabase.execSQL("DELETE FROM invites");
        WordsmithServiceHelper.syncInvites(context, true, true, true, null);
    }

    @Override
    public void dropAll(SQLiteDatabase sqLiteDatabase) {
        // Drops every table the create path builds, and IF EXISTS keeps a partial schema from
        // making the call fail.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS games");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS invites");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS chatMessages");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS players");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tournaments");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tournamentRounds");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tournamentMatches");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS pendingTournaments");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tournamentInvites");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS entitlements");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS facebookFriends");
    }

    @Override
    public int getDatabaseVersion() {
        return DB_VERSION;
    }

}
