/*
 * Schema version 22 step: it adds notification_status and notification_date columns to
 * tournamentInvites. A fresh install builds the other tables with builders reused from versions
 * 13, 17, 18 and 21. It then creates tournamentInvites from the version-13 builder and applies the
 * same two ALTERs, so fresh and upgraded tables match. Unlike versions 20 and 21, this step keeps
 * existing rows: the columns are added in place and nothing is deleted or synced.
 */
package com.bralerix.games.wordsmith.provider.scripts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralerix.android.db.MigrationScript;

public class MigrationScriptVersion22 implements MigrationScript {

    private static final int DB_VERSION = 22;

    @Override
    public boolean canUpgradeFrom(int i) {
        // Accepts only i = 21, one below DB_VERSION 22.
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
        MigrationScriptVersion13.createEntitlementsTable(sqLiteDatabase);
        MigrationScriptVersion17.createFacebookFriendsTable(sqLiteDatabase);
        // Invites comes from the version-21 builder, so it carries that version's all_replied
        // column.
        MigrationScriptVersion21.createInvitesTable(context, sqLiteDatabase);
        // tournamentInvites is created last, through the local helper, which adds the version-22
        // columns right after the base table.
        createTournamentInvitesTable(context, sqLiteDatabase);
    }

    @Override
    public void upgrade(Context context, SQLiteDatabase sqLiteDatabase, int i) {
        // Existing tournament invite rows keep their data and get status 0 and a NULL date from
        // the column defaults.
        upgradeTournamentInvitesTable(context, sqLiteDatabase);
    }

    protected static void createTournamentInvitesTable(Context context, SQLiteDatabase sqLiteDatabase) {
        MigrationScriptVersion13.createTournamentInvitesTable(sqLiteDatabase);
        upgradeTournamentInvitesTable(context, sqLiteDatabase);
    }

    protected static void upgradeTournamentInvitesTable(Context context, SQLiteDatabase sqLiteDatabase) {
        // Each ALTER adds one column and fails if it already exists, so this runs exactly once per
        // table: through createTournamentInvitesTable on a fresh database or through upgrade from
        // 21.
        sqLiteDatabase.execSQL("ALTER TABLE tournamentInvites ADD COLUMN notification_status INTEGER DEFAULT 0;");
        sqLiteDatabase.execSQL("ALTER TABLE tournamentInvites ADD COLUMN notification_date DATETIME DEFAULT NULL;");
    }

    @Override
    public void dropAll(SQLiteDatabase sqLiteDatabase) {
        // The drop list is the same as in version 21 because version 22 adds no table.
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
