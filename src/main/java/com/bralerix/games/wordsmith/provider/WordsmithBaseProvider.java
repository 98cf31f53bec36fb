/*
 * Maps content URIs under one authority to seven SQLite tables and turns each request into query
 * parameters. A static UriMatcher gives every table two codes: one for the whole table and one for
 * a single numeric row id. getType turns a code into a MIME type, and getQueryParams turns it into
 * the table, id column, join list, default order and selection. The CRUD overrides pass straight
 * to BaseContentProvider, so what this class adds lies in the matcher table and getQueryParams.
 */
package com.bralerix.games.wordsmith.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.bralerix.games.wordsmith.provider.base.BaseContentProvider;

public class WordsmithBaseProvider extends BaseContentProvider {
    private static final String TAG = "WordsmithBaseProvider";
    private static final boolean DEBUG = false;

    @Override
    protected SQLiteOpenHelper createSqLiteOpenHelper() {
        // Obtains the helper from WordsmithSQLiteOpenHelper.getInstance, passing the provider's
        // context.
        return WordsmithSQLiteOpenHelper.getInstance(getContext());
    }

    @Override
    protected boolean hasDebug() {
        // DEBUG is a compile-time false, so this override always reports debugging as off.
        return DEBUG;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case URI_TYPE_BLOCKED_PLAYERS:
                return TYPE_CURSOR_DIR + "blocked_players";
            case URI_TYPE_BLOCKED_PLAYERS_ID:
                return TYPE_CURSOR_ITEM + "blocked_players";
            case URI_TYPE_ENTITLEMENT:
                return TYPE_CURSOR_DIR + "entitlement";
            case URI_TYPE_ENTITLEMENT_ID:
                return TYPE_CURSOR_ITEM + "entitlement";
            case URI_TYPE_FRIENDS:
                return TYPE_CURSOR_DIR + "friends";
            case URI_TYPE_FRIENDS_ID:
                return TYPE_CURSOR_ITEM + "friends";
            case URI_TYPE_PURCHASE:
                return TYPE_CURSOR_DIR + "purchase";
            case URI_TYPE_PURCHASE_ID:
                return TYPE_CURSOR_ITEM + "purchase";
            case URI_TYPE_PVP_STATISTICS:
                return TYPE_CURSOR_DIR + "pvp_statistics";
            case URI_TYPE_PVP_STATISTICS_ID:
                return TYPE_CURSOR_ITEM + "pvp_statistics";
            case URI_TYPE_PVP_STATISTICS_HISTORY:
                return TYPE_CURSOR_DIR + "pvp_statistics_history";
            case URI_TYPE_PVP_STATISTICS_HISTORY_ID:
                return TYPE_CURSOR_ITEM + "pvp_statistics_history";
            case URI_TYPE_STATISTICS_HISTORY:
                return TYPE_CURSOR_DIR + "statistics_history";
            case URI_TYPE_STATISTICS_HISTORY_ID:
                return TYPE_CURSOR_ITEM + "statistics_history";
        }
        return null;
    }

    /**
     * The five data methods only delegate to BaseContentProvider. WordsmithProvider overrides
     * delete on top of this and reaches the shared code through super.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return super.insert(uri, values);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return super.bulkInsert(uri, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return super.update(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return super.delete(uri, selection, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * MIME prefixes that getType joins with a table name.
     */
    private static final String TYPE_CURSOR_ITEM = "vnd.android.cursor.item/";
    private static final String TYPE_CURSOR_DIR = "vnd.android.cursor.dir/";

    /**
     * Authority under which every matcher path is registered; CONTENT_URI_BASE prefixes it with
     * the content scheme.
     */
    public static final String AUTHORITY = "com.bralerix.games.wordsmith.free.provider";
    public static final String CONTENT_URI_BASE = "content://" + AUTHORITY;

    /**
     * Matcher codes come in pairs: an even code for a whole table and the next odd code for a
     * single row of it. getType and getQueryParams both switch on these codes, so a new table
     * needs a pair here, two addURI calls and cases in both switches.
     */
    private static final int URI_TYPE_BLOCKED_PLAYERS = 0;
    private static final int URI_TYPE_BLOCKED_PLAYERS_ID = 1;
    private static final int URI_TYPE_ENTITLEMENT = 2;
    private static final int URI_TYPE_ENTITLEMENT_ID = 3;
    private static final int URI_TYPE_FRIENDS = 4;
    private static final int URI_TYPE_FRIENDS_ID = 5;
    private static final int URI_TYPE_PURCHASE = 6;
    private static final int URI_TYPE_PURCHASE_ID = 7;
    private static final int URI_TYPE_PVP_STATISTICS = 8;
    private static final int URI_TYPE_PVP_STATISTICS_ID = 9;
    private static final int URI_TYPE_PVP_STATISTICS_HISTORY = 10;
    private static final int URI_TYPE_PVP_STATISTICS_HISTORY_ID = 11;
    private static final int URI_TYPE_STATISTICS_HISTORY = 12;
    private static final int URI_TYPE_STATISTICS_HISTORY_ID = 13;

    /**
     * NO_MATCH is the code returned for an unregistered URI. Such a URI lands in the default
     * paths: null in getType and an IllegalArgumentException in getQueryParams.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The # wildcard matches only a segment of digits, so blocked_players/abc is not matched,
        // and every row-id path ends in a number.
        URI_MATCHER.addURI(AUTHORITY, "blocked_players", URI_TYPE_BLOCKED_PLAYERS);
        URI_MATCHER.addURI(AUTHORITY, "blocked_players/#", URI_TYPE_BLOCKED_PLAYERS_ID);

        URI_MATCHER.addURI(AUTHORITY, "entitlement", URI_TYPE_ENTITLEMENT);
        URI_MATCHER.addURI(AUTHORITY, "entitlement/#", URI_TYPE_ENTITLEMENT_ID);

        URI_MATCHER.addURI(AUTHORITY, "friends", URI_TYPE_FRIENDS);
        URI_MATCHER.addURI(AUTHORITY, "friends/#", URI_TYPE_FRIENDS_ID);

        URI_MATCHER.addURI(AUTHORITY, "purchase", URI_TYPE_PURCHASE);
        URI_MATCHER.addURI(AUTHORITY, "purchase/#", URI_TYPE_PURCHASE_ID);

        URI_MATCHER.addURI(AUTHORITY, "pvp_statistics", URI_TYPE_PVP_STATISTICS);
        URI_MATCHER.addURI(AUTHORITY, "pvp_statistics/#", URI_TYPE_PVP_STATISTICS_ID);

        URI_MATCHER.addURI(AUTHORITY, "pvp_statistics_history", URI_TYPE_PVP_STATISTICS_HISTORY);
        URI_MATCHER.addURI(AUTHORITY, "pvp_statistics_history/#", URI_TYPE_PVP_STATISTICS_HISTORY_ID);

        URI_MATCHER.addURI(AUTHORITY, "statistics_history", URI_TYPE_STATISTICS_HISTORY);
        URI_MATCHER.addURI(AUTHORITY, "statistics_history/#", URI_TYPE_STATISTICS_HISTORY_ID);
    }

    /**
     * Override of the base class hook that resolves a URI to query parameters. The first switch
     * picks the table and fixes the id column to _id, the join list to that table alone and the
     * default order to ascending _id. An unknown URI throws IllegalArgumentException before any
     * selection is built.
     */
    @Override
    protected QueryParams getQueryParams(Uri uri, String selection, String[] projection) {
        QueryParams res = new QueryParams();
        String id = null;
        int matchedId = URI_MATCHER.match(uri);
        switch (matchedId) {
            case URI_TYPE_BLOCKED_PLAYERS:
            case URI_TYPE_BLOCKED_PLAYERS_ID:
                res.table = "blocked_players";
                res.idColumn = "_id";
                res.tablesWithJoins = "blocked_players";
                res.orderBy = "blocked_players._id";
                break;
            case URI_TYPE_ENTITLEMENT:
            case URI_TYPE_ENTITLEMENT_ID:
                res.table = "entitlement";
                res.idColumn = "_id";
                res.tablesWithJoins = "entitlement";
                res.orderBy = "entitlement._id";
                break;
            case URI_TYPE_FRIENDS:
            case URI_TYPE_FRIENDS_ID:
                res.table = "friends";
                res.idColumn = "_id";
                res.tablesWithJoins = "friends";
                res.orderBy = "friends._id";
                break;
            case URI_TYPE_PURCHASE:
            case URI_TYPE_PURCHASE_ID:
                res.table = "purchase";
                res.idColumn = "_id";
                res.tablesWithJoins = "purchase";
                res.orderBy = "purchase._id";
                break;
            case URI_TYPE_PVP_STATISTICS:
            case URI_TYPE_PVP_STATISTICS_ID:
                res.table = "pvp_statistics";
                res.idColumn = "_id";
                res.tablesWithJoins = "pvp_statistics";
                res.orderBy = "pvp_statistics._id";
                break;
            case URI_TYPE_PVP_STATISTICS_HISTORY:
            case URI_TYPE_PVP_STATISTICS_HISTORY_ID:
                res.table = "pvp_statistics_history";
                res.idColumn = "_id";
                res.tablesWithJoins = "pvp_statistics_history";
                res.orderBy = "pvp_statistics_history._id";
                break;
            case URI_TYPE_STATISTICS_HISTORY:
            case URI_TYPE_STATISTICS_HISTORY_ID:
                res.table = "statistics_history";
                res.idColumn = "_id";
                res.tablesWithJoins = "statistics_history";
                res.orderBy = "statistics_history._id";
                break;
            default:
                throw new IllegalArgumentException("The uri '" + uri + "' is not supported by this ContentProvider");
        }

        // Only the row-id codes take the last path segment as the id. The whole-table codes leave
        // id null, so the caller's selection passes through unchanged.
        switch (matchedId) {
            case URI_TYPE_BLOCKED_PLAYERS_ID:
            case URI_TYPE_ENTITLEMENT_ID:
            case URI_TYPE_FRIENDS_ID:
            case URI_TYPE_PURCHASE_ID:
            case URI_TYPE_PVP_STATISTICS_ID:
            case URI_TYPE_PVP_STATISTICS_HISTORY_ID:
            case URI_TYPE_STATISTICS_HISTORY_ID:
                id = uri.getLastPathSegment();
        }
        // The id is appended as a bare number, which the # pattern guarantees, and is qualified
        // with the table name. The caller's selection is wrapped in parentheses so an OR inside it
        // cannot widen the row filter: friends/5 with selection a=1 or b=2 becomes friends._id=5
        // and (a=1 or b=2).
        if (id != null) {
            if (selection != null) {
                res.selection = res.table + "." + res.idColumn + "=" + id + " and (" + selection + ")";
            } else {
                res.selection = res.table + "." + res.idColumn + "=" + id;
            }
        } else {
            res.selection = selection;
        }
        return res;
    }
}
