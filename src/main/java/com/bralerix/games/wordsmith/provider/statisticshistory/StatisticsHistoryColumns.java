package com.bralerix.games.wordsmith.provider.statisticshistory;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column names and the content URI for the statistics history table, plus a projection check for
 * queries.
 */
public class StatisticsHistoryColumns implements BaseColumns {

    public static final String TABLE_NAME = "statistics_history";

    /**
     * The content:// style URL for this table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.bralerix.games.wordsmith.free.provider/statistics_history");

    public static final String _ID = BaseColumns._ID;

    /**
     * The date the history was recorded
     */
    public static final String HISTORY_DATE = "history_date";

    /**
     * The id of the player
     */
    public static final String PLAYER_ID = "player_id";

    /**
     * The number of wins
     */
    public static final String WINS = "wins";

    /**
     * The number of losses
     */
    public static final String LOSSES = "losses";

    /**
     * The number of ties
     */
    public static final String TIES = "ties";

    /**
     * The number of resigns
     */
    public static final String RESIGNS = "resigns";

    /**
     * The number of tournament wins
     */
    public static final String TOURNAMENT_WINS = "tournament_wins";

    /**
     * The number of tournament losses
     */
    public static final String TOURNAMENT_LOSSES = "tournament_losses";

    /**
     * The number of tournament match wins
     */
    public static final String TOURNAMENT_MATCH_WINS = "tournament_match_wins";

    /**
     * The number of tournament match losses
     */
    public static final String TOURNAMENT_MATCH_LOSSES = "tournament_match_losses";

    /**
     * The strength rating
     */
    public static final String STRENGTH_RATING = "strength_rating";

    /**
     * The highest scoring game score
     */
    public static final String HIGHEST_SCORING_GAME_SCORE = "highest_scoring_game_score";

    /**
     * The date for the highest scoring game
     */
    public static final String HIGHEST_SCORING_GAME_DATE = "highest_scoring_game_date";

    /**
     * The highest scoring word word
     */
    public static final String HIGHEST_SCORING_WORD_WORD = "highest_scoring_word_word";

    /**
     * The highest scoring word score
     */
    public static final String HIGHEST_SCORING_WORD_SCORE = "highest_scoring_word_score";

    /**
     * The date for the highest scoring word
     */
    public static final String HIGHEST_SCORING_WORD_DATE = "highest_scoring_word_date";

    /**
     * The highest scoring bingo word
     */
    public static final String HIGHEST_SCORING_BINGO_WORD = "highest_scoring_bingo_word";

    /**
     * The highest scoring bingo score
     */
    public static final String HIGHEST_SCORING_BINGO_SCORE = "highest_scoring_bingo_score";

    /**
     * The date for the highest scoring bingo
     */
    public static final String HIGHEST_SCORING_BINGO_DATE = "highest_scoring_bingo_date";

    /**
     * The number of passes
     */
    public static final String PASSES = "passes";

    /**
     * The number of swaps
     */
    public static final String SWAPS = "swaps";

    /**
     * The number of invalid words
     */
    public static final String INVALID_WORDS = "invalid_words";

    /**
     * The number of turns lost
     */
    public static final String TURN_LOSSES = "turn_losses";

    /**
     * The number of bingos
     */
    public static final String BINGOS = "bingos";

    /**
     * The number of completed games
     */
    public static final String GAMES_COMPLETED = "games_completed";

    /**
     * The number of completed tournaments
     */
    public static final String TOURNAMENTS_COMPLETED = "tournaments_completed";

    /**
     * The number of moves
     */
    public static final String MOVES = "moves";

    /**
     * The number of games won in a row
     */
    public static final String WIN_STREAK = "win_streak";

    /**
     * The longest win streak
     */
    public static final String LONGEST_WIN_STREAK = "longest_win_streak";

    /**
     * The number of 2 letter words played
     */
    public static final String WORD_LENGTH2 = "word_length2";

    /**
     * The number of 3 letter words played
     */
    public static final String WORD_LENGTH3 = "word_length3";

    /**
     * The number of 4 letter words played
     */
    public static final String WORD_LENGTH4 = "word_length4";

    /**
     * The number of 5 letter words played
     */
    public static final String WORD_LENGTH5 = "word_length5";

    /**
     * The number of 6 letter words played
     */
    public static final String WORD_LENGTH6 = "word_length6";

    /**
     * The number of 7 letter words played
     */
    public static final String WORD_LENGTH7 = "word_length7";

    /**
     * The number of 8 letter words played
     */
    public static final String WORD_LENGTH8 = "word_length8";

    /**
     * The number of 9 letter words played
     */
    public static final String WORD_LENGTH9 = "word_length9";

    /**
     * The number of 10 letter words played
     */
    public static final String WORD_LENGTH10 = "word_length10";

    /**
     * The number of 11 letter words played
     */
    public static final String WORD_LENGTH11 = "word_length11";

    /**
     * The number of 12 letter words played
     */
    public static final String WORD_LENGTH12 = "word_length12";

    /**
     * The number of 13 letter words played
     */
    public static final String WORD_LENGTH13 = "word_length13";

    /**
     * The number of 14 letter words played
     */
    public static final String WORD_LENGTH14 = "word_length14";

    /**
     * The number of 15 letter words played
     */
    public static final String WORD_LENGTH15 = "word_length15";

    /**
     * The number of words played
     */
    public static final String WORDS_PLAYED = "words_played";

    /**
     * The number of turns
     */
    public static final String TURNS = "turns";

    /**
     * The total points scored
     */
    public static final String TOTAL_POINTS = "total_points";

    /**
     * The number of tiles played
     */
    public static final String TILES_PLAYED = "tiles_played";

    /**
     * The number of tiles swapped
     */
    public static final String TILES_SWAPPED = "tiles_swapped";

    /**
     * The average game score
     */
    public static final String AVG_GAME_SCORE = "avg_game_score";

    /**
     * The average play word score
     */
    public static final String AVG_PLAY_SCORE = "avg_play_score";

    /**
     * The moves above 30 points
     */
    public static final String MOVES_ABOVE30 = "moves_above30";

    /**
     * The moves above 50 points
     */
    public static final String MOVES_ABOVE50 = "moves_above50";

    /**
     * The moves above 100 points
     */
    public static final String MOVES_ABOVE100 = "moves_above100";

    /**
     * The moves above 200 points
     */
    public static final String MOVES_ABOVE200 = "moves_above200";

    /**
     * The count of JQXZ words played
     */
    public static final String JQXZ_WORD_COUNT = "jqxz_word_count";

    /**
     * The longest word score
     */
    public static final String LONGEST_WORD_SCORE = "longest_word_score";

    /**
     * The longest word word
     */
    public static final String LONGEST_WORD_WORD = "longest_word_word";

    /**
     * The longest word date
     */
    public static final String LONGEST_WORD_DATE = "longest_word_date";

    /**
     * The star plays
     */
    public static final String STAR_PLAY_COUNT = "star_play_count";

    /**
     * The DL plays
     */
    public static final String DL_PLAY_COUNT = "dl_play_count";

    /**
     * The DW plays
     */
    public static final String DW_PLAY_COUNT = "dw_play_count";

    /**
     * The TL plays
     */
    public static final String TL_PLAY_COUNT = "tl_play_count";

    /**
     * The TW plays
     */
    public static final String TW_PLAY_COUNT = "tw_play_count";

    /**
     * The eTag at the last refresh
     */
    public static final String ETAG = "etag";

    /**
     * The default order for this table
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "._id";

    /**
     * Holds the full projection for this table; a column added to the table has to be added here
     * and in hasColumns as well.
     */
    public static final String[] ALL_COLUMNS = new String[] { _ID, HISTORY_DATE, PLAYER_ID, WINS, LOSSES, TIES, RESIGNS,
            TOURNAMENT_WINS, TOURNAMENT_LOSSES, TOURNAMENT_MATCH_WINS, TOURNAMENT_MATCH_LOSSES, STRENGTH_RATING,
            HIGHEST_SCORING_GAME_SCORE, HIGHEST_SCORING_GAME_DATE, HIGHEST_SCORING_WORD_WORD, HIGHEST_SCORING_WORD_SCORE,
            HIGHEST_SCORING_WORD_DATE, HIGHEST_SCORING_BINGO_WORD, HIGHEST_SCORING_BINGO_SCORE, HIGHEST_SCORING_BINGO_DATE,
            PASSES, SWAPS, INVALID_WORDS, TURN_LOSSES, BINGOS, GAMES_COMPLETED, TOURNAMENTS_COMPLETED, MOVES, WIN_STREAK,
            LONGEST_WIN_STREAK, WORD_LENGTH2, WORD_LENGTH3, WORD_LENGTH4, WORD_LENGTH5, WORD_LENGTH6, WORD_LENGTH7, WORD_LENGTH8,
            WORD_LENGTH9, WORD_LENGTH10, WORD_LENGTH11, WORD_LENGTH12, WORD_LENGTH13, WORD_LENGTH14, WORD_LENGTH15, WORDS_PLAYED,
            TURNS, TOTAL_POINTS, TILES_PLAYED, TILES_SWAPPED, AVG_GAME_SCORE, AVG_PLAY_SCORE, MOVES_ABOVE30, MOVES_ABOVE50,
            MOVES_ABOVE100, MOVES_ABOVE200, JQXZ_WORD_COUNT, LONGEST_WORD_SCORE, LONGEST_WORD_WORD, LONGEST_WORD_DATE,
            STAR_PLAY_COUNT, DL_PLAY_COUNT, DW_PLAY_COUNT, TL_PLAY_COUNT, TW_PLAY_COUNT, ETAG };

    /**
     * A null projection means every column, so it passes. Otherwise this returns true once any
     * single requested column names one of this table's columns, not only when all of them do; an
     * empty array returns false.
     */
    public static boolean hasColumns(String[] projection) {
        if (projection == null) {
            return true;
        }

        // Check for the availability of requested columns
        for (String c : projection) {
            // A column may be given bare or prefixed with a table name, as in
            // statistics_history.history_date. Because contains() is used, a longer name with that
            // suffix, such as x.history_date_old, also matches.
            if (c.equals(HISTORY_DATE) || c.contains("." + HISTORY_DATE)) return true;
            if (c.equals(PLAYER_ID) || c.contains("." + PLAYER_ID)) return true;
            // Short names like WINS also match inside longer qualified names; for example,
            // "t.wins" is contained in "t.tournament_wins", so checks here can succeed on names
            // that differ from the one being tested.
            if (c.equals(WINS) || c.contains("." + WINS)) return true;
            if (c.equals(LOSSES) || c.contains("." + LOSSES)) return true;
            if (c.equals(TIES) || c.contains("." + TIES)) return true;
            if (c.equals(RESIGNS) || c.contains("." + RESIGNS)) return true;
            if (c.equals(TOURNAMENT_WINS) || c.contains("." + TOURNAMENT_WINS)) return true;
            if (c.equals(TOURNAMENT_LOSSES) || c.contains("." + TOURNAMENT_LOSSES)) return true;
            if (c.equals(TOURNAMENT_MATCH_WINS) || c.contains("." + TOURNAMENT_MATCH_WINS)) return true;
            if (c.equals(TOURNAMENT_MATCH_LOSSES) || c.contains("." + TOURNAMENT_MATCH_LOSSES)) return true;
            if (c.equals(STRENGTH_RATING) || c.contains("." + STRENGTH_RATING)) return true;
            if (c.equals(HIGHEST_SCORING_GAME_SCORE) || c.contains("." + HIGHEST_SCORING_GAME_SCORE)) return true;
            if (c.equals(HIGHEST_SCORING_GAME_DATE) || c.contains("." + HIGHEST_SCORING_GAME_DATE)) return true;
            if (c.equals(HIGHEST_SCORING_WORD_WORD) || c.contains("." + HIGHEST_SCORING_WORD_WORD)) return true;
            if (c.equals(HIGHEST_SCORING_WORD_SCORE) || c.contains("." + HIGHEST_SCORING_WORD_SCORE)) return true;
            if (c.equals(HIGHEST_SCORING_WORD_DATE) || c.contains("." + HIGHEST_SCORING_WORD_DATE)) return true;
            if (c.equals(HIGHEST_SCORING_BINGO_WORD) || c.contains("." + HIGHEST_SCORING_BINGO_WORD)) return true;
            if (c.equals(HIGHEST_SCORING_BINGO_SCORE) || c.contains("." + HIGHEST_SCORING_BINGO_SCORE)) return true;
            if (c.equals(HIGHEST_SCORING_BINGO_DATE) || c.contains("." + HIGHEST_SCORING_BINGO_DATE)) return true;
            if (c.equals(PASSES) || c.contains("." + PASSES)) return true;
            if (c.equals(SWAPS) || c.contains("." + SWAPS)) return true;
            if (c.equals(INVALID_WORDS) || c.contains("." + INVALID_WORDS)) return true;
            if (c.equals(TURN_LOSSES) || c.contains("." + TURN_LOSSES)) return true;
            if (c.equals(BINGOS) || c.contains("." + BINGOS)) return true;
            if (c.equals(GAMES_COMPLETED) || c.contains("." + GAMES_COMPLETED)) return true;
            if (c.equals(TOURNAMENTS_COMPLETED) || c.contains("." + TOURNAMENTS_COMPLETED)) return true;
            // "t.moves" is also contained in "t.moves_above30", so the MOVES check alone accepts
            // those qualified names.
            if (c.equals(MOVES) || c.contains("." + MOVES)) return true;
            if (c.equals(WIN_STREAK) || c.contains("." + WIN_STREAK)) return true;
            if (c.equals(LONGEST_WIN_STREAK) || c.contains("." + LONGEST_WIN_STREAK)) return true;
            // Contained-in matching means "t.word_length1" also occurs inside "t.word_length10"
            // through "t.word_length15".
            if (c.equals(WORD_LENGTH2) || c.contains("." + WORD_LENGTH2)) return true;
            if (c.equals(WORD_LENGTH3) || c.contains("." + WORD_LENGTH3)) return true;
            if (c.equals(WORD_LENGTH4) || c.contains("." + WORD_LENGTH4)) return true;
            if (c.equals(WORD_LENGTH5) || c.contains("." + WORD_LENGTH5)) return true;
            if (c.equals(WORD_LENGTH6) || c.contains("." + WORD_LENGTH6)) return true;
            if (c.equals(WORD_LENGTH7) || c.contains("." + WORD_LENGTH7)) return true;
            if (c.equals(WORD_LENGTH8) || c.contains("." + WORD_LENGTH8)) return true;
            if (c.equals(WORD_LENGTH9) || c.contains("." + WORD_LENGTH9)) return true;
            if (c.equals(WORD_LENGTH10) || c.contains("." + WORD_LENGTH10)) return true;
            if (c.equals(WORD_LENGTH11) || c.contains("." + WORD_LENGTH11)) return true;
            if (c.equals(WORD_LENGTH12) || c.contains("." + WORD_LENGTH12)) return true;
            if (c.equals(WORD_LENGTH13) || c.contains("." + WORD_LENGTH13)) return true;
            if (c.equals(WORD_LENGTH14) || c.contains("." + WORD_LENGTH14)) return true;
            if (c.equals(WORD_LENGTH15) || c.contains("." + WORD_LENGTH15)) return true;
            if (c.equals(WORDS_PLAYED) || c.contains("." + WORDS_PLAYED)) return true;
            // "turns" is not checked with a dot prefix when the name is bare, so only exact
            // equality or a qualified form matches.
            if (c.equals(TURNS) || c.contains("." + TURNS)) return true;
            if (c.equals(TOTAL_POINTS) || c.contains("." + TOTAL_POINTS)) return true;
            if (c.equals(TILES_PLAYED) || c.contains("." + TILES_PLAYED)) return true;
            if (c.equals(TILES_SWAPPED) || c.contains("." + TILES_SWAPPED)) return true;
            if (c.equals(AVG_GAME_SCORE) || c.contains("." + AVG_GAME_SCORE)) return true;
            if (c.equals(AVG_PLAY_SCORE) || c.contains("." + AVG_PLAY_SCORE)) return true;
            if (c.equals(MOVES_ABOVE30) || c.contains("." + MOVES_ABOVE30)) return true;
            if (c.equals(MOVES_ABOVE50) || c.contains("." + MOVES_ABOVE50)) return true;
            if (c.equals(MOVES_ABOVE100) || c.contains("." + MOVES_ABOVE100)) return true;
            if (c.equals(MOVES_ABOVE200) || c.contains("." + MOVES_ABOVE200)) return true;
            if (c.equals(JQXZ_WORD_COUNT) || c.contains("." + JQXZ_WORD_COUNT)) return true;
            if (c.equals(LONGEST_WORD_SCORE) || c.contains("." + LONGEST_WORD_SCORE)) return true;
            if (c.equals(LONGEST_WORD_WORD) || c.contains("." + LONGEST_WORD_WORD)) return true;
            if (c.equals(LONGEST_WORD_DATE) || c.contains("." + LONGEST_WORD_DATE)) return true;
            if (c.equals(STAR_PLAY_COUNT) || c.contains("." + STAR_PLAY_COUNT)) return true;
            if (c.equals(DL_PLAY_COUNT) || c.contains("." + DL_PLAY_COUNT)) return true;
            if (c.equals(DW_PLAY_COUNT) || c.contains("." + DW_PLAY_COUNT)) return true;
            if (c.equals(TL_PLAY_COUNT) || c.contains("." + TL_PLAY_COUNT)) return true;
            if (c.equals(TW_PLAY_COUNT) || c.contains("." + TW_PLAY_COUNT)) return true;
            // The _ID column is not checked here, so a projection asking only for _id returns
            // false.
            if (c.equals(ETAG) || c.contains("." + ETAG)) return true;
        }
        // Reached only when no requested name matched any column.
        return false;
    }

}
