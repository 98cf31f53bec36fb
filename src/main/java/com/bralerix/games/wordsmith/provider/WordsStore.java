package com.bralerix.games.wordsmith.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import com.bralerix.games.wordsmith.provider.entitlement.EntitlementColumns;

/**
 * WordsStore database definitions.
 */
public class WordsStore {
	/**
	 * Every CONTENT_URI built from this authority depends on it, so changing it changes every
	 * table URI below and must match the authority the provider registers.
	 */
	public static final String AUTHORITY = "com.bralerix.games.wordsmith.free.provider.legacy";
	
    /**
     * Prefix for a single-row MIME type; each table's ENTRY_CONTENT_TYPE appends its own subtype
     * to it.
     */
    private static final String TYPE_CURSOR_ITEM = "vnd.android.cursor.item/";
    /**
     * Prefix for a multi-row MIME type; each table's CONTENT_TYPE appends its own subtype to it.
     */
    private static final String TYPE_CURSOR_DIR = "vnd.android.cursor.dir/";

    /**
     * Column names shared by the tables that implement this interface: Games, Tournaments,
     * PendingTournaments and ChatMessages.
     */
    public interface ETags {
        /**
         * Default ETag field for cache entries.
         * <P>Type: TEXT</P>
         */
        public static final String ETAG = "etag";

        /**
         * Date that the etag was last checked.
         * <P>Type: DATETIME</P>
         */
        public static final String ETAG_CHECK_DATE = "etag_check_date";
    }
    
    /**
     * Column names shared by FacebookFriends and Invites, which implement this interface.
     */
    public interface ServiceTags {
        /**
         * The pending request id field of the service call.
         * <P>Type: INTEGER</P>
         */
        public static final String SERVICE_REQUEST_ID = "service_request_id";

        /**
         * The state field of the service call.
         * <P>Type: TEXT</P>
         */
        public static final String SERVICE_STATE = "service_state";

        /**
         * The result code field of the service call.
         * <P>Type: INTEGER</P>
         */
        public static final String SERVICE_RESPONSE_CODE = "service_response_code";
    }
    
    /**
     * Shared by the same tables as ETags; each of them gains these two column names through the
     * interface.
     */
    public interface NotificationColumns {
        /**
         * The date and time that the notification was sent.
         * <P>Type: DATETIME</P>
         */
        public static final String NOTIFICATION_DATE = "notification_date";
        
        /**
         * The status of the notification.
         * <P>Type: INTEGER</P>
         */
        public static final String NOTIFICATION_STATUS = "notification_status";
    }

    /**
     * Values stored in the NOTIFICATION_STATUS column.
     */
    public interface NotificationStatus {
        /**
         * Status of a notification.
         * <p>Type: INT</p>
         */
        public static final int NOT_NOTIFIED = 0;
        public static final int NOTIFIED = 1;
    }

    /**
     * Built on the same authority as the table URIs, so it goes to the same provider, under the
     * "clearPlayerData" path.
     */
    public static final Uri CLEAR_PLAYER_DATA_CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/clearPlayerData");
     
    public static class Players implements BaseColumns {
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/players");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of players.
         */
        public static final String CONTENT_TYPE = TYPE_CURSOR_DIR
                + "vnd.wordsmith.players";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single player.
         */
        public static final String ENTRY_CONTENT_TYPE = TYPE_CURSOR_ITEM
                + "vnd.wordsmith.player";
        
        /**
         * The player id.
         * <P>Type: INT</P>
         */
        public static final String PLAYER_ID = "player_id";
        
        /**
         * The favorite status.
         * <P>Type: INT</P>
         */
        public static final String FAVORITE = "favorite";
        
        /**
         * The ignore status.
         * <P>Type: INT</P>
         */
        public static final String IGNORE = "ignore";
 
        /**
         * The name of the player.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER_NAME = "player_name";
        
        /**
         * The picture url of the player.
         * <P>Type: STRING</P>
         */
        public static final String PICTURE_URL = "picture_url";
        
        /**
         * The location of the player.
         * <P>Type: STRING</P>
         */
        public static final String LOCATION = "location";
        
        /**
         * The member date of the player.
         * <P>Type: DATETIME</P>
         */
        public static final String MEMBER_DATE = "member_date";
        
        /**
         * The first game date of the player.
         * <P>Type: DATETIME</P>
         */
        public static final String FIRST_GAME_DATE = "first_game_date";
        
        /**
         * The last game date of the player.
         * <P>Type: DATETIME</P>
         */
        public static final String LAST_GAME_DATE = "last_game_date";
        
        /**
         * The last active date of the player.
         * <P>Type: DATETIME</P>
         */
        public static final String LAST_ACTIVE_DATE = "last_active_date";
    
        /**
         * The last modified date of the player object.
         * <P>Type: DATETIME</P>
         */
        public static final String LAST_MODIFIED_DATE = "last_modified_date";
    
        /**
         * The total number of games this player has played (completed and in progress).
         * <P>Type: INT</P>
         */
        public static final String GAME_COUNT = "game_count";
    
        /**
         * The total number of games this player has completed.
         * <P>Type: INT</P>
         */
        public static final String GAMES_COMPLETED = "games_completed";
    
        /**
         * The total number of wins this player has.
         * <P>Type: INT</P>
         */
        public static final String WINS = "wins";
    
        /**
         * The total number of losses this player has.
         * <P>Type: INT</P>
         */
        public static final String LOSSES = "losses";
    
        /**
         * The total number of ties this player has.
         * <P>Type: INT</P>
         */
        public static final String TIES = "ties";
    
        /**
         * The total number of times this player has resigned.
         * <P>Type: INT</P>
         */
        public static final String RESIGNS = "resigns";

        /**
         * The total number of tiles this player has placed. (scoring tiles only)
         * <P>Type: INT</P>
         */
        public static final String TILES_PLAYED = "tiles_played";
        
        /**
         * The total number of words this player has played. (scoring words only)
         * <P>Type: INT</P>
         */
        public static final String WORDS_PLAYED = "words_played";
    
        /**
         * The number of moves above 30 points.
         * <P>Type: INT</P>
         */
        public static final String MOVES_ABOVE30 = "moves_above30";
        
        /**
         * The number of moves above 50 points.
         * <P>Type: INT</P>
         */
        public static final String MOVES_ABOVE50 = "moves_above50";
        
        /**
         * The number of moves above 100 points.
         * <P>Type: INT</P>
         */
        public static final String MOVES_ABOVE100 = "moves_above100";
        
        /**
         * The number of moves above 200 points.
         * <P>Type: INT</P>
         */
        public static final String MOVES_ABOVE200 = "moves_above200";
    
        /**
         * The win streak of the player.
         * <P>Type: INT</P>
         */
        public static final String WIN_STREAK = "win_streak";
    
        /**
         * The longest win streak of the player.
         * <P>Type: INT</P>
    	 */
        public static final String LONGEST_WIN_STREAK = "longest_win_streak";
    
        /**
         * The average game score of the player.
         * <P>Type: INT</P>
         */
        public static final String AVG_GAME_SCORE = "avg_game_score";
    
        /**
         * The average play score of the player.
         * <P>Type: INT</P>
         */
        public static final String AVG_PLAY_SCORE = "avg_play_score";
    
        /**
         * The best game score of the player.
         * <P>Type: INT</P>
         */
        public static final String BEST_GAME_SCORE = "best_game_score";
    
        /**
         * The best game date of the player.
         * <P>Type: STRING</P>
         */
        public static final String BEST_GAME_DATE = "best_game_date";
    
        /**
         * The best word score.
         * <P>Type: INT</P>
         */
        public static final String BEST_WORD_SCORE = "best_word_score";
    
        /**
         * The word with the best score.
         * <P>Type: STRING</P>
         */
        public static final String BEST_WORD = "best_word";
    
        /**
         * The date of the word with the best score.
         * <P>Type: STRING</P>
         */
        public static final String BEST_WORD_DATE = "best_word_date";
    
        /**
         * The longest word word.
         * <P>Type: STRING</P>
         */
        public static final String LONGEST_WORD_WORD = "longest_word_word";
    
        /**
         * The longest word score.
         * <P>Type: INT</P>
         */
        public static final String LONGEST_WORD_SCORE = "longest_word_score";
    
        /**
         * The longest word date.
         * <P>Type: STRING</P>
         */
        public static final String LONGEST_WORD_DATE = "longest_word_date";
    
        /**
         * The bingo with the best score.
         * <P>Type: STRING</P>
         */
        public static final String HIGHEST_SCORING_BINGO_WORD = "highest_scoring_bingo_word";
    
        /**
         * The score of the bingo with the best score.
         * <P>Type: INT</P>
         */
        public static final String HIGHEST_SCORING_BINGO_SCORE = "highest_scoring_bingo_score";
    
        /**
         * The date of the bingo with the best score.
         * <P>Type: STRING</P>
         */
        public static final String HIGHEST_SCORING_BINGO_DATE = "highest_scoring_bingo_date";
    
        /**
         * The total points ever scored for this player
         * <P>Type: 64 BIT INT</P>
         */
        public static final String TOTAL_POINTS = "total_points";
    
        /**
         * The number of Triple Words played.
         * <P>Type: INT</P>
         */
        public static final String TW_PLAY_COUNT = "tw_play_count";
    
        /**
         * The number of Double Words played.
         * <P>Type: INT</P>
         */
        public static final String DW_PLAY_COUNT = "dw_play_count";
    
        /**
         * The number of Triple Letters played.
         * <P>Type: INT</P>
         */
        public static final String TL_PLAY_COUNT = "tl_play_count";
    
        /**
         * The number of Double Letters played.
         * <P>Type: INT</P>
         */
        public static final String DL_PLAY_COUNT = "dl_play_count";
    
        /**
         * The number of Star Tiles played.
         * <P>Type: INT</P>
         */
        public static final String STAR_PLAY_COUNT = "star_play_count";
    
        /**
         * The total number of of words with length 2 played.
         * <P>Type: INT</P>
         */
        public static final String WORD_LENGTH2 = "word_length2";
    
        /**
         * The total number of of words with length 3 played.
         * <P>Type: INT</P>
         */
        public static final String WORD_LENGTH3 = "word_length3";
    
        /**
         * The total number of of words with length 4 played.
         * <P>Type: INT</P>
         */
        public static final String WORD_LENGTH4 = "word_length4";
    
        /**
         * The total number of of words with length 5 played.
         * <P>Type: INT</P>
         */
        public static final String WORD_LENGTH5 = "word_length5";
    
        /**
         * The total number of of words with length 6 played.
         * <P>Type: INT</P>
         */
        public static final String WORD_LENGTH6 = "word_length6";
    
        /**
         * The total number of of words with length 7 played.
         * <P>Type: INT</P>
         */
        public static final String WORD_LENGTH7 = "word_length7";
    
        /**
         * The total number of of words with length 8 played.
         * <P>Type: INT</P>
         */
        public static final String WORD_LENGTH8 = "word_length8";
    
        /**
         * The total number of of words with length 9 played.
         * <P>Type: INT</P>
         */
        public static final String WORD_LENGTH9 = "word_length9";
    
        /**
         * The total number of of words with length 10 played.
         * <P>Type: INT</P>
         */
        public static final String WORD_LENGTH10 = "word_length10";
    
        /**
         * The total number of of words with length 11 played.
         * <P>Type: INT</P>
         */
        public static final String WORD_LENGTH11 = "word_length11";
    
        /**
         * The total number of of words with length 12 played.
         * <P>Type: INT</P>
         */
        public static final String WORD_LENGTH12 = "word_length12";
    
        /**
         * The total number of of words with length 13 played.
         * <P>Type: INT</P>
         */
        public static final String WORD_LENGTH13 = "word_length13";
    
        /**
         * The total number of of words with length 14 played.
         * <P>Type: INT</P>
         */
        public static final String WORD_LENGTH14 = "word_length14";
    
        /**
         * The total number of of words with length 15 played.
         * <P>Type: INT</P>
         */
        public static final String WORD_LENGTH15 = "word_length15";
    
        /**
         * The JQXZ word count.
         * <P>Type: INT</P>
         */
        public static final String JQXZ_WORD_COUNT = "jqxz_word_count";
        
        /**
         * The bingo count.
         * <P>Type: INT</P>
         */
        public static final String BINGOS = "bingos";
        
        /**
         * The turn count.
         * <P>Type: INT</P>
         */
        public static final String TURNS = "turns";
    
        /**
         * The move count.
         * <P>Type: INT</P>
         */
        public static final String MOVES = "moves";
    
        /**
         * The invalid words count.
         * <P>Type: INT</P>
         */
        public static final String INVALID_WORDS = "invalid_words";
    
        /**
         * The pass count.
         * <P>Type: INT</P>
         */
        public static final String PASSES = "passes";

    	/**
    	 * The swap count.
    	 * <P>Type: INT</P>
    	 */
        public static final String SWAPS = "swaps";

    	/**
    	 * The tiles swapped count.
    	 * <P>Type: INT</P>
    	 */
        public static final String TILES_SWAPPED = "tiles_swapped";

    	/**
    	 * The turn losses count.
    	 * <P>Type: INT</P>
    	 */
        public static final String TURN_LOSSES = "turn_losses";
        
    	/**
    	 * The strength rating.
    	 * <P>Type: DOUBLE</P>
    	 */
    	public static final String STRENGTH_RATING = "strength_rating";

        /**
         * The tournaments completed.
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENTS_COMPLETED = "tournaments_completed";
        
        /**
         * The tournament matches wins.
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENT_MATCH_WINS = "tournament_match_wins";
        
        /**
         * The tournament matches losses.
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENT_MATCH_LOSSES = "tournament_match_losses";
        
        /**
         * The tournament wins.
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENT_WINS = "tournament_wins";
    	
        /**
         * The tournament losses.
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENT_LOSSES = "tournament_losses";

    	/**
    	 * The avg move duration times.
    	 * <P>Type: BIG INT</P>
    	 */
        public static final String AVG_MOVE_DURATION = "avg_move_duration";
        
    	/**
    	 * The avg game durations times.
    	 * <P>Type: BIG INT</P>
    	 */
        public static final String AVG_GAME_DURATION = "avg_game_duration";
        
        /**
         * The sync date of the player.
         * <P>Type: DATETIME</P>
         */
        public static final String SYNC_DATE = "sync_date";
    	
        /**
         * The update date of the player.
         * <P>Type: DATETIME</P>
         */
        public static final String UPDATE_DATE = "update_date";
    	
    	/**
    	 * Dirty flag of the player.
    	 * <P>Type: BOOLEAN</P>
    	 */
        public static final String DIRTY = "dirty";
    }

    /**
     * Implements ETags and NotificationColumns, so etag, etag_check_date, notification_date and
     * notification_status are also Games column names.
     */
    public static class Games  implements BaseColumns, ETags, NotificationColumns {
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/games");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of games.
         */
        public static final String CONTENT_TYPE = TYPE_CURSOR_DIR
                + "vnd.wordsmith.games";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single game.
         */
        public static final String ENTRY_CONTENT_TYPE = TYPE_CURSOR_ITEM
                + "vnd.wordsmith.game";

        /**
         * The game status.
         * <P>Type: INT</P>
         */
        public static final String STATUS = "status";
        
        /**
         * The seen match over status.
         * <P>Type: BOOLEAN</P>
         */
        public static final String SEEN_MATCH_OVER = "seen_match_over";
        
        /**
         * The game id.
         * <P>Type: INT</P>
         */
        public static final String GAME_ID = "game_id";
        
        /**
         * The tournament id.
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENT_ID = "tournament_id";
        
        /**
         * The round number on this game.
         * <P>Type: INT</P>
         */
        public static final String ROUND_NUMBER = "round_number";
        
        /**
         * The game type.
         * <P>Type: INT</P>
         */
        public static final String GAME_TYPE = "game_type";
        
        /**
         * The create date of the game.
         * <P>Type: DATETIME</P>
         */
        public static final String CREATE_DATE = "create_date";
        
        /**
         * The turn expiration date of the game.
         * <P>Type: DATETIME</P>
         */
        public static final String TURN_EXPIRATION_DATE = "turn_expiration_date";
        
        /**
         * The turn start date of the game.
         * <P>Type: DATETIME</P>
         */
        public static final String TURN_START_DATE = "turn_start_date";
        
        /**
         * The game over date of the game.
         * <P>Type: DATETIME</P>
         */
        public static final String GAME_OVER_DATE = "game_over_date";
        
        /**
         * The waiting next match status of the game.
         * <P>Type: INT</P>
         */
        public static final String WAITING_NEXT_MATCH = "waiting_next_match";
        
        /**
         * The game over status of the game.
         * <P>Type: BOOLEAN</P>
         */
        public static final String GAME_OVER = "game_over";

        /**
         * The dirty status of the game.
         * <P>Type: BOOLEAN</P>
         */
        public static final String DIRTY = "dirty";
        
        /**
         * The number of players on this game.
         * <P>Type: INT</P>
         */
        public static final String NUMBER_OF_PLAYERS = "number_of_players";

        /**
         * The turn duration of the game.
         * <P>Type: LARGE INT</P>
         */
        public static final String TURN_DURATION = "turn_duration";
        
        /**
         * The tiles remaining.
         * <P>Type: INT</P>
         */
        public static final String TILES_REMAINING = "tiles_remaining";
        
        /**
         * The board.
         * <P>Type: STRING</P>
         */
        public static final String BOARD = "board";

        /**
         * The update date of the game.
         * <P>Type: DATETIME</P>
         */
        public static final String UPDATE_DATE = "update_date";
        
        /**
         * Values for the STATUS column. Games, TournamentInvites and Invites each define their own
         * copy with the same numbers.
         */
        public interface Status {
            /**
             * Status of a game.
             * <p>Type: INT</p>
             */
            public static final int STATUS_UNREAD = 0;
            public static final int STATUS_READ = 1;
        }

    	/**
    	 * Maps a 1-based player index to the matching per-player column name.
    	 */
    	public static final class FieldLookup {
    		/**
    		 * Keeps the passed array itself rather than a copy, so the order of the array fixes
    		 * which column each player index maps to.
    		 */
    		public FieldLookup(String[] _values) {
    			mValues=_values;
    		}
    		public String get(int playerIndex) {
    			// Subtracts 1 because callers pass a 1-based player index: get(1) reads element 0
    			// and get(4) reads element 3. An index of 0 or below, or above the array length,
    			// throws ArrayIndexOutOfBoundsException; nothing here checks the range.
    			return mValues[playerIndex-1];
    		}
    		private String[] mValues;
    	}
        /**
         * The player 1 id.
         * <P>Type: INT</P>
         */
        public static final String PLAYER1_ID = "player1_id";

        /**
         * The player 2 id.
         * <P>Type: INT</P>
         */
        public static final String PLAYER2_ID = "player2_id";
        
        /**
         * The player 3 id.
         * <P>Type: INT</P>
         */
        public static final String PLAYER3_ID = "player3_id";

        /**
         * The player 4 id.
         * <P>Type: INT</P>
         */
        public static final String PLAYER4_ID = "player4_id";
        
    	/**
    	 * Order must stay player 1 to player 4, because FieldLookup.get maps index n to element
    	 * n-1; PLAYERX_ID.get(2) returns "player2_id".
    	 */
    	public static final FieldLookup PLAYERX_ID = 
    		new FieldLookup(new String[] {PLAYER1_ID,PLAYER2_ID,PLAYER3_ID,PLAYER4_ID});
        
        /**
         * The player 1 tiles.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER1_TILES = "player1_tiles";

        /**
         * The player 2 tiles.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER2_TILES = "player2_tiles";
        
        /**
         * The player 3 tiles.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER3_TILES = "player3_tiles";

        /**
         * The player 4 tiles.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER4_TILES = "player4_tiles";
        
    	/**
    	 * Same 1-based mapping as PLAYERX_ID; only indexes 1 to 4 are valid.
    	 */
    	public static final FieldLookup PLAYERX_TILES = 
    		new FieldLookup(new String[] {PLAYER1_TILES,PLAYER2_TILES,PLAYER3_TILES,PLAYER4_TILES});

        /**
         * The player 1 score.
         * <P>Type: INT</P>
         */
        public static final String PLAYER1_SCORE = "player1_score";
        
        /**
         * The player 2 score.
         * <P>Type: INT</P>
         */
        public static final String PLAYER2_SCORE = "player2_score";
        
        /**
         * The player 3 score.
         * <P>Type: INT</P>
         */
        public static final String PLAYER3_SCORE = "player3_score";

        /**
         * The player 4 score.
         * <P>Type: INT</P>
         */
        public static final String PLAYER4_SCORE = "player4_score";
        
    	public static final FieldLookup PLAYERX_SCORE = 
    		new FieldLookup(new String[] {PLAYER1_SCORE,PLAYER2_SCORE,PLAYER3_SCORE,PLAYER4_SCORE});

        /**
         * The player 1 best word.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER1_BEST_WORD = "player1_best_word";

        /**
         * The player 2 best word.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER2_BEST_WORD = "player2_best_word";

        /**
         * The player 3 best word.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER3_BEST_WORD = "player3_best_word";

        /**
         * The player 4 best word.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER4_BEST_WORD = "player4_best_word";
        
    	public static final FieldLookup PLAYERX_BEST_WORD = 
    		new FieldLookup(new String[] {PLAYER1_BEST_WORD,PLAYER2_BEST_WORD,PLAYER3_BEST_WORD,PLAYER4_BEST_WORD});
        
        /**
         * The player 1 best score.
         * <P>Type: INT</P>
         */
        public static final String PLAYER1_BEST_SCORE = "player1_best_score";

        /**
         * The player 2 best score.
         * <P>Type: INT</P>
         */
        public static final String PLAYER2_BEST_SCORE = "player2_best_score";
        
        /**
         * The player 3 best score.
         * <P>Type: INT</P>
         */
        public static final String PLAYER3_BEST_SCORE = "player3_best_score";
        
        /**
         * The player 4 best score.
         * <P>Type: INT</P>
         */
        public static final String PLAYER4_BEST_SCORE = "player4_best_score";

    	public static final FieldLookup PLAYERX_BEST_SCORE = 
    		new FieldLookup(new String[] {PLAYER1_BEST_SCORE,PLAYER2_BEST_SCORE,PLAYER3_BEST_SCORE,PLAYER4_BEST_SCORE});

        /**
         * The player 1 last play date.
         * <P>Type: DATE</P>
         */
        public static final String PLAYER1_LAST_PLAY_DATE = "player1_last_play_date";
        
        /**
         * The player 2 last play date.
         * <P>Type: DATE</P>
         */
        public static final String PLAYER2_LAST_PLAY_DATE = "player2_last_play_date";
        
        /**
         * The player 3 last play date.
         * <P>Type: DATE</P>
         */
        public static final String PLAYER3_LAST_PLAY_DATE = "player3_last_play_date";

        /**
         * The player 4 last play date.
         * <P>Type: DATE</P>
         */
        public static final String PLAYER4_LAST_PLAY_DATE = "player4_last_play_date";
        
    	public static final FieldLookup PLAYERX_LAST_PLAY_DATE = 
    		new FieldLookup(new String[] {PLAYER1_LAST_PLAY_DATE,PLAYER2_LAST_PLAY_DATE,PLAYER3_LAST_PLAY_DATE,PLAYER4_LAST_PLAY_DATE});
        
        /**
         * The player 1 last word.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER1_LAST_WORD = "player1_last_word";

        /**
         * The player 2 last word.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER2_LAST_WORD = "player2_last_word";

        /**
         * The player 3 last word.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER3_LAST_WORD = "player3_last_word";

        /**
         * The player 4 last word.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER4_LAST_WORD = "player4_last_word";

    	public static final FieldLookup PLAYERX_LAST_WORD = 
    		new FieldLookup(new String[] {PLAYER1_LAST_WORD,PLAYER2_LAST_WORD,PLAYER3_LAST_WORD,PLAYER4_LAST_WORD});
        
        /**
         * The player 1 last score.
         * <P>Type: INT</P>
         */
        public static final String PLAYER1_LAST_SCORE = "player1_last_score";
        
        /**
         * The player 2 last score.
         * <P>Type: INT</P>
         */
        public static final String PLAYER2_LAST_SCORE = "player2_last_score";
        
        /**
         * The player 3 last score.
         * <P>Type: INT</P>
         */
        public static final String PLAYER3_LAST_SCORE = "player3_last_score";

        /**
         * The player 4 last score.
         * <P>Type: INT</P>
         */
        public static final String PLAYER4_LAST_SCORE = "player4_last_score";

    	public static final FieldLookup PLAYERX_LAST_SCORE = 
    		new FieldLookup(new String[] {PLAYER1_LAST_SCORE,PLAYER2_LAST_SCORE,PLAYER3_LAST_SCORE,PLAYER4_LAST_SCORE});
        
        /**
         * The player 1 last move location.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER1_LAST_MOVE_LOCATION = "player1_last_move_location";
        
        /**
         * The player 2 last move location.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER2_LAST_MOVE_LOCATION = "player2_last_move_location";
        
        /**
         * The player 3 last move location.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER3_LAST_MOVE_LOCATION = "player3_last_move_location";

        /**
         * The player 4 last move location.
         * <P>Type: STRING</P>
         */
        public static final String PLAYER4_LAST_MOVE_LOCATION = "player4_last_move_location";

    	public static final FieldLookup PLAYERX_LAST_MOVE_LOCATION = 
    		new FieldLookup(new String[] {PLAYER1_LAST_MOVE_LOCATION,PLAYER2_LAST_MOVE_LOCATION,PLAYER3_LAST_MOVE_LOCATION,PLAYER4_LAST_MOVE_LOCATION});

        /**
         * The player 1 last move type.
         * <P>Type: INT</P>
         */
        public static final String PLAYER1_LAST_MOVE_TYPE = "player1_last_move_type";

        /**
         * The player 2 last move type.
         * <P>Type: INT</P>
         */
        public static final String PLAYER2_LAST_MOVE_TYPE = "player2_last_move_type";
        
        /**
         * The player 3 last move type.
         * <P>Type: INT</P>
         */
        public static final String PLAYER3_LAST_MOVE_TYPE = "player3_last_move_type";

        /**
         * The player 4 last move type.
         * <P>Type: INT</P>
         */
        public static final String PLAYER4_LAST_MOVE_TYPE = "player4_last_move_type";

    	public static final FieldLookup PLAYERX_LAST_MOVE_TYPE = 
    		new FieldLookup(new String[] {PLAYER1_LAST_MOVE_TYPE,PLAYER2_LAST_MOVE_TYPE,PLAYER3_LAST_MOVE_TYPE,PLAYER4_LAST_MOVE_TYPE});
        
        /**
         * The player 1 strikes count.
         * <P>Type: INT</P>
         */
        public static final String PLAYER1_STRIKES = "player1_strikes";
        
        /**
         * The player 2 strikes count.
         * <P>Type: INT</P>
         */
        public static final String PLAYER2_STRIKES = "player2_strikes";
        
        /**
         * The player 3 strikes count.
         * <P>Type: INT</P>
         */
        public static final String PLAYER3_STRIKES = "player3_strikes";

        /**
         * The player 4 strikes count.
         * <P>Type: INT</P>
         */
        public static final String PLAYER4_STRIKES = "player4_strikes";

    	public static final FieldLookup PLAYERX_STRIKES = 
    		new FieldLookup(new String[] {PLAYER1_STRIKES,PLAYER2_STRIKES,PLAYER3_STRIKES,PLAYER4_STRIKES});

        /**
         * The player 1 pass count.
         * <P>Type: INT</P>
         */
        public static final String PLAYER1_PASS_COUNT = "player1_pass_count";
        
        /**
         * The player 2 pass count.
         * <P>Type: INT</P>
         */
        public static final String PLAYER2_PASS_COUNT = "player2_pass_count";
        
        /**
         * The player 3 pass count.
         * <P>Type: INT</P>
         */
        public static final String PLAYER3_PASS_COUNT = "player3_pass_count";

        /**
         * The player 4 pass count.
         * <P>Type: INT</P>
         */
        public static final String PLAYER4_PASS_COUNT = "player4_pass_count";

    	public static final FieldLookup PLAYERX_PASS_COUNT = 
    		new FieldLookup(new String[] {PLAYER1_PASS_COUNT,PLAYER2_PASS_COUNT,PLAYER3_PASS_COUNT,PLAYER4_PASS_COUNT});

    	/**
    	 * Per-player column names without the "playerN_" prefix. Each one matches the suffix of
    	 * the PLAYERN_ columns above, for example SCORE and "player3_score"; keep the two sets
    	 * matched when a per-player column is added or renamed.
    	 */
    	public static class PlayerState {
            public static final String ID = "id";
            public static final String TILES = "tiles";
            public static final String SCORE = "score";
            public static final String BEST_WORD = "best_word";
            public static final String BEST_SCORE = "best_score";
            public static final String STRIKES = "strikes";
            public static final String PASS_COUNT = "pass_count";
            public static final String LAST_PLAY_DATE = "last_play_date";
            public static final String LAST_WORD = "last_word";
            public static final String LAST_SCORE = "last_score";
            public static final String LAST_MOVE_LOCATION = "last_move_location";
            public static final String LAST_MOVE_TYPE = "last_move_type";
    	}

        /**
         * The turn player id.
         * <P>Type: INT</P>
         */
        public static final String TURN_PLAYER_ID = "turn_player_id";
        
        // Statistics fields
        /**
         * The board view count of the stats.
         * <P>Type: INT</P>
         */
        public static final String STAT_VIEW_BOARD = "stat_view_board";

        /**
         * The board view count of the stats for the turn.
         * <P>Type: INT</P>
         */
        public static final String STAT_VIEW_BOARD_TURN = "stat_view_board_turn";

        /**
         * The words per turn.
         * <P>Type: INT</P>
         */
        public static final String STAT_WORDS_PER_TURN_TOTAL = "stat_words_per_turn_total";

        /**
         * The words per turn count.
         * <P>Type: INT</P>
         */
        public static final String STAT_WORDS_PER_TURN_COUNT = "stat_words_per_turn_count";

        /**
         * The tiles per turn.
         * <P>Type: INT</P>
         */
        public static final String STAT_TILES_PER_TURN_TOTAL = "stat_tiles_per_turn_total";

        /**
         * The tiles per turn count.
         * <P>Type: INT</P>
         */
        public static final String STAT_TILES_PER_TURN_COUNT = "stat_tiles_per_turn_count";

        /**
         * The score per turn.
         * <P>Type: INT</P>
         */
        public static final String STAT_SCORE_PER_TURN_TOTAL = "stat_score_per_turn_total";

        /**
         * The score per turn count.
         * <P>Type: INT</P>
         */
        public static final String STAT_SCORE_PER_TURN_COUNT = "stat_score_per_turn_count";

        /**
         * The invalid words count.
         * <P>Type: INT</P>
         */
        public static final String STAT_INVALID_WORDS = "stat_invalid_words";

        /**
         * The pass count.
         * <P>Type: INT</P>
         */
        public static final String STAT_PASSES = "stat_passes";

        /**
         * The turn losses count.
         * <P>Type: INT</P>
         */
        public static final String STAT_TURN_LOSSES = "stat_turn_losses";

        /**
         * The turn duration total.
         * <P>Type: INT</P>
         */
        public static final String STAT_TURN_DURATION_TOTAL = "stat_turn_duration_total";

        /**
         * The turn duration count.
         * <P>Type: INT</P>
         */
        public static final String STAT_TURN_DURATION_COUNT = "stat_turn_duration_count";

        /**
         * The word length total.
         * <P>Type: INT</P>
         */
        public static final String STAT_WORD_LENGTH_TOTAL = "stat_word_length_total";

        /**
         * The word length count.
         * <P>Type: INT</P>
         */
        public static final String STAT_WORD_LENGTH_COUNT = "stat_word_length_count";

        /**
         * The swap count.
         * <P>Type: INT</P>
         */
        public static final String STAT_SWAPS = "stat_swaps";

    }
    
    /**
     * Also gains the ETags and NotificationColumns names through its interfaces.
     */
    public static class Tournaments  implements BaseColumns, ETags, NotificationColumns {
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/tournaments");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of tournaments.
         */
        public static final String CONTENT_TYPE = TYPE_CURSOR_DIR
                + "vnd.wordsmith.tournaments";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single tournament.
         */
        public static final String ENTRY_CONTENT_TYPE = TYPE_CURSOR_ITEM
                + "vnd.wordsmith.tournament";

        /**
         * The tournament id.
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENT_ID = "tournament_id";
        
        /**
         * The tournament type.
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENT_TYPE = "tournament_type";
        
        /**
         * The number of players on this tournament.
         * <P>Type: INT</P>
         */
        public static final String NUMBER_OF_PLAYERS = "number_of_players";

        /**
         * The tournament delete status.
         * <P>Type: INT</P>
         */
        public static final String DELETED = "pending_delete";
        
        /**
         * The finished status.
         * <P>Type: INT</P>
         */
        public static final String FINISHED = "finished";
        
        /**
         * The start date of the tournament.
         * <P>Type: DATETIME</P>
         */
        public static final String START_DATE = "start_date";
        
        /**
         * The end date of the tournament.
         * <P>Type: DATETIME</P>
         */
        public static final String END_DATE = "end_date";
        
        /**
         * The create date of the tournament.
         * <P>Type: DATETIME</P>
         */
        public static final String CREATE_DATE = "create_date";
        
        /**
         * The turn time limit of the tournament.
         * <P>Type: INT</P>
         */
        public static final String TURN_TIME_LIMIT = "turn_time_limit";
    }

    public static class TournamentRounds implements BaseColumns {
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/tournamentRounds");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of tournamentRounds.
         */
        public static final String CONTENT_TYPE = TYPE_CURSOR_DIR
                + "vnd.wordsmith.tournament.rounds";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single tournamentRound.
         */
        public static final String ENTRY_CONTENT_TYPE = TYPE_CURSOR_ITEM
                + "vnd.wordsmith.tournament.round";

        /**
         * The tournamentRound id.
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENT_ROUND_ID = "tournament_round_id";
    
        /**
         * The tournament id.
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENT_ID = "tournament_id";
    
        /**
         * The round index.
         * <P>Type: INT</P>
         */
        public static final String ROUND_INDEX = "round_index";
    
        /**
         * The start date of the round.
         * <P>Type: DATETIME</P>
         */
        public static final String START_DATE = "start_date";
    
        /**
         * The end date of the round.
         * <P>Type: DATETIME</P>
         */
        public static final String END_DATE = "end_date";
    }
    
    public static class TournamentMatches implements BaseColumns {
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/tournamentMatches");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of tournamentMatches.
         */
        public static final String CONTENT_TYPE = TYPE_CURSOR_DIR
                + "vnd.wordsmith.tournament.matches";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single tournamentMatch.
         */
        public static final String ENTRY_CONTENT_TYPE = TYPE_CURSOR_ITEM
                + "vnd.wordsmith.tournament.match";

        /**
         * The tournament match id.
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENT_MATCH_ID = "tournament_match_id";
    
        /**
         * The tournament id.
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENT_ID = "tournament_id";
    
        /**
         * The tournament round id.
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENT_ROUND_ID = "tournament_round_id";
    
        /**
         * The game id.
         * <P>Type: INT</P>
         */
        public static final String GAME_ID = "game_id";
    
        /**
         * The round number.
         * <P>Type: INT</P>
         */
        public static final String ROUND_NUMBER = "round_number";
    
        /**
         * The match index.
         * <P>Type: INT</P>
         */
        public static final String MATCH_INDEX = "match_index";
    
        /**
         * The advance match id.
         * <P>Type: INT</P>
         */
        public static final String ADVANCE_MATCH_ID = "advance_match_id";
    
        /**
         * The player 1 id.
         * <P>Type: INT</P>
         */
        public static final String PLAYER1_ID = "player1_id";
        
        /**
         * The player 2 id.
         * <P>Type: INT</P>
         */
        public static final String PLAYER2_ID = "player2_id";
    
        /**
         * The winner player id.
         * <P>Type: INT</P>
         */
        public static final String WINNER_PLAYER_ID = "winner_player_id";
    }

    /**
     * ENTRY_CONTENT_TYPE uses the same subtype as CONTENT_TYPE, so only the item and dir prefix
     * tell the two MIME types apart.
     */
    public static class PendingTournaments implements BaseColumns, ETags, NotificationColumns {
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/pendingTournaments");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of pendingTournaments.
         */
        public static final String CONTENT_TYPE = TYPE_CURSOR_DIR
                + "vnd.wordsmith.tournament.pending";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single pendingTournament.
         */
        public static final String ENTRY_CONTENT_TYPE = TYPE_CURSOR_ITEM
                + "vnd.wordsmith.tournament.pending";

        /**
         * The pending tournament id.
         * <P>Type: INT</P>
         */
        public static final String PENDING_TOURNAMENT_ID = "pending_tournament_id";
        
        /**
         * The tournament id.
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENT_ID = "tournament_id";

        /**
         * The type of the tournament.
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENT_TYPE = "tournament_type";

        /**
         * The number of players that will be in the tournament.
         * <P>Type: INT</P>
         */
        public static final String NUMBER_OF_PLAYERS = "number_of_players";

        /**
         * The create date of the tournament.
         * <P>Type: DATETIME</P>
         */
        public static final String CREATE_DATE = "create_date";
        
        /**
         * The cost to enter this tournament.
         * <P>Type: INT</P>
         */
        public static final String COST = "cost";

        /**
         * The turn time limit of the tournament.
         * <P>Type: INT</P>
         */
        public static final String TURN_TIME_LIMIT = "turn_time_limit";
    }

    public static class TournamentInvites implements BaseColumns {
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/tournamentInvites");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of tournamentInvites.
         */
        public static final String CONTENT_TYPE = TYPE_CURSOR_DIR
                + "vnd.wordsmith.tournament.invites";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single tournamentInvite.
         */
        public static final String ENTRY_CONTENT_TYPE = TYPE_CURSOR_ITEM
                + "vnd.wordsmith.tournament.invite";
    
        /**
         * The invite id.
         * <P>Type: INT</P>
         */
        public static final String INVITE_ID = "invite_id";
        
        /**
         * The id of this player.
         * <P>Type: INT</P>
         */
        public static final String PLAYER_ID = "player_id";
        
        /**
         * The id of the player that sent this invite.
         * <P>Type: INT</P>
         */
        public static final String INVITED_BY_PLAYER_ID = "invited_by_player_id";
        
        /**
         * The pending tournament id.
         * <P>Type: INT</P>
         */
        public static final String PENDING_TOURNAMENT_ID = "pending_tournament_id";
        
        /**
         * The answer to this invite.
         * <P>Type: INT</P>
         */
        public static final String ACCEPTED = "accepted";
        
        /**
         * The replied status to this invite.
         * <P>Type: INT</P>
         */
        public static final String REPLIED = "replied";
        
        /**
         * The date that the invite was sent.
         * <P>Type: DATETIME</P>
         */
        public static final String INVITE_DATE = "invite_date";
        
        /**
         * The date that the invite was answered. (either declined/accepted)
         * <P>Type: DATETIME</P>
         */
        public static final String REPLY_DATE = "reply_date";
        
        /**
         * Same numbers as Games.Status, but applied to this table's rows.
         */
        public interface Status {
            /**
             * Status of a tournament invite.
             * <p>Type: INT</p>
             */
            public static final int STATUS_UNREAD = 0;
            public static final int STATUS_READ = 1;
        }
    }
    
    public static class FacebookFriends implements BaseColumns, ServiceTags {
        /**
         * The content:// style URL for this table
         */
    	public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/facebookFriends");

    	/**
    	 * Second URI on the same authority, for the "facebookFriendsWithPlayer" path. It shares
    	 * this class's column names but is a separate path from CONTENT_URI.
    	 */
    	public static final Uri PLAYER_DATA_CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/facebookFriendsWithPlayer");
    	
        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of facebookFriends.
         */
        public static final String CONTENT_TYPE = TYPE_CURSOR_DIR
                + "vnd.wordsmith.facebookFriends";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single facebookFriend.
         */
        public static final String ENTRY_CONTENT_TYPE = TYPE_CURSOR_ITEM
                + "vnd.wordsmith.facebookFriend";
    
        /**
         * The facebook id.
         * <P>Type: INT</P>
         */
        public static final String FACEBOOK_ID = "facebook_id";
        
        /**
         * The wordsmith player id.
         * <P>Type: INT</P>
         */
        public static final String PLAYER_ID = "player_id";
        
        /**
         * The display name of the facebook friend.
         * <P>Type: String</P>
         */
        public static final String DISPLAY_NAME = "display_name";
    	
        /**
         * The referral rewards for this friend.
         * <P>Type: INT</P>
         */
        public static final String REFERRAL_REWARDS = "referral_rewards";
    }

    /**
     * CONTENT_URI comes from EntitlementColumns, not from AUTHORITY, so this table's URI does not
     * follow changes to AUTHORITY.
     */
    public static class Entitlements implements BaseColumns {
        /**
         * The content:// style URL for this table
         */
    	public static final Uri CONTENT_URI = EntitlementColumns.CONTENT_URI;

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of entitlement
         */
        public static final String CONTENT_TYPE = TYPE_CURSOR_DIR
                + "entitlement";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single entitlement.
         */
        public static final String ENTRY_CONTENT_TYPE = TYPE_CURSOR_ITEM
                + "entitlement";
    	
        /**
         * The entitlement name.
         * <P>Type: String</P>
         */
        public static final String ENTITLEMENT_NAME = "name";
        
        /**
         * The entitlement value.
         * <P>Type: INT</P>
         */
        public static final String ENTITLEMENT_VALUE = "value";
    }
    
    /**
     * Also gains the ServiceTags names through its interface. The per-player columns here are only
     * named constants, with no FieldLookup array as Games has.
     */
    public static class Invites implements BaseColumns, ServiceTags {
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/invites");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of invites.
         */
        public static final String CONTENT_TYPE = TYPE_CURSOR_DIR
                + "vnd.wordsmith.invites";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single invite.
         */
        public static final String ENTRY_CONTENT_TYPE = TYPE_CURSOR_ITEM
                + "vnd.wordsmith.invite";
    
        /**
         * The invite status.
         * <P>Type: INT</P>
         */
        public static final String STATUS = "status";
        
        /**
         * The invite id.
         * <P>Type: INT</P>
         */
        public static final String INVITE_ID = "invite_id";
        
        /**
         * The id of the player that sent this invite.
         * <P>Type: INT</P>
         */
        public static final String FROM_PLAYER_ID = "from_player_id";
        
        /**
         * The number of players that will be in the game.
         * <P>Type: INT</P>
         */
        public static final String NUMBER_OF_PLAYERS = "number_of_players";
    
        /**
         * The game id that this rematch invite is based on.
         * <P>Type: INT</P>
         */
        public static final String REMATCH_FROM_GAME_ID = "rematch_from_game_id";
        
        /**
         * The turn time limit of the game.
         * <P>Type: INT</P>
         */
        public static final String TURN_TIME_LIMIT = "turn_time_limit";
    
        /**
         * The date that the invite was sent.
         * <P>Type: DATETIME</P>
         */
        public static final String INVITE_DATE = "invite_date";
    
        /**
         * The all replied to this invite.
         * <P>Type: INT</P>
         */
        public static final String ALL_REPLIED = "all_replied";
        
        /**
         * The response status to this invite.
         * <P>Type: INT</P>
         */
        public static final String RESPONSE_STATUS = "response_status";
        
        /**
         * The player1 id.
         * <P>Type: INT</P>
         */
        public static final String PLAYER1_ID = "player1_id";
        
        /**
         * The date that the invite was answered. (either declined/accepted)
         * <P>Type: DATETIME</P>
         */
        public static final String PLAYER1_UPDATE_DATE = "player1_update_date";
        
        /**
         * The player1 accepted.
         * <P>Type: INT</P>
         */
        public static final String PLAYER1_ACCEPTED = "player1_accepted";
        
        /**
         * The player1 service reference.
         * <P>Type: INT</P>
         */
        public static final String PLAYER1_REF = "player1_ref";
        
        /**
         * The date that the invite was read.
         * <P>Type: DATETIME</P>
         */
        public static final String PLAYER1_READ_DATE = "player1_read_date";
        
        /**
         * The player1 notification status.
         * <P>Type: INT</P>
         */
        public static final String PLAYER1_NOTIFICATION_STATUS = "player1_notification_status";
        
        /**
         * The player1 replied.
         * <P>Type: INT</P>
         */
        public static final String PLAYER1_REPLIED = "player1_replied";
        
        /**
         * The player2 id.
         * <P>Type: INT</P>
         */
        public static final String PLAYER2_ID = "player2_id";
        
        /**
         * The date that the invite was answered. (either declined/accepted)
         * <P>Type: DATETIME</P>
         */
        public static final String PLAYER2_UPDATE_DATE = "player2_update_date";
        
        /**
         * The player2 accepted.
         * <P>Type: INT</P>
         */
        public static final String PLAYER2_ACCEPTED = "player2_accepted";
        
        /**
         * The player2 service reference.
         * <P>Type: INT</P>
         */
        public static final String PLAYER2_REF = "player2_ref";
        
        /**
         * The date that the invite was read.
         * <P>Type: DATETIME</P>
         */
        public static final String PLAYER2_READ_DATE = "player2_read_date";
        
        /**
         * The player2 notification status.
         * <P>Type: INT</P>
         */
        public static final String PLAYER2_NOTIFICATION_STATUS = "player2_notification_status";
        
        /**
         * The player2 replied.
         * <P>Type: INT</P>
         */
        public static final String PLAYER2_REPLIED = "player2_replied";
        
        /**
         * The player3 id.
         * <P>Type: INT</P>
         */
        public static final String PLAYER3_ID = "player3_id";
        
        /**
         * The date that the invite was answered. (either declined/accepted)
         * <P>Type: DATETIME</P>
         */
        public static final String PLAYER3_UPDATE_DATE = "player3_update_date";
        
        /**
         * The player3 accepted.
         * <P>Type: INT</P>
         */
        public static final String PLAYER3_ACCEPTED = "player3_accepted";
        
        /**
         * The player3 service reference.
         * <P>Type: INT</P>
         */
        public static final String PLAYER3_REF = "player3_ref";
        
        /**
         * The date that the invite was read.
         * <P>Type: DATETIME</P>
         */
        public static final String PLAYER3_READ_DATE = "player3_read_date";
        
        /**
         * The player3 notification status.
         * <P>Type: INT</P>
         */
        public static final String PLAYER3_NOTIFICATION_STATUS = "player3_notification_status";
        
        /**
         * The player3 replied.
         * <P>Type: INT</P>
         */
        public static final String PLAYER3_REPLIED = "player3_replied";
        
        /**
         * The player4 id.
         * <P>Type: INT</P>
         */
        public static final String PLAYER4_ID = "player4_id";
        
        /**
         * The date that the invite was answered. (either declined/accepted)
         * <P>Type: DATETIME</P>
         */
        public static final String PLAYER4_UPDATE_DATE = "player4_update_date";
        
        /**
         * The player4 accepted.
         * <P>Type: INT</P>
         */
        public static final String PLAYER4_ACCEPTED = "player4_accepted";
        
        /**
         * The player4 service reference.
         * <P>Type: INT</P>
         */
        public static final String PLAYER4_REF = "player4_ref";
        
        /**
         * The date that the invite was read.
         * <P>Type: DATETIME</P>
         */
        public static final String PLAYER4_READ_DATE = "player4_read_date";
        
        /**
         * The player4 notification status.
         * <P>Type: INT</P>
         */
        public static final String PLAYER4_NOTIFICATION_STATUS = "player4_notification_status";
        
        /**
         * The player4 replied.
         * <P>Type: INT</P>
         */
        public static final String PLAYER4_REPLIED = "player4_replied";
        
        /**
         * Values for this table's STATUS column, numbered like the other Status interfaces.
         */
        public interface Status {
            /**
             * Status of a invite.
             * <p>Type: INT</p>
             */
            public static final int STATUS_UNREAD = 0;
            public static final int STATUS_READ = 1;
        }
        
        /**
         * Values for the RESPONSE_STATUS column. 0 means no reply yet; a maintainer adding a state
         * should keep 1 and 2 unchanged, since stored rows hold these numbers.
         */
        public interface ResponseStatus {
            /**
             * ResponseStatus of a invite.
             * <p>Type: INT</p>
             */
            public static final int RESPONSE_NOT_REPLIED = 0;
            public static final int RESPONSE_ACCEPTED = 1;
            public static final int RESPONSE_DENIED = 2;
        }
    }
    
    /**
     * Implements ETags and NotificationColumns like Games. TOURNAMENT_ID and GAME_ID are both
     * columns here; the comments on them mark each as applying only to tournament or game
     * messages.
     */
    public static class ChatMessages  implements BaseColumns, ETags, NotificationColumns {
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/chatMessages");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of chatMessages.
         */
        public static final String CONTENT_TYPE = TYPE_CURSOR_DIR
                + "vnd.wordsmith.chatMessages";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single chatMessage.
         */
        public static final String ENTRY_CONTENT_TYPE = TYPE_CURSOR_ITEM
                + "vnd.wordsmith.chatMessage";
    
        /**
         * The chat message id.
         * <P>Type: INT</P>
         */
        public static final String CHAT_MESSAGE_ID = "chat_message_id";
        
        /**
         * The tournament id. (if this message is a tournament chat message)
         * <P>Type: INT</P>
         */
        public static final String TOURNAMENT_ID = "tournament_id";
        
        /**
         * The game id. (if this message is a game chat message)
         * <P>Type: INT</P>
         */
        public static final String GAME_ID = "game_id";
        
        /**
         * The player id.
         * <P>Type: INT</P>
         */
        public static final String PLAYER_ID = "player_id";
        
        /**
         * The read status of the message.
         * <P>Type: INT</P>
         */
        public static final String READ = "read";
        
        /**
         * The message text.
         * <P>Type: STRING</P>
         */
        public static final String TEXT = "message_text";
        
        /**
         * The message date.
         * <P>Type: DATETIME</P>
         */
        public static final String MESSAGE_DATE = "message_date";
    }
}
