package com.bralerix.games.wordsmith.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.bralerix.android.db.DatabaseMigrationPlan;
import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.WordsUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All static state is constants plus the projection maps filled once in the static initializer;
 * the URI matcher and the database helper belong to each provider instance, so nothing here
 * depends on another instance.
 */
public class WordsContentProvider extends ContentProvider {

    /**
     * Log tag shared by deleteAllPlayerData and validatePlayerValues.
     */
    private static final String TAG = "WordsDb";

    /**
     * Every pattern registered in the constructor uses this authority, so a URI with any other
     * authority matches nothing and each CRUD method throws IllegalArgumentException for it.
     */
    private static final String AUTHORITY = "com.bralerix.games.wordsmith.free.provider.legacy";

    /**
     * Match codes from 1 to 22 come in pairs: the odd code stands for a whole table and the even
     * code after it for one row of that table, addressed by the key in the second path segment.
     */
    private static final int GAMES = 1;

    private static final int GAMES_ID = 2;

    private static final int INVITES = 3;

    private static final int INVITES_ID = 4;

    private static final int CHAT_MESSAGES = 5;

    private static final int CHAT_MESSAGES_ID = 6;

    private static final int PLAYERS = 7;

    private static final int PLAYERS_ID = 8;
    
    private static final int TOURNAMENTS = 9;
    
    private static final int TOURNAMENTS_ID = 10;

    private static final int TOURNAMENT_ROUNDS = 11;
    
    private static final int TOURNAMENT_ROUNDS_ID = 12;

    private static final int TOURNAMENT_MATCHES = 13;
    
    private static final int TOURNAMENT_MATCHES_ID = 14;

    private static final int PENDING_TOURNAMENTS = 15;
    
    private static final int PENDING_TOURNAMENTS_ID = 16;

    private static final int TOURNAMENT_INVITES = 17;
    
    private static final int TOURNAMENT_INVITES_ID = 18;
    
    private static final int ENTITLEMENTS = 19;
    
    private static final int ENTITLEMENTS_ID = 20;
    
    private static final int FACEBOOK_FRIENDS = 21;
    
    private static final int FACEBOOK_FRIENDS_ID = 22;
    
    /**
     * Join of the friends table with the players table; it is only registered as a collection and
     * query is the only method with a case for it, so the other methods reject it as unknown.
     */
    private static final int FACEBOOK_FRIENDS_WITH_PLAYER = 23;

    /**
     * Used to call a method to delete all Player associated data, which includes games, invites, and chat messages.
     */
    private static final int CLEAR_PLAYER_DATA = 24;
    
    /**
     * Table names are public and also serve as the first path segment of the matching URIs, so
     * renaming one changes both the SQL table used and the URI that reaches it.
     */
    public static final String PLAYERS_TABLE_NAME = "players";

    public static final String GAMES_TABLE_NAME = "games";

    public static final String INVITES_TABLE_NAME = "invites";

    public static final String CHAT_MESSAGES_TABLE_NAME = "chatMessages";
    
    public static final String TOURNAMENTS_TABLE_NAME = "tournaments";

    public static final String TOURNAMENT_ROUNDS_TABLE_NAME = "tournamentRounds";
    
    public static final String TOURNAMENT_MATCHES_TABLE_NAME = "tournamentMatches";

    public static final String PENDING_TOURNAMENTS_TABLE_NAME = "pendingTournaments";
    
    public static final String TOURNAMENT_INVITES_TABLE_NAME = "tournamentInvites";
    
    public static final String ENTITLEMENTS_TABLE_NAME = "entitlements";
    
    /**
     * Both the plain friends URIs and the join URI read from this table.
     */
    public static final String FACEBOOK_FRIENDS_TABLE_NAME = "facebookFriends";

    /**
     * SQLite file name handed to SQLiteOpenHelper; the database lives under this name in the app's
     * private database directory.
     */
    private static final String DATABASE_NAME = "words.db";

    /**
     * Schema version numbers, one per constant, rising by one from 3 to 22; only DATABASE_VERSION
     * is read by the code below.
     */
    private static final int DATABASE_VERSION_1_0_4 = 3;

    private static final int DATABASE_VERSION_1_0_7 = 4;

    private static final int DATABASE_VERSION_1_0_11 = 5;

    private static final int DATABASE_VERSION_1_1 = 6;

    private static final int DATABASE_VERSION_1_1_1_1 = 7;

    private static final int DATABASE_VERSION_1_1_1_2 = 8;

    private static final int DATABASE_VERSION_1_1_3_2 = 9;

    private static final int DATABASE_VERSION_1_1_4 = 10;
    
    private static final int DATABASE_VERSION_1_2_4 = 11;
    
    private static final int DATABASE_VERSION_1_3_3 = 12;
    
    private static final int DATABASE_VERSION_1_3_4 = 13;

    private static final int DATABASE_VERSION_1_3_4_4 = 14;
    
    private static final int DATABASE_VERSION_1_3_6 = 15;

    private static final int DATABASE_VERSION_1_4 = 16;

    private static final int DATABASE_VERSION_1_5 = 17;

    private static final int DATABASE_VERSION_1_5_BETA3 = 18;
    
    private static final int DATABASE_VERSION_1_5_BETA4 = 19;
    
    private static final int DATABASE_VERSION_2_0 = 20;
    
    private static final int DATABASE_VERSION_2_0_2 = 21;
    
    private static final int DATABASE_VERSION_2_0_6 = 22;
    
    /**
     * Current schema version passed to SQLiteOpenHelper; raising it makes the helper call
     * onUpgrade on an existing database, which hands the old and new numbers to the migration
     * plan.
     */
    private static final int DATABASE_VERSION = DATABASE_VERSION_2_0_6;

    /**
     * Filled in the constructor, so it is ready before onCreate and before any CRUD call; it is
     * read-only afterwards.
     */
    private UriMatcher uriMatcher;

    /**
     * Projection maps, one per table, keyed by the column name a caller may ask for and mapped to
     * the SQL expression actually selected.
     */
    private static final HashMap<String, String> gamesProjectionMap;

    private static final HashMap<String, String> invitesProjectionMap;

    private static final HashMap<String, String> chatMessagesProjectionMap;

    private static final HashMap<String, String> playersProjectionMap;
    
    private static final HashMap<String, String> tournamentsProjectionMap;

    private static final HashMap<String, String> tournamentRoundsProjectionMap;

    private static final HashMap<String, String> tournamentMatchesProjectionMap;

    private static final HashMap<String, String> pendingTournamentsProjectionMap;

    private static final HashMap<String, String> tournamentInvitesProjectionMap;
    
    private static final HashMap<String, String> entitlementsProjectionMap;
    
    private static final HashMap<String, String> facebookFriendsProjectionMap;

    private static final HashMap<String, String> facebookFriendsWithPlayerProjectionMap;

    static {
        // Each entry maps a column to itself; SQLiteQueryBuilder uses the map both to build the
        // default column list when the caller passes a null projection and to reject requested
        // columns that are not keys here, so a new table column must be added to its map before
        // query can return it.
        gamesProjectionMap = new HashMap<String, String>();
        gamesProjectionMap.put("_id", "_id");
        gamesProjectionMap.put("game_id", "game_id");
        gamesProjectionMap.put("dirty", "dirty");
        gamesProjectionMap.put("create_date", "create_date");
        gamesProjectionMap.put("game_type", "game_type");
        gamesProjectionMap.put("game_over", "game_over");
        gamesProjectionMap.put("game_over_date", "game_over_date");
        gamesProjectionMap.put("tiles_remaining", "tiles_remaining");
        gamesProjectionMap.put("board", "board");
        gamesProjectionMap.put("turn_player_id", "turn_player_id");
        gamesProjectionMap.put("turn_start_date", "turn_start_date");
        gamesProjectionMap.put("turn_expiration_date", "turn_expiration_date");
        gamesProjectionMap.put("number_of_players", "number_of_players");
        gamesProjectionMap.put("turn_duration", "turn_duration");
        gamesProjectionMap.put("etag", "etag");
        gamesProjectionMap.put("etag_check_date", "etag_check_date");
        gamesProjectionMap.put("notification_status", "notification_status");
        gamesProjectionMap.put("notification_date", "notification_date");
        gamesProjectionMap.put("status", "status");
        gamesProjectionMap.put("tournament_id", "tournament_id");
        gamesProjectionMap.put("round_number", "round_number");
        gamesProjectionMap.put("waiting_next_match", "waiting_next_match");
        gamesProjectionMap.put("seen_match_over", "seen_match_over");
        gamesProjectionMap.put("stat_view_board", "stat_view_board");
        gamesProjectionMap.put("stat_view_board_turn", "stat_view_board_turn");
        gamesProjectionMap.put("stat_turn_duration_total", "stat_turn_duration_total");
        gamesProjectionMap.put("stat_turn_duration_count", "stat_turn_duration_count");
        gamesProjectionMap.put("stat_score_per_turn_total", "stat_score_per_turn_total");
        gamesProjectionMap.put("stat_score_per_turn_count", "stat_score_per_turn_count");
        gamesProjectionMap.put("stat_words_per_turn_total", "stat_words_per_turn_total");
        gamesProjectionMap.put("stat_words_per_turn_count", "stat_words_per_turn_count");
        gamesProjectionMap.put("stat_tiles_per_turn_total", "stat_tiles_per_turn_total");
        gamesProjectionMap.put("stat_tiles_per_turn_count", "stat_tiles_per_turn_count");
        gamesProjectionMap.put("stat_word_length_total", "stat_word_length_total");
        gamesProjectionMap.put("stat_word_length_count", "stat_word_length_count");
        gamesProjectionMap.put("stat_swaps", "stat_swaps");
        gamesProjectionMap.put("stat_passes", "stat_passes");
        gamesProjectionMap.put("stat_invalid_words", "stat_invalid_words");
        gamesProjectionMap.put("stat_turn_losses", "stat_turn_losses");
        gamesProjectionMap.put("player1_id", "player1_id");
        gamesProjectionMap.put("player1_tiles", "player1_tiles");
        gamesProjectionMap.put("player1_score", "player1_score");
        gamesProjectionMap.put("player1_best_word", "player1_best_word");
        gamesProjectionMap.put("player1_best_score", "player1_best_score");
        gamesProjectionMap.put("player1_last_play_date", "player1_last_play_date");
        gamesProjectionMap.put("player1_last_word", "player1_last_word");
        gamesProjectionMap.put("player1_last_score", "player1_last_score");
        gamesProjectionMap.put("player1_last_move_location", "player1_last_move_location");
        gamesProjectionMap.put("player1_last_move_type", "player1_last_move_type");
        gamesProjectionMap.put("player1_strikes", "player1_strikes");
        gamesProjectionMap.put("player1_pass_count", "player1_pass_count");
        gamesProjectionMap.put("player2_id", "player2_id");
        gamesProjectionMap.put("player2_tiles", "player2_tiles");
        gamesProjectionMap.put("player2_score", "player2_score");
        gamesProjectionMap.put("player2_best_word", "player2_best_word");
        gamesProjectionMap.put("player2_best_score", "player2_best_score");
        gamesProjectionMap.put("player2_last_play_date", "player2_last_play_date");
        gamesProjectionMap.put("player2_last_word", "player2_last_word");
        gamesProjectionMap.put("player2_last_score", "player2_last_score");
        gamesProjectionMap.put("player2_last_move_location", "player2_last_move_location");
        gamesProjectionMap.put("player2_last_move_type", "player2_last_move_type");
        gamesProjectionMap.put("player2_strikes", "player2_strikes");
        gamesProjectionMap.put("player2_pass_count", "player2_pass_count");
        gamesProjectionMap.put("player3_id", "player3_id");
        gamesProjectionMap.put("player3_tiles", "player3_tiles");
        gamesProjectionMap.put("player3_score", "player3_score");
        gamesProjectionMap.put("player3_best_word", "player3_best_word");
        gamesProjectionMap.put("player3_best_score", "player3_best_score");
        gamesProjectionMap.put("player3_last_play_date", "player3_last_play_date");
        gamesProjectionMap.put("player3_last_word", "player3_last_word");
        gamesProjectionMap.put("player3_last_score", "player3_last_score");
        gamesProjectionMap.put("player3_last_move_location", "player3_last_move_location");
        gamesProjectionMap.put("player3_last_move_type", "player3_last_move_type");
        gamesProjectionMap.put("player3_strikes", "player3_strikes");
        gamesProjectionMap.put("player3_pass_count", "player3_pass_count");
        gamesProjectionMap.put("player4_id", "player4_id");
        gamesProjectionMap.put("player4_tiles", "player4_tiles");
        gamesProjectionMap.put("player4_score", "player4_score");
        gamesProjectionMap.put("player4_best_word", "player4_best_word");
        gamesProjectionMap.put("player4_best_score", "player4_best_score");
        gamesProjectionMap.put("player4_last_play_date", "player4_last_play_date");
        gamesProjectionMap.put("player4_last_word", "player4_last_word");
        gamesProjectionMap.put("player4_last_score", "player4_last_score");
        gamesProjectionMap.put("player4_last_move_location", "player4_last_move_location");
        gamesProjectionMap.put("player4_last_move_type", "player4_last_move_type");
        gamesProjectionMap.put("player4_strikes", "player4_strikes");
        gamesProjectionMap.put("player4_pass_count", "player4_pass_count");

        // Invites store up to four participants as numbered column groups, mirroring the four
        // player slots of the games map above.
        invitesProjectionMap = new HashMap<String, String>();
        invitesProjectionMap.put("_id", "_id");
        invitesProjectionMap.put("invite_id", "invite_id");
        invitesProjectionMap.put("invite_date", "invite_date");
        invitesProjectionMap.put("turn_time_limit", "turn_time_limit");
        invitesProjectionMap.put("number_of_players", "number_of_players");
        invitesProjectionMap.put("from_player_id", "from_player_id");
        invitesProjectionMap.put("rematch_from_game_id", "rematch_from_game_id");
        invitesProjectionMap.put("player1_id", "player1_id");
        invitesProjectionMap.put("player2_id", "player2_id");
        invitesProjectionMap.put("player3_id", "player3_id");
        invitesProjectionMap.put("player4_id", "player4_id");
        invitesProjectionMap.put("player1_ref", "player1_ref");
        invitesProjectionMap.put("player2_ref", "player2_ref");
        invitesProjectionMap.put("player3_ref", "player3_ref");
        invitesProjectionMap.put("player4_ref", "player4_ref");
        invitesProjectionMap.put("player1_read_date", "player1_read_date");
        invitesProjectionMap.put("player2_read_date", "player2_read_date");
        invitesProjectionMap.put("player3_read_date", "player3_read_date");
        invitesProjectionMap.put("player4_read_date", "player4_read_date");
        invitesProjectionMap.put("player1_update_date", "player1_update_date");
        invitesProjectionMap.put("player2_update_date", "player2_update_date");
        invitesProjectionMap.put("player3_update_date", "player3_update_date");
        invitesProjectionMap.put("player4_update_date", "player4_update_date");
        invitesProjectionMap.put("player1_replied", "player1_replied");
        invitesProjectionMap.put("player2_replied", "player2_replied");
        invitesProjectionMap.put("player3_replied", "player3_replied");
        invitesProjectionMap.put("player4_replied", "player4_replied");
        invitesProjectionMap.put("player1_accepted", "player1_accepted");
        invitesProjectionMap.put("player2_accepted", "player2_accepted");
        invitesProjectionMap.put("player3_accepted", "player3_accepted");
        invitesProjectionMap.put("player4_accepted", "player4_accepted");
        invitesProjectionMap.put("player1_notification_status", "player1_notification_status");
        invitesProjectionMap.put("player2_notification_status", "player2_notification_status");
        invitesProjectionMap.put("player3_notification_status", "player3_notification_status");
        invitesProjectionMap.put("player4_notification_status", "player4_notification_status");
        invitesProjectionMap.put("response_status", "response_status");
        invitesProjectionMap.put("status", "status");
        invitesProjectionMap.put("service_state", "service_state");
        invitesProjectionMap.put("service_response_code", "service_response_code");
        invitesProjectionMap.put("service_request_id", "service_request_id");
        invitesProjectionMap.put("all_replied", "all_replied");

        chatMessagesProjectionMap = new HashMap<String, String>();
        chatMessagesProjectionMap.put("_id", "_id");
        chatMessagesProjectionMap.put("chat_message_id", "chat_message_id");
        chatMessagesProjectionMap.put("game_id", "game_id");
        chatMessagesProjectionMap.put("tournament_id", "tournament_id");
        chatMessagesProjectionMap.put("player_id", "player_id");
        chatMessagesProjectionMap.put("message_date", "message_date");
        chatMessagesProjectionMap.put("message_text", "message_text");
        chatMessagesProjectionMap.put("read", "read");
        chatMessagesProjectionMap.put("etag", "etag");
        chatMessagesProjectionMap.put("etag_check_date", "etag_check_date");
        chatMessagesProjectionMap.put("notification_status", "notification_status");
        chatMessagesProjectionMap.put("notification_date", "notification_date");

        // Player statistics columns; word_length2 through word_length15 are fourteen separate
        // columns, one per word length, each exposed individually.
        playersProjectionMap = new HashMap<String, String>();
        playersProjectionMap.put("_id", "_id");
        playersProjectionMap.put("player_id", "player_id");
        playersProjectionMap.put("player_name", "player_name");
        playersProjectionMap.put("first_game_date", "first_game_date");
        playersProjectionMap.put("last_game_date", "last_game_date");
        playersProjectionMap.put("game_count", "game_count");
        playersProjectionMap.put("favorite", "favorite");
        playersProjectionMap.put("picture_url", "picture_url");
        playersProjectionMap.put("wins", "wins");
        playersProjectionMap.put("losses", "losses");
        playersProjectionMap.put("ties", "ties");
        playersProjectionMap.put("resigns", "resigns");
        playersProjectionMap.put("passes", "passes");
        playersProjectionMap.put("swaps", "swaps");
        playersProjectionMap.put("bingos", "bingos");
        playersProjectionMap.put("invalid_words", "invalid_words");
        playersProjectionMap.put("turn_losses", "turn_losses");
        playersProjectionMap.put("best_word", "best_word");
        playersProjectionMap.put("best_word_score", "best_word_score");
        playersProjectionMap.put("best_word_date", "best_word_date");
        playersProjectionMap.put("highest_scoring_bingo_word", "highest_scoring_bingo_word");
        playersProjectionMap.put("highest_scoring_bingo_score", "highest_scoring_bingo_score");
        playersProjectionMap.put("highest_scoring_bingo_date", "highest_scoring_bingo_date");
        playersProjectionMap.put("best_game_score", "best_game_score");
        playersProjectionMap.put("best_game_date", "best_game_date");
        playersProjectionMap.put("avg_game_duration", "avg_game_duration");
        playersProjectionMap.put("avg_move_duration", "avg_move_duration");
        playersProjectionMap.put("ignore", "ignore");
        playersProjectionMap.put("member_date", "member_date");
        playersProjectionMap.put("last_active_date", "last_active_date");
        playersProjectionMap.put("location", "location");
        playersProjectionMap.put("last_modified_date", "last_modified_date");
        playersProjectionMap.put("sync_date", "sync_date");
        playersProjectionMap.put("update_date", "update_date");
        playersProjectionMap.put("dirty", "dirty");
        playersProjectionMap.put("strength_rating", "strength_rating");
        playersProjectionMap.put("tournament_wins", "tournament_wins");
        playersProjectionMap.put("tournament_losses", "tournament_losses");
        playersProjectionMap.put("tournament_match_wins", "tournament_match_wins");
        playersProjectionMap.put("tournament_match_losses", "tournament_match_losses");
        playersProjectionMap.put("games_completed", "games_completed");
        playersProjectionMap.put("tournaments_completed", "tournaments_completed");
        playersProjectionMap.put("moves", "moves");
        playersProjectionMap.put("win_streak", "win_streak");
        playersProjectionMap.put("longest_win_streak", "longest_win_streak");
        playersProjectionMap.put("word_length2", "word_length2");
        playersProjectionMap.put("word_length3", "word_length3");
        playersProjectionMap.put("word_length4", "word_length4");
        playersProjectionMap.put("word_length5", "word_length5");
        playersProjectionMap.put("word_length6", "word_length6");
        playersProjectionMap.put("word_length7", "word_length7");
        playersProjectionMap.put("word_length8", "word_length8");
        playersProjectionMap.put("word_length9", "word_length9");
        playersProjectionMap.put("word_length10", "word_length10");
        playersProjectionMap.put("word_length11", "word_length11");
        playersProjectionMap.put("word_length12", "word_length12");
        playersProjectionMap.put("word_length13", "word_length13");
        playersProjectionMap.put("word_length14", "word_length14");
        playersProjectionMap.put("word_length15", "word_length15");
        playersProjectionMap.put("words_played", "words_played");
        playersProjectionMap.put("turns", "turns");
        playersProjectionMap.put("total_points", "total_points");
        playersProjectionMap.put("tiles_played", "tiles_played");
        playersProjectionMap.put("tiles_swapped", "tiles_swapped");
        playersProjectionMap.put("avg_game_score", "avg_game_score");
        playersProjectionMap.put("avg_play_score", "avg_play_score");
        playersProjectionMap.put("moves_above30", "moves_above30");
        playersProjectionMap.put("moves_above50", "moves_above50");
        playersProjectionMap.put("moves_above100", "moves_above100");
        playersProjectionMap.put("moves_above200", "moves_above200");
        playersProjectionMap.put("jqxz_word_count", "jqxz_word_count");
        playersProjectionMap.put("longest_word_score", "longest_word_score");
        playersProjectionMap.put("longest_word_word", "longest_word_word");
        playersProjectionMap.put("longest_word_date", "longest_word_date");
        playersProjectionMap.put("star_play_count", "star_play_count");
        playersProjectionMap.put("dl_play_count", "dl_play_count");
        playersProjectionMap.put("dw_play_count", "dw_play_count");
        playersProjectionMap.put("tl_play_count", "tl_play_count");
        playersProjectionMap.put("tw_play_count", "tw_play_count");
        
        tournamentsProjectionMap = new HashMap<String, String>();
        tournamentsProjectionMap.put("_id", "_id");
        tournamentsProjectionMap.put("tournament_id", "tournament_id");
        tournamentsProjectionMap.put("etag", "etag");
        tournamentsProjectionMap.put("etag_check_date", "etag_check_date");
        tournamentsProjectionMap.put("create_date", "create_date");
        tournamentsProjectionMap.put("start_date", "start_date");
        tournamentsProjectionMap.put("end_date", "end_date");
        tournamentsProjectionMap.put("finished", "finished");
        tournamentsProjectionMap.put("tournament_type", "tournament_type");
        tournamentsProjectionMap.put("pending_delete", "pending_delete");
        tournamentsProjectionMap.put("turn_time_limit", "turn_time_limit");
        tournamentsProjectionMap.put("number_of_players", "number_of_players");
        tournamentsProjectionMap.put("notification_status", "notification_status");
        tournamentsProjectionMap.put("notification_date", "notification_date");
        
        tournamentRoundsProjectionMap = new HashMap<String, String>();
        tournamentRoundsProjectionMap.put("_id", "_id");
        tournamentRoundsProjectionMap.put("tournament_round_id", "tournament_round_id");
        tournamentRoundsProjectionMap.put("start_date", "start_date");
        tournamentRoundsProjectionMap.put("end_date", "end_date");
        tournamentRoundsProjectionMap.put("round_index", "round_index");
        tournamentRoundsProjectionMap.put("tournament_id", "tournament_id");
        
        tournamentMatchesProjectionMap = new HashMap<String, String>();
        tournamentMatchesProjectionMap.put("_id", "_id");
        tournamentMatchesProjectionMap.put("tournament_match_id", "tournament_match_id");
        tournamentMatchesProjectionMap.put("game_id", "game_id");
        tournamentMatchesProjectionMap.put("player1_id", "player1_id");
        tournamentMatchesProjectionMap.put("player2_id", "player2_id");
        tournamentMatchesProjectionMap.put("winner_player_id", "winner_player_id");
        tournamentMatchesProjectionMap.put("tournament_id", "tournament_id");
        tournamentMatchesProjectionMap.put("tournament_round_id", "tournament_round_id");
        tournamentMatchesProjectionMap.put("advance_match_id", "advance_match_id");
        tournamentMatchesProjectionMap.put("match_index", "match_index");
        tournamentMatchesProjectionMap.put("round_number", "round_number");
        
        pendingTournamentsProjectionMap = new HashMap<String, String>();
        pendingTournamentsProjectionMap.put("_id", "_id");
        pendingTournamentsProjectionMap.put("pending_tournament_id", "pending_tournament_id");
        pendingTournamentsProjectionMap.put("create_date", "create_date");
        pendingTournamentsProjectionMap.put("etag", "etag");
        pendingTournamentsProjectionMap.put("etag_check_date", "etag_check_date");
        pendingTournamentsProjectionMap.put("tournament_type", "tournament_type");
        pendingTournamentsProjectionMap.put("turn_time_limit", "turn_time_limit");
        pendingTournamentsProjectionMap.put("number_of_players", "number_of_players");
        pendingTournamentsProjectionMap.put("cost", "cost");
        pendingTournamentsProjectionMap.put("notification_status", "notification_status");
        pendingTournamentsProjectionMap.put("notification_date", "notification_date");
        
        tournamentInvitesProjectionMap = new HashMap<String, String>();
        tournamentInvitesProjectionMap.put("_id", "_id");
        tournamentInvitesProjectionMap.put("invite_id", "invite_id");
        tournamentInvitesProjectionMap.put("pending_tournament_id", "pending_tournament_id");
        tournamentInvitesProjectionMap.put("invite_date", "invite_date");
        tournamentInvitesProjectionMap.put("reply_date", "reply_date");
        tournamentInvitesProjectionMap.put("player_id", "player_id");
        tournamentInvitesProjectionMap.put("invited_by_player_id", "invited_by_player_id");
        tournamentInvitesProjectionMap.put("accepted", "accepted");
        tournamentInvitesProjectionMap.put("replied", "replied");
        
        entitlementsProjectionMap = new HashMap<String, String>();
        entitlementsProjectionMap.put("_id", "_id");
        entitlementsProjectionMap.put("name", "name");
        entitlementsProjectionMap.put("value", "value");

        facebookFriendsProjectionMap = new HashMap<String, String>();
        facebookFriendsProjectionMap.put("_id", "_id");
        facebookFriendsProjectionMap.put("display_name", "display_name");
        facebookFriendsProjectionMap.put("facebook_id", "facebook_id");
        facebookFriendsProjectionMap.put("player_id", "player_id");
        facebookFriendsProjectionMap.put("referral_rewards", "referral_rewards");
        facebookFriendsProjectionMap.put("service_state", "service_state");
        facebookFriendsProjectionMap.put("service_response_code", "service_response_code");
        facebookFriendsProjectionMap.put("service_request_id", "service_request_id");

        // Starts as a copy of the plain friends map so every friend column stays available, then
        // overrides the entries that would be ambiguous in the join.
        facebookFriendsWithPlayerProjectionMap = new HashMap<String, String>(facebookFriendsProjectionMap);
        // Both joined tables have _id and player_id columns; qualifying them with the friends
        // table name keeps SQLite from rejecting the select as ambiguous and makes the cursor's
        // _id the friend row id.
        facebookFriendsWithPlayerProjectionMap.put("_id", FACEBOOK_FRIENDS_TABLE_NAME + "._id");
        facebookFriendsWithPlayerProjectionMap.put("player_id", FACEBOOK_FRIENDS_TABLE_NAME + ".player_id");
        // These two columns come from the players table in the join; because it is a left join, a
        // friend row with no matching player still appears, with these columns null.
        facebookFriendsWithPlayerProjectionMap.put("player_name", "player_name");
        facebookFriendsWithPlayerProjectionMap.put("picture_url", "picture_url");
    }

    /**
     * Registers every URI pattern this provider answers; the order of registration does not matter
     * because each pattern has a distinct first segment.
     */
    public WordsContentProvider() {

        // NO_MATCH is the code the root node returns, so any unregistered path falls through to
        // the default branch of each switch and raises IllegalArgumentException.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI(AUTHORITY, GAMES_TABLE_NAME, GAMES);
        uriMatcher.addURI(AUTHORITY, GAMES_TABLE_NAME + "/*", GAMES_ID);
        uriMatcher.addURI(AUTHORITY, INVITES_TABLE_NAME, INVITES);
        uriMatcher.addURI(AUTHORITY, INVITES_TABLE_NAME + "/*", INVITES_ID);
        uriMatcher.addURI(AUTHORITY, CHAT_MESSAGES_TABLE_NAME, CHAT_MESSAGES);
        uriMatcher.addURI(AUTHORITY, CHAT_MESSAGES_TABLE_NAME + "/*", CHAT_MESSAGES_ID);
        uriMatcher.addURI(AUTHORITY, PLAYERS_TABLE_NAME, PLAYERS);
        uriMatcher.addURI(AUTHORITY, PLAYERS_TABLE_NAME + "/*", PLAYERS_ID);
        uriMatcher.addURI(AUTHORITY, TOURNAMENTS_TABLE_NAME, TOURNAMENTS);
        uriMatcher.addURI(AUTHORITY, TOURNAMENTS_TABLE_NAME + "/*", TOURNAMENTS_ID);
        uriMatcher.addURI(AUTHORITY, TOURNAMENT_ROUNDS_TABLE_NAME, TOURNAMENT_ROUNDS);
        uriMatcher.addURI(AUTHORITY, TOURNAMENT_ROUNDS_TABLE_NAME + "/*", TOURNAMENT_ROUNDS_ID);
        uriMatcher.addURI(AUTHORITY, TOURNAMENT_MATCHES_TABLE_NAME, TOURNAMENT_MATCHES);
        uriMatcher.addURI(AUTHORITY, TOURNAMENT_MATCHES_TABLE_NAME + "/*", TOURNAMENT_MATCHES_ID);
        uriMatcher.addURI(AUTHORITY, PENDING_TOURNAMENTS_TABLE_NAME, PENDING_TOURNAMENTS);
        uriMatcher.addURI(AUTHORITY, PENDING_TOURNAMENTS_TABLE_NAME + "/*", PENDING_TOURNAMENTS_ID);
        uriMatcher.addURI(AUTHORITY, TOURNAMENT_INVITES_TABLE_NAME, TOURNAMENT_INVITES);
        uriMatcher.addURI(AUTHORITY, TOURNAMENT_INVITES_TABLE_NAME + "/*", TOURNAMENT_INVITES_ID);
        uriMatcher.addURI(AUTHORITY, ENTITLEMENTS_TABLE_NAME, ENTITLEMENTS);
        uriMatcher.addURI(AUTHORITY, ENTITLEMENTS_TABLE_NAME + "/*", ENTITLEMENTS_ID);
        uriMatcher.addURI(AUTHORITY, FACEBOOK_FRIENDS_TABLE_NAME, FACEBOOK_FRIENDS);
        uriMatcher.addURI(AUTHORITY, FACEBOOK_FRIENDS_TABLE_NAME + "/*", FACEBOOK_FRIENDS_ID);
        // This path is only a collection pattern; a URI with an extra segment after it does not
        // match.
        uriMatcher.addURI(AUTHORITY, "facebookFriendsWithPlayer", FACEBOOK_FRIENDS_WITH_PLAYER);
        // Action URI rather than a table: only delete acts on it, where it triggers
        // deleteAllPlayerData.
        uriMatcher.addURI(AUTHORITY, "clearPlayerData", CLEAR_PLAYER_DATA);
    }

    /**
     * Empties every player specific table and notifies the observers of each table that lost rows.
     */
    private void deleteAllPlayerData() {
        Log.i(TAG, "Deleting player specific db data.");
        // Opening the writable database here may run schema creation or migration on first use,
        // just as in the other write paths.
        final SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // Each table is emptied by its own delete statement with no transaction around the group,
        // and each one notifies only if it removed rows; the players table itself is not among
        // them, so player rows stay.
        deleteData(db, CHAT_MESSAGES_TABLE_NAME, WordsStore.ChatMessages.CONTENT_URI);
        deleteData(db, ENTITLEMENTS_TABLE_NAME, WordsStore.Entitlements.CONTENT_URI);
        deleteData(db, FACEBOOK_FRIENDS_TABLE_NAME, WordsStore.FacebookFriends.CONTENT_URI);
        deleteData(db, GAMES_TABLE_NAME, WordsStore.Games.CONTENT_URI);
        deleteData(db, INVITES_TABLE_NAME, WordsStore.Invites.CONTENT_URI);
        deleteData(db, PENDING_TOURNAMENTS_TABLE_NAME, WordsStore.PendingTournaments.CONTENT_URI);
        deleteData(db, TOURNAMENT_INVITES_TABLE_NAME, WordsStore.TournamentInvites.CONTENT_URI);
        deleteData(db, TOURNAMENT_MATCHES_TABLE_NAME, WordsStore.TournamentMatches.CONTENT_URI);
        deleteData(db, TOURNAMENT_ROUNDS_TABLE_NAME, WordsStore.TournamentRounds.CONTENT_URI);
        deleteData(db, TOURNAMENTS_TABLE_NAME, WordsStore.Tournaments.CONTENT_URI);
    }
    
    /**
     * Resolves the URI to a table and a filter, deletes the matching rows and returns how many
     * were removed; observers of the URI are only told when that count is above zero.
     */
    @Override
    public int delete(Uri url, String where, String[] whereArgs) {

        int count;
        String tableName;
        String whereClause;

        switch (uriMatcher.match(url)) {

            // Collection URIs pass the caller's where and whereArgs through unchanged; a null
            // where deletes every row of the table.
            case GAMES:
                whereClause = where;
                tableName = GAMES_TABLE_NAME;
                break;

            // Item URIs replace both the filter and its arguments, so any where the caller
            // supplied is ignored and only the row whose game_id equals the path segment is
            // removed; the key is bound as an argument rather than spliced into the SQL text.
            case GAMES_ID:
                String gameId = url.getPathSegments().get(1);
                whereClause = "game_id=?";
                tableName = GAMES_TABLE_NAME;
                whereArgs = new String[] { gameId };
                break;

            case INVITES:
                whereClause = where;
                tableName = INVITES_TABLE_NAME;
                break;

            case INVITES_ID:
                String inviteId = url.getPathSegments().get(1);
                whereClause = "invite_id=?";
                tableName = INVITES_TABLE_NAME;
                whereArgs = new String[] { inviteId };
                break;

            case CHAT_MESSAGES:
                whereClause = where;
                tableName = CHAT_MESSAGES_TABLE_NAME;
                break;

            case CHAT_MESSAGES_ID:
                String chatMessageId = url.getPathSegments().get(1);
                whereClause = "chat_message_id=?";
                tableName = CHAT_MESSAGES_TABLE_NAME;
                whereArgs = new String[] { chatMessageId };
                break;

            case PLAYERS:
                whereClause = where;
                tableName = PLAYERS_TABLE_NAME;
                break;

            case PLAYERS_ID:
                String playerId = url.getPathSegments().get(1);
                whereClause = "player_id=?";
                tableName = PLAYERS_TABLE_NAME;
                whereArgs = new String[] { playerId };
                break;

            case TOURNAMENTS:
                whereClause = where;
                tableName = TOURNAMENTS_TABLE_NAME;
                break;

            case TOURNAMENTS_ID:
                String tournamentId = url.getPathSegments().get(1);
                whereClause = "tournament_id=?";
                tableName = TOURNAMENTS_TABLE_NAME;
                whereArgs = new String[] { tournamentId };
                break;

            case TOURNAMENT_ROUNDS:
                whereClause = where;
                tableName = TOURNAMENT_ROUNDS_TABLE_NAME;
                break;

            case TOURNAMENT_ROUNDS_ID:
                String tournamentRoundId = url.getPathSegments().get(1);
                whereClause = "tournament_round_id=?";
                tableName = TOURNAMENT_ROUNDS_TABLE_NAME;
                whereArgs = new String[] { tournamentRoundId };
                break;

            case TOURNAMENT_MATCHES:
                whereClause = where;
                tableName = TOURNAMENT_MATCHES_TABLE_NAME;
                break;

            case TOURNAMENT_MATCHES_ID:
                String tournamentMatchId = url.getPathSegments().get(1);
                whereClause = "tournament_match_id=?";
                tableName = TOURNAMENT_MATCHES_TABLE_NAME;
                whereArgs = new String[] { tournamentMatchId };
                break;

            case PENDING_TOURNAMENTS:
                whereClause = where;
                tableName = PENDING_TOURNAMENTS_TABLE_NAME;
                break;

            case PENDING_TOURNAMENTS_ID:
                String pendingTournamentId = url.getPathSegments().get(1);
                whereClause = "pending_tournament_id=?";
                tableName = PENDING_TOURNAMENTS_TABLE_NAME;
                whereArgs = new String[] { pendingTournamentId };
                break;

            case TOURNAMENT_INVITES:
                whereClause = where;
                tableName = TOURNAMENT_INVITES_TABLE_NAME;
                break;

            case TOURNAMENT_INVITES_ID:
                String tournamentInviteId = url.getPathSegments().get(1);
                whereClause = "invite_id=?";
                tableName = TOURNAMENT_INVITES_TABLE_NAME;
                whereArgs = new String[] { tournamentInviteId };
                break;

            case ENTITLEMENTS:
                whereClause = where;
                tableName = ENTITLEMENTS_TABLE_NAME;
                break;

            // Entitlement rows are keyed by their name column rather than a dedicated id column,
            // here and in insert, query and update.
            case ENTITLEMENTS_ID:
                String entitlementName = url.getPathSegments().get(1);
                whereClause = "name=?";
                tableName = ENTITLEMENTS_TABLE_NAME;
                whereArgs = new String[] { entitlementName };
                break;

            case FACEBOOK_FRIENDS:
                whereClause = where;
                tableName = FACEBOOK_FRIENDS_TABLE_NAME;
                break;

            // Friend rows are keyed by facebook_id, not by player_id.
            case FACEBOOK_FRIENDS_ID:
                String facebookId = url.getPathSegments().get(1);
                whereClause = "facebook_id=?";
                tableName = FACEBOOK_FRIENDS_TABLE_NAME;
                whereArgs = new String[] { facebookId };
                break;

            // Returns 0 whatever was removed and skips the shared notification below, because
            // deleteAllPlayerData has already notified each affected table URI itself.
            case CLEAR_PLAYER_DATA:
                deleteAllPlayerData();
                return 0;

            default:
                throw new IllegalArgumentException("Unknown URI " + url);
        }

        // Reached by every case except CLEAR_PLAYER_DATA, each of which has set tableName and
        // whereClause.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        count = db.delete(tableName, whereClause, whereArgs);

        // Notify any content observers of the change to the content.
        if (count > 0) {
            // Notifies the exact URI that was used; cursors registered on the collection URI also
            // hear a change to one of its item URIs, since cursor notification URIs are registered
            // to include descendants.
            getContext().getContentResolver().notifyChange(url, null);
        }

        return count;
    }
    
    /**
     * Deletes all rows of one table and notifies the given content URI only when at least one row
     * went away, so clearing an already empty table produces no change events.
     */
    private void deleteData(SQLiteDatabase db, String tableName, Uri contentUri) {
        int count = db.delete(tableName, null, null);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(contentUri, null);
        }
    }

    /**
     * Reports the MIME type for a URI: the cursor.dir form for collection codes and the
     * cursor.item form for single-row codes.
     */
    @Override
    public String getType(Uri url) {

        String returnType = null;

        switch (uriMatcher.match(url)) {

            case GAMES:
                returnType = "vnd.android.cursor.dir/vnd.wordsmith.games";
                break;

            case GAMES_ID:
                returnType = "vnd.android.cursor.item/vnd.wordsmith.game";
                break;

            case INVITES:
                returnType = "vnd.android.cursor.dir/vnd.wordsmith.invites";
                break;

            case INVITES_ID:
                returnType = "vnd.android.cursor.item/vnd.wordsmith.invite";
                break;

            case CHAT_MESSAGES:
                returnType = "vnd.android.cursor.dir/vnd.wordsmith.invites";
                break;

            case CHAT_MESSAGES_ID:
                returnType = "vnd.android.cursor.item/vnd.wordsmith.invite";
                break;

            case PLAYERS:
                returnType = "vnd.android.cursor.dir/vnd.wordsmith.players";
                break;

            case PLAYERS_ID:
                returnType = "vnd.android.cursor.item/vnd.wordsmith.player";
                break;

            case TOURNAMENTS:
                returnType = "vnd.android.cursor.dir/vnd.wordsmith.tournaments";
                break;

            case TOURNAMENTS_ID:
                returnType = "vnd.android.cursor.item/vnd.wordsmith.tournament";
                break;

            case TOURNAMENT_ROUNDS:
                returnType = "vnd.android.cursor.dir/vnd.wordsmith.tournament.rounds";
                break;

            case TOURNAMENT_ROUNDS_ID:
                returnType = "vnd.android.cursor.item/vnd.wordsmith.tournament.round";
                break;

            case TOURNAMENT_MATCHES:
                returnType = "vnd.android.cursor.dir/vnd.wordsmith.tournament.matches";
                break;

            case TOURNAMENT_MATCHES_ID:
                returnType = "vnd.android.cursor.item/vnd.wordsmith.tournament.match";
                break;

            case PENDING_TOURNAMENTS:
                returnType = "vnd.android.cursor.dir/vnd.wordsmith.tournament.pending";
                break;

            case PENDING_TOURNAMENTS_ID:
                returnType = "vnd.android.cursor.item/vnd.wordsmith.tournament.pending";
                break;

            case TOURNAMENT_INVITES:
                returnType = "vnd.android.cursor.dir/vnd.wordsmith.tournament.invites";
                break;

            case TOURNAMENT_INVITES_ID:
                returnType = "vnd.android.cursor.item/vnd.wordsmith.tournament.invite";
                break;

            case ENTITLEMENTS:
                returnType = "vnd.android.cursor.dir/entitlement";
                break;

            case ENTITLEMENTS_ID:
                returnType = "vnd.android.cursor.item/entitlement";
                break;

            case FACEBOOK_FRIENDS:
                returnType = "vnd.android.cursor.dir/vnd.wordsmith.facebookFriends";
                break;

            case FACEBOOK_FRIENDS_ID:
                returnType = "vnd.android.cursor.item/vnd.wordsmith.facebookFriend";
                break;
                
            // Both the join URI and the clear URI reach this branch, so getType throws for them as
            // it does for unknown URIs.
            default:
                throw new IllegalArgumentException("Unknown URI " + url);

        }

        return returnType;

    }

    /**
     * Inserts one row and returns a URI made of the table's content URI with the new row's key
     * appended; the key comes from the inserted values, not from the SQLite row id.
     */
    @Override
    public Uri insert(Uri url, ContentValues initialValues) {

        Uri rowUri;
        String tableName;
        // Column whose value is appended to the returned row URI.
        String idColumn;
        // Column SQLite sets to NULL when the values are empty, because an INSERT naming no
        // columns at all is invalid SQL.
        String nullColumnHack;
        long rowId = 0;

        // Work on a copy of the values, never on null.
        ContentValues values;
        // Copying protects the caller's object from the key and validation steps below; a null
        // argument becomes an empty set, which the null column hack still lets SQLite insert.
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        }
        else {
            values = new ContentValues();
        }
        
        switch (uriMatcher.match(url)) {

            case GAMES:
                rowUri = WordsStore.Games.CONTENT_URI;
                tableName = GAMES_TABLE_NAME;
                idColumn = "game_id";
                nullColumnHack = "game_type";
                break;

            // The key from the URI is written into the copied values, overwriting any game_id the
            // caller passed, so for games/g42 the row is always stored with game_id "g42".
            case GAMES_ID:
                rowUri = WordsStore.Games.CONTENT_URI;
                tableName = GAMES_TABLE_NAME;
                String gameId = url.getPathSegments().get(1);
                values.put("game_id", gameId);
                idColumn = "game_id";
                nullColumnHack = "game_type";
                break;

            case INVITES:
                rowUri = WordsStore.Invites.CONTENT_URI;
                tableName = INVITES_TABLE_NAME;
                idColumn = "invite_id";
                nullColumnHack = "from_player_id";
                break;

            case INVITES_ID:
                rowUri = WordsStore.Invites.CONTENT_URI;
                tableName = INVITES_TABLE_NAME;
                String inviteId = url.getPathSegments().get(1);
                values.put("invite_id", inviteId);
                idColumn = "invite_id";
                nullColumnHack = "from_player_id";
                break;

            case CHAT_MESSAGES:
                rowUri = WordsStore.ChatMessages.CONTENT_URI;
                tableName = CHAT_MESSAGES_TABLE_NAME;
                idColumn = "chat_message_id";
                nullColumnHack = "player_id";
                break;

            case CHAT_MESSAGES_ID:
                rowUri = WordsStore.ChatMessages.CONTENT_URI;
                tableName = CHAT_MESSAGES_TABLE_NAME;
                String chatMessageId = url.getPathSegments().get(1);
                values.put("chat_message_id", chatMessageId);
                idColumn = "chat_message_id";
                nullColumnHack = "player_id";
                break;

            // Values without a player_id pass validation; the check only rejects an id the helper
            // reports as imaginary.
            case PLAYERS:
                rowUri = WordsStore.Players.CONTENT_URI;
                tableName = PLAYERS_TABLE_NAME;
                // Only player values are validated.
                validatePlayerValues(values);
                idColumn = "player_id";
                nullColumnHack = "player_id";
                break;

            case PLAYERS_ID:
                rowUri = WordsStore.Players.CONTENT_URI;
                tableName = PLAYERS_TABLE_NAME;
                String playerId = url.getPathSegments().get(1);
                // Placed before validation so the id from the URI, which has just overwritten any
                // caller value, is the one checked.
                values.put("player_id", playerId);
                // Only player values are validated.
                validatePlayerValues(values);
                idColumn = "player_id";
                nullColumnHack = "player_id";
                break;

            case TOURNAMENTS:
                rowUri = WordsStore.Tournaments.CONTENT_URI;
                tableName = TOURNAMENTS_TABLE_NAME;
                idColumn = "tournament_id";
                nullColumnHack = "tournament_id";
                break;

            case TOURNAMENTS_ID:
                rowUri = WordsStore.Tournaments.CONTENT_URI;
                tableName = TOURNAMENTS_TABLE_NAME;
                String tournamentId = url.getPathSegments().get(1);
                values.put("tournament_id", tournamentId);
                idColumn = "tournament_id";
                nullColumnHack = "tournament_id";
                break;

            case TOURNAMENT_ROUNDS:
                rowUri = WordsStore.TournamentRounds.CONTENT_URI;
                tableName = TOURNAMENT_ROUNDS_TABLE_NAME;
                idColumn = "tournament_round_id";
                nullColumnHack = "tournament_round_id";
                break;

            case TOURNAMENT_ROUNDS_ID:
                rowUri = WordsStore.TournamentRounds.CONTENT_URI;
                tableName = TOURNAMENT_ROUNDS_TABLE_NAME;
                String tournamentRoundId = url.getPathSegments().get(1);
                values.put("tournament_round_id", tournamentRoundId);
                idColumn = "tournament_round_id";
                nullColumnHack = "tournament_round_id";
                break;

            case TOURNAMENT_MATCHES:
                rowUri = WordsStore.TournamentMatches.CONTENT_URI;
                tableName = TOURNAMENT_MATCHES_TABLE_NAME;
                idColumn = "tournament_match_id";
                nullColumnHack = "tournament_match_id";
                break;

            case TOURNAMENT_MATCHES_ID:
                rowUri = WordsStore.TournamentMatches.CONTENT_URI;
                tableName = TOURNAMENT_MATCHES_TABLE_NAME;
                String tournamentMatchId = url.getPathSegments().get(1);
                values.put("tournament_match_id", tournamentMatchId);
                idColumn = "tournament_match_id";
                nullColumnHack = "tournament_match_id";
                break;

            case PENDING_TOURNAMENTS:
                rowUri = WordsStore.PendingTournaments.CONTENT_URI;
                tableName = PENDING_TOURNAMENTS_TABLE_NAME;
                idColumn = "pending_tournament_id";
                nullColumnHack = "pending_tournament_id";
                break;

            case PENDING_TOURNAMENTS_ID:
                rowUri = WordsStore.PendingTournaments.CONTENT_URI;
                tableName = PENDING_TOURNAMENTS_TABLE_NAME;
                String pendingTournamentId = url.getPathSegments().get(1);
                values.put("pending_tournament_id", pendingTournamentId);
                idColumn = "pending_tournament_id";
                nullColumnHack = "pending_tournament_id";
                break;

            case TOURNAMENT_INVITES:
                rowUri = WordsStore.TournamentInvites.CONTENT_URI;
                tableName = TOURNAMENT_INVITES_TABLE_NAME;
                idColumn = "invite_id";
                nullColumnHack = "invite_id";
                break;

            case TOURNAMENT_INVITES_ID:
                rowUri = WordsStore.TournamentInvites.CONTENT_URI;
                tableName = TOURNAMENT_INVITES_TABLE_NAME;
                String tournamentInviteId = url.getPathSegments().get(1);
                values.put("invite_id", tournamentInviteId);
                idColumn = "invite_id";
                nullColumnHack = "invite_id";
                break;
            // Entitlements use their name as the key for both the returned URI and the null column
            // hack.
            case ENTITLEMENTS:
                rowUri = WordsStore.Entitlements.CONTENT_URI;
                tableName = ENTITLEMENTS_TABLE_NAME;
                idColumn = "name";
                nullColumnHack = "name";
                break;

            case ENTITLEMENTS_ID:
                rowUri = WordsStore.Entitlements.CONTENT_URI;
                tableName = ENTITLEMENTS_TABLE_NAME;
                String entitlementName = url.getPathSegments().get(1);
                values.put("name", entitlementName);
                idColumn = "name";
                nullColumnHack = "name";
                break;

            case FACEBOOK_FRIENDS:
                rowUri = WordsStore.FacebookFriends.CONTENT_URI;
                tableName = FACEBOOK_FRIENDS_TABLE_NAME;
                idColumn = "facebook_id";
                nullColumnHack = "facebook_id";
                break;

            case FACEBOOK_FRIENDS_ID:
                rowUri = WordsStore.FacebookFriends.CONTENT_URI;
                tableName = FACEBOOK_FRIENDS_TABLE_NAME;
                String facebookFriendsId = url.getPathSegments().get(1);
                values.put("facebook_id", facebookFriendsId);
                idColumn = "facebook_id";
                nullColumnHack = "facebook_id";
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + url);

        }

        // Opening the writable database here may trigger creation or migration on first access.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert reports failure as -1 instead of throwing, which the next check
        // turns into an exception.
        rowId = db.insert(tableName, nullColumnHack, values);

        // On failure the exception text includes the URI and all values, so any data in them ends
        // up in the message.
        if (rowId == -1) {
            throw new SQLException("Failed to insert row into " + url + ",values=" + values);
        }

        // The row has been added, notify the app that the content has changed.
        Uri insertedRowUri = Uri.withAppendedPath(rowUri, values.getAsString(idColumn));
        // Worked case: inserting into players/p7 with values {player_name} stores player_id "p7"
        // and returns the Players content URI with "/p7" appended, and that URI is what observers
        // are notified of.
        getContext().getContentResolver().notifyChange(insertedRowUri, null);
        return insertedRowUri;
    }

    /**
     * Owns schema setup: SQLiteOpenHelper calls onCreate for a fresh file and onUpgrade when the
     * stored version is lower than DATABASE_VERSION, both the first time a readable or writable
     * database is requested.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Migration scripts are looked up under this package name, built from the provider's own
         * package with ".scripts" appended, so moving the provider to another package changes
         * where scripts are sought.
         */
        private static final String MIGRATION_PACKAGE_NAME = WordsContentProvider.class.getPackage().getName() + ".scripts";
        /**
         * Kept so the migration plan can be given a Context during create and upgrade.
         */
        private Context mContext;

        DatabaseHelper(Context context) {
            // No cursor factory is passed, so SQLite's default cursors are used.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A fresh database is built by a plan whose start and end are both the current
            // version, so the plan creates the latest schema directly rather than replaying each
            // upgrade.
            new DatabaseMigrationPlan(MIGRATION_PACKAGE_NAME, DATABASE_VERSION, DATABASE_VERSION).create(mContext, db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The plan receives the version found on disk and the target version; for a file at 20
            // opened with version 22, it spans 20 to 22.
            new DatabaseMigrationPlan(MIGRATION_PACKAGE_NAME, oldVersion, newVersion).uprade(mContext, db);          
       }
    }

    /**
     * Set in onCreate and used by every CRUD method; opening the database is deferred until the
     * first get call on it.
     */
    private DatabaseHelper dbHelper;

    /**
     * Does no database work, only builds the helper, so provider start-up stays cheap; the first
     * query or write pays for opening, creating or migrating the database.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Applies every operation against this provider within one database transaction, so an
     * exception from any operation leaves the transaction unmarked and its uncommitted work rolled
     * back.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        final int numOperations = operations.size();
        final ContentProviderResult[] results = new ContentProviderResult[numOperations];
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // beginTransaction uses exclusive mode, so other writers wait until endTransaction or a
        // yield.
        db.beginTransaction();
        try {
            for (int i = 0; i < numOperations; i++) {
                // The results array built so far is passed in, which lets an operation refer back
                // to the result of an earlier one by index; each apply call goes through this
                // provider's own insert, update or delete.
                results[i] = operations.get(i).apply(this, results, i);
                // When another thread is waiting for the database, this commits the work done so
                // far and starts a new transaction, so a later failure rolls back only the
                // operations after the last yield.
                db.yieldIfContendedSafely();
            }
            // Marks success only after every operation has run; endTransaction then commits.
            db.setTransactionSuccessful();
        } finally {
            // Runs on success and on exception alike, so the transaction is always closed and the
            // database lock released.
            db.endTransaction();
        }
        return results;
    }

    /**
     * Builds a SELECT from the matched table, an optional key filter taken from the URI and the
     * caller's own selection, and returns a cursor that watches the requested URI for changes.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (uriMatcher.match(uri)) {

            // Item cases add a key filter and then fall through to their collection case, which
            // sets the table and projection map; a break here would leave the builder with no
            // table.
            case GAMES_ID:
                String gameId = uri.getPathSegments().get(1);
                qb.appendWhere("game_id=");
                // The segment is added as a quoted SQL literal with embedded quotes doubled, so a
                // key of o'x becomes game_id='o''x'.
                qb.appendWhereEscapeString(gameId);
                // Fall through.

            case GAMES:
                qb.setTables(GAMES_TABLE_NAME);
                qb.setProjectionMap(gamesProjectionMap);
                break;

            case INVITES_ID:
                String inviteId = uri.getPathSegments().get(1);
                qb.appendWhere("invite_id=");
                qb.appendWhereEscapeString(inviteId);
                // Fall through.

            case INVITES:
                qb.setTables(INVITES_TABLE_NAME);
                qb.setProjectionMap(invitesProjectionMap);
                break;

            case CHAT_MESSAGES_ID:
                String chatMessageId = uri.getPathSegments().get(1);
                qb.appendWhere("chat_message_id=");
                qb.appendWhereEscapeString(chatMessageId);
                // Fall through.

            case CHAT_MESSAGES:
                qb.setTables(CHAT_MESSAGES_TABLE_NAME);
                qb.setProjectionMap(chatMessagesProjectionMap);
                break;

            // The players cases are written out in full rather than falling through, with the same
            // result as the other pairs.
            case PLAYERS:
                qb.setTables(PLAYERS_TABLE_NAME);
                qb.setProjectionMap(playersProjectionMap);
                break;

            case PLAYERS_ID:
                String playerId = uri.getPathSegments().get(1);
                qb.appendWhere("player_id=");
                qb.appendWhereEscapeString(playerId);
                qb.setTables(PLAYERS_TABLE_NAME);
                qb.setProjectionMap(playersProjectionMap);
                break;

            case TOURNAMENTS_ID:
                String tournamentId = uri.getPathSegments().get(1);
                qb.appendWhere("tournament_id=");
                qb.appendWhereEscapeString(tournamentId);
                // Fall through.

            case TOURNAMENTS:
                qb.setTables(TOURNAMENTS_TABLE_NAME);
                qb.setProjectionMap(tournamentsProjectionMap);
                break;

            case TOURNAMENT_ROUNDS_ID:
                String tournamentRoundId = uri.getPathSegments().get(1);
                qb.appendWhere("tournament_round_id=");
                qb.appendWhereEscapeString(tournamentRoundId);
                // Fall through.

            case TOURNAMENT_ROUNDS:
                qb.setTables(TOURNAMENT_ROUNDS_TABLE_NAME);
                qb.setProjectionMap(tournamentRoundsProjectionMap);
                break;

            case TOURNAMENT_MATCHES_ID:
                String tournamentMatchId = uri.getPathSegments().get(1);
                qb.appendWhere("tournament_match_id=");
                qb.appendWhereEscapeString(tournamentMatchId);
                // Fall through.

            case TOURNAMENT_MATCHES:
                qb.setTables(TOURNAMENT_MATCHES_TABLE_NAME);
                qb.setProjectionMap(tournamentMatchesProjectionMap);
                break;

            case PENDING_TOURNAMENTS_ID:
                String pendingTournamentId = uri.getPathSegments().get(1);
                qb.appendWhere("pending_tournament_id=");
                qb.appendWhereEscapeString(pendingTournamentId);
                // Fall through.

            case PENDING_TOURNAMENTS:
                qb.setTables(PENDING_TOURNAMENTS_TABLE_NAME);
                qb.setProjectionMap(pendingTournamentsProjectionMap);
                break;

            case TOURNAMENT_INVITES_ID:
                String tournamentInviteId = uri.getPathSegments().get(1);
                qb.appendWhere("invite_id=");
                qb.appendWhereEscapeString(tournamentInviteId);
                // Fall through.

            case TOURNAMENT_INVITES:
                qb.setTables(TOURNAMENT_INVITES_TABLE_NAME);
                qb.setProjectionMap(tournamentInvitesProjectionMap);
                break;

            case ENTITLEMENTS_ID:
                String name = uri.getPathSegments().get(1);
                qb.appendWhere("name=");
                qb.appendWhereEscapeString(name);
                // Fall through.

            case ENTITLEMENTS:
                qb.setTables(ENTITLEMENTS_TABLE_NAME);
                qb.setProjectionMap(entitlementsProjectionMap);
                break;

            case FACEBOOK_FRIENDS_ID:
                String facebookId = uri.getPathSegments().get(1);
                qb.appendWhere("facebook_id=");
                qb.appendWhereEscapeString(facebookId);
                // Fall through.

            case FACEBOOK_FRIENDS:
                qb.setTables(FACEBOOK_FRIENDS_TABLE_NAME);
                qb.setProjectionMap(facebookFriendsProjectionMap);
                break;
                
            case FACEBOOK_FRIENDS_WITH_PLAYER:
                // Left join keeps every friend row even when no player row shares its player_id;
                // the join text is a fixed string, so no caller input enters the FROM clause.
                qb.setTables(FACEBOOK_FRIENDS_TABLE_NAME + " left join " + PLAYERS_TABLE_NAME + " on " + FACEBOOK_FRIENDS_TABLE_NAME + ".player_id = " + PLAYERS_TABLE_NAME + ".player_id");
                // Uses the qualified map so _id and player_id resolve to the friends table in the
                // joined select.
                qb.setProjectionMap(facebookFriendsWithPlayerProjectionMap);
                break;
                
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);

        }

        // Get the database and run the query.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // The key filter added by appendWhere and the caller's selection are joined with AND, so
        // an item URI can only narrow the caller's filter, never widen it; no grouping or having
        // clause is applied.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // Registers the cursor for notifications on the query URI, so insert, update and delete
        // calls that notify this URI or one below it tell the cursor its data changed.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * Same URI resolution as delete: collection URIs keep the caller's filter, item URIs replace
     * it with the key from the path; returns the number of rows changed and notifies only when it
     * is above zero.
     */
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {

        int count;
        String tableName;
        String whereClause;

        switch (uriMatcher.match(uri)) {

            case GAMES:
                whereClause = where;
                tableName = GAMES_TABLE_NAME;
                break;

            case GAMES_ID:
                String gameId = uri.getPathSegments().get(1);
                whereClause = "game_id=?";
                tableName = GAMES_TABLE_NAME;
                whereArgs = new String[] { gameId };
                break;

            case INVITES:
                whereClause = where;
                tableName = INVITES_TABLE_NAME;
                break;

            case INVITES_ID:
                String inviteId = uri.getPathSegments().get(1);
                whereClause = "invite_id=?";
                tableName = INVITES_TABLE_NAME;
                whereArgs = new String[] { inviteId };
                break;

            case CHAT_MESSAGES:
                whereClause = where;
                tableName = CHAT_MESSAGES_TABLE_NAME;
                break;

            case CHAT_MESSAGES_ID:
                String chatMessageId = uri.getPathSegments().get(1);
                whereClause = "chat_message_id=?";
                tableName = CHAT_MESSAGES_TABLE_NAME;
                whereArgs = new String[] { chatMessageId };
                break;

            // Player updates are validated first, so an update that would set an imaginary
            // player_id is refused before any SQL runs.
            case PLAYERS:
                validatePlayerValues(values);
                whereClause = where;
                tableName = PLAYERS_TABLE_NAME;
                break;

            // The URI key only selects the row; validation looks at the player_id inside the new
            // values, if any, not at the key from the path.
            case PLAYERS_ID:
                String playerId = uri.getPathSegments().get(1);
                validatePlayerValues(values);
                whereClause = "player_id=?";
                tableName = PLAYERS_TABLE_NAME;
                whereArgs = new String[] { playerId };
                break;

            case TOURNAMENTS:
                whereClause = where;
                tableName = TOURNAMENTS_TABLE_NAME;
                break;

            case TOURNAMENTS_ID:
                String tournamentId = uri.getPathSegments().get(1);
                whereClause = "tournament_id=?";
                tableName = TOURNAMENTS_TABLE_NAME;
                whereArgs = new String[] { tournamentId };
                break;

            case TOURNAMENT_ROUNDS:
                whereClause = where;
                tableName = TOURNAMENT_ROUNDS_TABLE_NAME;
                break;

            case TOURNAMENT_ROUNDS_ID:
                String tournamentRoundId = uri.getPathSegments().get(1);
                whereClause = "tournament_round_id=?";
                tableName = TOURNAMENT_ROUNDS_TABLE_NAME;
                whereArgs = new String[] { tournamentRoundId };
                break;

            case TOURNAMENT_MATCHES:
                whereClause = where;
                tableName = TOURNAMENT_MATCHES_TABLE_NAME;
                break;

            case TOURNAMENT_MATCHES_ID:
                String tournamentMatchId = uri.getPathSegments().get(1);
                whereClause = "tournament_match_id=?";
                tableName = TOURNAMENT_MATCHES_TABLE_NAME;
                whereArgs = new String[] { tournamentMatchId };
                break;

            case PENDING_TOURNAMENTS:
                whereClause = where;
                tableName = PENDING_TOURNAMENTS_TABLE_NAME;
                break;

            case PENDING_TOURNAMENTS_ID:
                String pendingTournamentId = uri.getPathSegments().get(1);
                whereClause = "pending_tournament_id=?";
                tableName = PENDING_TOURNAMENTS_TABLE_NAME;
                whereArgs = new String[] { pendingTournamentId };
                break;

            case TOURNAMENT_INVITES:
                whereClause = where;
                tableName = TOURNAMENT_INVITES_TABLE_NAME;
                break;

            case TOURNAMENT_INVITES_ID:
                String tournamentInviteId = uri.getPathSegments().get(1);
                whereClause = "invite_id=?";
                tableName = TOURNAMENT_INVITES_TABLE_NAME;
                whereArgs = new String[] { tournamentInviteId };
                break;

            case ENTITLEMENTS:
                whereClause = where;
                tableName = ENTITLEMENTS_TABLE_NAME;
                break;

            case ENTITLEMENTS_ID:
                String name = uri.getPathSegments().get(1);
                whereClause = "name=?";
                tableName = ENTITLEMENTS_TABLE_NAME;
                whereArgs = new String[] { name };
                break;

            case FACEBOOK_FRIENDS:
                whereClause = where;
                tableName = FACEBOOK_FRIENDS_TABLE_NAME;
                break;

            case FACEBOOK_FRIENDS_ID:
                String facebookId = uri.getPathSegments().get(1);
                whereClause = "facebook_id=?";
                tableName = FACEBOOK_FRIENDS_TABLE_NAME;
                whereArgs = new String[] { facebookId };
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The values are passed to SQLite as given, without the copy insert makes, and the
        // whereArgs used are the ones set above for item URIs.
        count = db.update(tableName, values, whereClause, whereArgs);

        if (count > 0) {
            // Notifies the URI that was updated, so cursors on the table and on that row are told
            // to reload.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return count;
    }

    /**
     * Rejects player values that belong to an imaginary player, since those are not stored in the database.
     * 
     * @param values
     *            The values that will be written to the database.
     */
    private void validatePlayerValues(ContentValues values) {
        // A missing player_id key and an explicit null both yield null here, and either passes the
        // check.
        String playerId = values.getAsString("player_id");
        // Only the imaginary case is refused; any other non-null id is accepted unchanged.
        if (playerId != null && WordsUtils.isImaginaryPlayer(playerId)) {
            // The exception is logged with its stack trace before it is thrown, so the refusal
            // shows in the log even if a caller catches it.
            final IllegalArgumentException e = new IllegalArgumentException("Not allowed to save imaginary players in database.");
            Log.e(TAG, "Tried to save imaginary player in database.", e);
            throw e;
        }
    }
}
