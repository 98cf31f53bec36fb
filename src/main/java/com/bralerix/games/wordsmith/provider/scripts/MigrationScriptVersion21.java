/*
 * Schema version 21 step: it builds the same tables as version 20, but the invites table gains an
 * all_replied flag. Fresh installs build the version-19 invites table and add the column directly,
 * with no delete or sync. Upgrades from 20 add the column, empty invites and ask
 * WordsmithServiceHelper to sync invites. The other tables come from builders reused from versions
 * 13, 17 and 18 and are left untouched on upgrade.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;
import com.bralerix.games.wordsmith.service.WordsmithServiceHelper;

public class MigrationScriptVersion21 implements MigrationScript {

    private static final int DB_VERSION = 21;

    @Override
    public boolean canUpgradeFrom(int i) {
        // True only for i = 20, one below DB_VERSION 21, so any older database must reach 20
        // through the earlier scripts first.
        return (i == (getDatabaseVersion() - 1));
    }

    @Override
    public void createNew(Context context, SQLiteDatabase sqLiteDatabase) {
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
        // Invites is built last, through this class's own helper, so the all_replied column exists
        // in fresh databases.
        createInvitesTable(context, sqLiteDatabase);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase sqLiteDatabase, int i) {
        // Only invites changes between 20 and 21, so the previous version i is not consulted.
        upgradeInvitesTable(context, sqLiteDatabase);
    }

    protected static void createInvitesTable(Context context, SQLiteDatabase sqLiteDatabase) {
        MigrationScriptVersion19.createInvitesTable(sqLiteDatabase);
        // A freshly built table has no rows yet, so unlike the upgrade path the column is added
        // without a delete or sync.
        sqLiteDatabase.execSQL("ALTER TABLE invites ADD COLUMN all_replied INTEGER DEFAULT 0;");
    }

    protected static void upgradeInvitesTable(Context context, SQLiteDatabase sqLiteDatabase) {
        // Existing rows get all_replied = 0, but they are deleted just below, so that default is
        // never kept.
        sqLiteDatabase.execSQL("ALTER TABLE invites ADD COLUMN all_replied INTEGER DEFAULT 0;");
        sqLiteDatabase.execSQL("DELETE FROM invites");
        // The flags and null last argument are passed as they stand, and this sync is what refills
        // the emptied invites table.
        WordsmithServiceHelper.syncInvites(context, true, true, true, null);
    }

    @Override
    public void dropAll(SQLiteDatabase sqLiteDatabase) {
        // Same table list as version 20, and IF EXISTS lets it run on any partial schema.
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
