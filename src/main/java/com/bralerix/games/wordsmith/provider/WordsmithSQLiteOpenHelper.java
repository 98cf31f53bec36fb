/*
 * Opens and versions one SQLite database file that holds blocked players, entitlements, friends,
 * purchases, head-to-head statistics and two dated statistics snapshot tables. Callers get one
 * shared helper through getInstance, which picks a constructor by platform level. The framework
 * then calls onCreate for a new file, onUpgrade when the stored version is lower than
 * DATABASE_VERSION, and onOpen on every open. Table creation happens here. The hooks before and
 * after creation, the open hook and the whole upgrade step go to a callbacks object built in each
 * constructor and kept for the helper's lifetime.
 */
package com.bralerix.games.wordsmith.provider;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class WordsmithSQLiteOpenHelper extends SQLiteOpenHelper {

  private static final String TAG = "WordsmithSQLiteOpenHelper";

  public static final String DATABASE_FILE_NAME = "wordsmith.db";
  /**
   * The framework stores this number in the database file. An existing file at version 1 triggers
   * onUpgrade(db, 1, 2) on its next open, and raising this number is what makes upgrade code run
   * again for existing installs.
   */
  private static final int DATABASE_VERSION = 2;
  /**
   * getInstance fills this lazily and nothing clears it, so every caller after the first shares
   * the same helper and its underlying connection.
   */
  private static WordsmithSQLiteOpenHelper sInstance;
  /**
   * The context given to the constructor, which is passed to each callback hook; when the helper
   * is built through getInstance it is the application context.
   */
  private final Context mContext;
  /**
   * Receives the pre-create, post-create, open and upgrade hooks; both constructors create it, so
   * it is never null.
   */
  private final WordsmithSQLiteOpenHelperCallbacks mOpenHelperCallbacks;
  /**
   * Every table follows the same pattern: an AUTOINCREMENT _id plus a UNIQUE key declared ON
   * CONFLICT REPLACE. Inserting a row whose key already exists deletes the old row and stores the
   * new one with a fresh _id, so inserting blocked_player_id "p1" twice leaves a single row for
   * "p1". IF NOT EXISTS makes running the statement again harmless on a database that already has
   * the table.
   */
  public static final String SQL_CREATE_TABLE_BLOCKED_PLAYERS = "CREATE TABLE IF NOT EXISTS blocked_players ( _id INTEGER PRIMARY KEY AUTOINCREMENT, blocked_player_id TEXT NOT NULL, service_state INTEGER NOT NULL DEFAULT 0, service_response_code INTEGER NOT NULL DEFAULT 0 , CONSTRAINT unique_blocked_player UNIQUE (blocked_player_id) ON CONFLICT REPLACE );";
  /**
   * Keyed by name, so each entitlement name holds exactly one row, and a later insert for the same
   * name replaces its value and service columns together.
   */
  public static final String SQL_CREATE_TABLE_ENTITLEMENT = "CREATE TABLE IF NOT EXISTS entitlement ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, value INTEGER NOT NULL DEFAULT 0, service_state INTEGER NOT NULL DEFAULT 0, service_response_code INTEGER NOT NULL DEFAULT 0 , CONSTRAINT unique_entitlement UNIQUE (name) ON CONFLICT REPLACE );";
  public static final String SQL_CREATE_TABLE_FRIENDS = "CREATE TABLE IF NOT EXISTS friends ( _id INTEGER PRIMARY KEY AUTOINCREMENT, friend_player_id TEXT NOT NULL, service_state INTEGER NOT NULL DEFAULT 0, service_response_code INTEGER NOT NULL DEFAULT 0 , CONSTRAINT unique_friend UNIQUE (friend_player_id) ON CONFLICT REPLACE );";
  /**
   * Uniqueness is on order_id alone, so a second insert with the same order_id but a different sku
   * replaces the whole earlier row, including signed_data and signature; developer_payload,
   * item_type and purchase_token may be null.
   */
  public static final String SQL_CREATE_TABLE_PURCHASE = "CREATE TABLE IF NOT EXISTS purchase ( _id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT NOT NULL, purchase_time INTEGER NOT NULL, sku TEXT NOT NULL, store_type TEXT NOT NULL, signed_data TEXT NOT NULL, signature TEXT NOT NULL, developer_payload TEXT, item_type TEXT, purchase_token TEXT, purchase_state INTEGER NOT NULL DEFAULT 0, service_state INTEGER NOT NULL DEFAULT 0, service_response_code INTEGER NOT NULL DEFAULT 0 , CONSTRAINT unique_order_id UNIQUE (order_id) ON CONFLICT REPLACE );";
  /**
   * One cumulative row per player and opponent pair, unique on both ids together. strength_rating
   * is the only REAL column, the date, word and etag columns may be null, and every other counter
   * defaults to 0.
   */
  public static final String SQL_CREATE_TABLE_PVP_STATISTICS = "CREATE TABLE IF NOT EXISTS pvp_statistics ( _id INTEGER PRIMARY KEY AUTOINCREMENT, player_id TEXT NOT NULL, opponent_player_id TEXT NOT NULL, wins INTEGER NOT NULL DEFAULT 0, losses INTEGER NOT NULL DEFAULT 0, ties INTEGER NOT NULL DEFAULT 0, resigns INTEGER NOT NULL DEFAULT 0, tournament_wins INTEGER NOT NULL DEFAULT 0, tournament_losses INTEGER NOT NULL DEFAULT 0, tournament_match_wins INTEGER NOT NULL DEFAULT 0, tournament_match_losses INTEGER NOT NULL DEFAULT 0, strength_rating REAL NOT NULL DEFAULT 0, highest_scoring_game_score INTEGER NOT NULL DEFAULT 0, highest_scoring_game_date INTEGER, highest_scoring_word_word TEXT, highest_scoring_word_score INTEGER NOT NULL DEFAULT 0, highest_scoring_word_date INTEGER, highest_scoring_bingo_word TEXT, highest_scoring_bingo_score INTEGER NOT NULL DEFAULT 0, highest_scoring_bingo_date INTEGER, passes INTEGER NOT NULL DEFAULT 0, swaps INTEGER NOT NULL DEFAULT 0, invalid_words INTEGER NOT NULL DEFAULT 0, turn_losses INTEGER NOT NULL DEFAULT 0, bingos INTEGER NOT NULL DEFAULT 0, games_completed INTEGER NOT NULL DEFAULT 0, tournaments_completed INTEGER NOT NULL DEFAULT 0, moves INTEGER NOT NULL DEFAULT 0, win_streak INTEGER NOT NULL DEFAULT 0, longest_win_streak INTEGER NOT NULL DEFAULT 0, word_length2 INTEGER NOT NULL DEFAULT 0, word_length3 INTEGER NOT NULL DEFAULT 0, word_length4 INTEGER NOT NULL DEFAULT 0, word_length5 INTEGER NOT NULL DEFAULT 0, word_length6 INTEGER NOT NULL DEFAULT 0, word_length7 INTEGER NOT NULL DEFAULT 0, word_length8 INTEGER NOT NULL DEFAULT 0, word_length9 INTEGER NOT NULL DEFAULT 0, word_length10 INTEGER NOT NULL DEFAULT 0, word_length11 INTEGER NOT NULL DEFAULT 0, word_length12 INTEGER NOT NULL DEFAULT 0, word_length13 INTEGER NOT NULL DEFAULT 0, word_length14 INTEGER NOT NULL DEFAULT 0, word_length15 INTEGER NOT NULL DEFAULT 0, words_played INTEGER NOT NULL DEFAULT 0, turns INTEGER NOT NULL DEFAULT 0, total_points INTEGER NOT NULL DEFAULT 0, tiles_played INTEGER NOT NULL DEFAULT 0, tiles_swapped INTEGER NOT NULL DEFAULT 0, avg_game_score INTEGER NOT NULL DEFAULT 0, avg_play_score INTEGER NOT NULL DEFAULT 0, moves_above30 INTEGER NOT NULL DEFAULT 0, moves_above50 INTEGER NOT NULL DEFAULT 0, moves_above100 INTEGER NOT NULL DEFAULT 0, moves_above200 INTEGER NOT NULL DEFAULT 0, jqxz_word_count INTEGER NOT NULL DEFAULT 0, longest_word_score INTEGER NOT NULL DEFAULT 0, longest_word_word TEXT, longest_word_date INTEGER, star_play_count INTEGER NOT NULL DEFAULT 0, dl_play_count INTEGER NOT NULL DEFAULT 0, dw_play_count INTEGER NOT NULL DEFAULT 0, tl_play_count INTEGER NOT NULL DEFAULT 0, tw_play_count INTEGER NOT NULL DEFAULT 0, etag TEXT , CONSTRAINT unique_pvp_stats UNIQUE (player_id, opponent_player_id) ON CONFLICT REPLACE );";
  /**
   * Same columns as pvp_statistics plus history_date, with uniqueness widened to (history_date,
   * player_id, opponent_player_id). This allows one snapshot per pair per history_date value, and
   * writing the same date again replaces that snapshot.
   */
  public static final String SQL_CREATE_TABLE_PVP_STATISTICS_HISTORY = "CREATE TABLE IF NOT EXISTS pvp_statistics_history ( _id INTEGER PRIMARY KEY AUTOINCREMENT, history_date INTEGER NOT NULL, player_id TEXT NOT NULL, opponent_player_id TEXT NOT NULL, wins INTEGER NOT NULL DEFAULT 0, losses INTEGER NOT NULL DEFAULT 0, ties INTEGER NOT NULL DEFAULT 0, resigns INTEGER NOT NULL DEFAULT 0, tournament_wins INTEGER NOT NULL DEFAULT 0, tournament_losses INTEGER NOT NULL DEFAULT 0, tournament_match_wins INTEGER NOT NULL DEFAULT 0, tournament_match_losses INTEGER NOT NULL DEFAULT 0, strength_rating REAL NOT NULL DEFAULT 0, highest_scoring_game_score INTEGER NOT NULL DEFAULT 0, highest_scoring_game_date INTEGER, highest_scoring_word_word TEXT, highest_scoring_word_score INTEGER NOT NULL DEFAULT 0, highest_scoring_word_date INTEGER, highest_scoring_bingo_word TEXT, highest_scoring_bingo_score INTEGER NOT NULL DEFAULT 0, highest_scoring_bingo_date INTEGER, passes INTEGER NOT NULL DEFAULT 0, swaps INTEGER NOT NULL DEFAULT 0, invalid_words INTEGER NOT NULL DEFAULT 0, turn_losses INTEGER NOT NULL DEFAULT 0, bingos INTEGER NOT NULL DEFAULT 0, games_completed INTEGER NOT NULL DEFAULT 0, tournaments_completed INTEGER NOT NULL DEFAULT 0, moves INTEGER NOT NULL DEFAULT 0, win_streak INTEGER NOT NULL DEFAULT 0, longest_win_streak INTEGER NOT NULL DEFAULT 0, word_length2 INTEGER NOT NULL DEFAULT 0, word_length3 INTEGER NOT NULL DEFAULT 0, word_length4 INTEGER NOT NULL DEFAULT 0, word_length5 INTEGER NOT NULL DEFAULT 0, word_length6 INTEGER NOT NULL DEFAULT 0, word_length7 INTEGER NOT NULL DEFAULT 0, word_length8 INTEGER NOT NULL DEFAULT 0, word_length9 INTEGER NOT NULL DEFAULT 0, word_length10 INTEGER NOT NULL DEFAULT 0, word_length11 INTEGER NOT NULL DEFAULT 0, word_length12 INTEGER NOT NULL DEFAULT 0, word_length13 INTEGER NOT NULL DEFAULT 0, word_length14 INTEGER NOT NULL DEFAULT 0, word_length15 INTEGER NOT NULL DEFAULT 0, words_played INTEGER NOT NULL DEFAULT 0, turns INTEGER NOT NULL DEFAULT 0, total_points INTEGER NOT NULL DEFAULT 0, tiles_played INTEGER NOT NULL DEFAULT 0, tiles_swapped INTEGER NOT NULL DEFAULT 0, avg_game_score INTEGER NOT NULL DEFAULT 0, avg_play_score INTEGER NOT NULL DEFAULT 0, moves_above30 INTEGER NOT NULL DEFAULT 0, moves_above50 INTEGER NOT NULL DEFAULT 0, moves_above100 INTEGER NOT NULL DEFAULT 0, moves_above200 INTEGER NOT NULL DEFAULT 0, jqxz_word_count INTEGER NOT NULL DEFAULT 0, longest_word_score INTEGER NOT NULL DEFAULT 0, longest_word_word TEXT, longest_word_date INTEGER, star_play_count INTEGER NOT NULL DEFAULT 0, dl_play_count INTEGER NOT NULL DEFAULT 0, dw_play_count INTEGER NOT NULL DEFAULT 0, tl_play_count INTEGER NOT NULL DEFAULT 0, tw_play_count INTEGER NOT NULL DEFAULT 0, etag TEXT , CONSTRAINT unique_pvp_stats UNIQUE (history_date, player_id, opponent_player_id) ON CONFLICT REPLACE );";
  /**
   * Same statistics columns without opponent_player_id, unique on (history_date, player_id),
   * giving one snapshot per player per history_date value.
   */
  public static final String SQL_CREATE_TABLE_STATISTICS_HISTORY = "CREATE TABLE IF NOT EXISTS statistics_history ( _id INTEGER PRIMARY KEY AUTOINCREMENT, history_date INTEGER NOT NULL, player_id TEXT NOT NULL, wins INTEGER NOT NULL DEFAULT 0, losses INTEGER NOT NULL DEFAULT 0, ties INTEGER NOT NULL DEFAULT 0, resigns INTEGER NOT NULL DEFAULT 0, tournament_wins INTEGER NOT NULL DEFAULT 0, tournament_losses INTEGER NOT NULL DEFAULT 0, tournament_match_wins INTEGER NOT NULL DEFAULT 0, tournament_match_losses INTEGER NOT NULL DEFAULT 0, strength_rating REAL NOT NULL DEFAULT 0, highest_scoring_game_score INTEGER NOT NULL DEFAULT 0, highest_scoring_game_date INTEGER, highest_scoring_word_word TEXT, highest_scoring_word_score INTEGER NOT NULL DEFAULT 0, highest_scoring_word_date INTEGER, highest_scoring_bingo_word TEXT, highest_scoring_bingo_score INTEGER NOT NULL DEFAULT 0, highest_scoring_bingo_date INTEGER, passes INTEGER NOT NULL DEFAULT 0, swaps INTEGER NOT NULL DEFAULT 0, invalid_words INTEGER NOT NULL DEFAULT 0, turn_losses INTEGER NOT NULL DEFAULT 0, bingos INTEGER NOT NULL DEFAULT 0, games_completed INTEGER NOT NULL DEFAULT 0, tournaments_completed INTEGER NOT NULL DEFAULT 0, moves INTEGER NOT NULL DEFAULT 0, win_streak INTEGER NOT NULL DEFAULT 0, longest_win_streak INTEGER NOT NULL DEFAULT 0, word_length2 INTEGER NOT NULL DEFAULT 0, word_length3 INTEGER NOT NULL DEFAULT 0, word_length4 INTEGER NOT NULL DEFAULT 0, word_length5 INTEGER NOT NULL DEFAULT 0, word_length6 INTEGER NOT NULL DEFAULT 0, word_length7 INTEGER NOT NULL DEFAULT 0, word_length8 INTEGER NOT NULL DEFAULT 0, word_length9 INTEGER NOT NULL DEFAULT 0, word_length10 INTEGER NOT NULL DEFAULT 0, word_length11 INTEGER NOT NULL DEFAULT 0, word_length12 INTEGER NOT NULL DEFAULT 0, word_length13 INTEGER NOT NULL DEFAULT 0, word_length14 INTEGER NOT NULL DEFAULT 0, word_length15 INTEGER NOT NULL DEFAULT 0, words_played INTEGER NOT NULL DEFAULT 0, turns INTEGER NOT NULL DEFAULT 0, total_points INTEGER NOT NULL DEFAULT 0, tiles_played INTEGER NOT NULL DEFAULT 0, tiles_swapped INTEGER NOT NULL DEFAULT 0, avg_game_score INTEGER NOT NULL DEFAULT 0, avg_play_score INTEGER NOT NULL DEFAULT 0, moves_above30 INTEGER NOT NULL DEFAULT 0, moves_above50 INTEGER NOT NULL DEFAULT 0, moves_above100 INTEGER NOT NULL DEFAULT 0, moves_above200 INTEGER NOT NULL DEFAULT 0, jqxz_word_count INTEGER NOT NULL DEFAULT 0, longest_word_score INTEGER NOT NULL DEFAULT 0, longest_word_word TEXT, longest_word_date INTEGER, star_play_count INTEGER NOT NULL DEFAULT 0, dl_play_count INTEGER NOT NULL DEFAULT 0, dw_play_count INTEGER NOT NULL DEFAULT 0, tl_play_count INTEGER NOT NULL DEFAULT 0, tw_play_count INTEGER NOT NULL DEFAULT 0, etag TEXT , CONSTRAINT unique_pvp_stats UNIQUE (history_date, player_id) ON CONFLICT REPLACE );";

  /**
   * Returns the shared helper and creates it on the first call. It stores the application context
   * rather than the given one, so the long-lived singleton does not keep a caller's Activity or
   * other short-lived context referenced.
   */
  public static WordsmithSQLiteOpenHelper getInstance(Context context) {
    if (sInstance == null) {
      sInstance = newInstance(context.getApplicationContext());
    }
    return sInstance;
  }

  private static WordsmithSQLiteOpenHelper newInstance(Context context) {
    // The SQLiteOpenHelper constructor that takes a DatabaseErrorHandler exists only from
    // Honeycomb (API 11), so older devices take the branch that does not use one.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      return newInstancePreHoneycomb(context);
    } else {
      return newInstancePostHoneycomb(context);
    }
  }

  /*
   * Pre Honeycomb.
   */
  private static WordsmithSQLiteOpenHelper newInstancePreHoneycomb(Context context) {
    return new WordsmithSQLiteOpenHelper(context);
  }

  private WordsmithSQLiteOpenHelper(Context context) {
    // A null factory makes queries use the framework's default cursor factory.
    super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
    mContext = context;
    mOpenHelperCallbacks = new WordsmithSQLiteOpenHelperCallbacks();
  }

  /*
   * Post Honeycomb.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private static WordsmithSQLiteOpenHelper newInstancePostHoneycomb(Context context) {
    // DefaultDatabaseErrorHandler applies the platform's standard corruption policy of deleting
    // the damaged database file, so the next open recreates it through onCreate.
    return new WordsmithSQLiteOpenHelper(context, new DefaultDatabaseErrorHandler());
  }

  /**
   * TargetApi only tells lint that the newer super constructor is acceptable here; the SDK check
   * in newInstance is what keeps older devices from reaching it.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private WordsmithSQLiteOpenHelper(Context context, DatabaseErrorHandler errorHandler) {
    super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION, errorHandler);
    mContext = context;
    mOpenHelperCallbacks = new WordsmithSQLiteOpenHelperCallbacks();
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // The framework calls this inside its own transaction, and only when the file has no version
    // yet. The pre hook runs before any table exists, and the post hook runs after all seven are
    // created, so post-create work can rely on every table. If any statement throws, the
    // transaction rolls back and the version stays unset, so onCreate runs again on the next open.
    mOpenHelperCallbacks.onPreCreate(mContext, db);
    db.execSQL(SQL_CREATE_TABLE_BLOCKED_PLAYERS);
    db.execSQL(SQL_CREATE_TABLE_ENTITLEMENT);
    db.execSQL(SQL_CREATE_TABLE_FRIENDS);
    db.execSQL(SQL_CREATE_TABLE_PURCHASE);
    db.execSQL(SQL_CREATE_TABLE_PVP_STATISTICS);
    db.execSQL(SQL_CREATE_TABLE_PVP_STATISTICS_HISTORY);
    db.execSQL(SQL_CREATE_TABLE_STATISTICS_HISTORY);
    mOpenHelperCallbacks.onPostCreate(mContext, db);
  }

  @Override
  public void onOpen(SQLiteDatabase db) {
    // Runs on every open, including the first, after any onCreate or onUpgrade has committed.
    // super.onOpen runs first so the base class behaviour happens before the hook.
    super.onOpen(db);
    mOpenHelperCallbacks.onOpen(mContext, db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // The helper changes no tables itself on upgrade, so the callback is the only migration: a
    // version 1 file gains tables or columns only if the callback adds them. Downgrades are not
    // overridden, so a file whose stored version is above 2 reaches the base class's onDowngrade,
    // which throws.
    mOpenHelperCallbacks.onUpgrade(mContext, db, oldVersion, newVersion);
  }
}
