/*
 * Defines the pvp_statistics table name, its content URI, each column name, a default sort order
 * and an ordered list of all columns, all as static constants. PvpStatisticsContentValues uses
 * these names as keys when it builds updates. The one method, hasColumns, scans a query projection
 * and reports whether it asks for any column of this table other than _id. It accepts either a
 * bare name or a name qualified by a table alias.
 */
package com.bralerix.games.wordsmith.provider.pvpstatistics;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns for the {@code pvp_statistics} table.
 */
public class PvpStatisticsColumns implements BaseColumns {
    /**
     * Table name, reused in CONTENT_URI and DEFAULT_ORDER, so renaming it changes both the URI
     * path and the sort prefix.
     */
    public static final String TABLE_NAME = "pvp_statistics";
    public static final Uri CONTENT_URI = Uri.parse("content://com.bralerix.games.wordsmith.free.provider/" + TABLE_NAME);

    /**
     * Primary key.
     */
    public static final String _ID = "_id";

    /**
     * Player key for the row; PvpStatisticsContentValues.putPlayerId rejects null for it with
     * IllegalArgumentException, and putOpponentPlayerId does the same for OPPONENT_PLAYER_ID
     * below.
     */
    public static final String PLAYER_ID = "player_id";

    public static final String OPPONENT_PLAYER_ID = "opponent_player_id";

    /**
     * Counters from WINS on are written as int by PvpStatisticsContentValues, except where a
     * column below says otherwise.
     */
    public static final String WINS = "wins";

    public static final String LOSSES = "losses";

    public static final String TIES = "ties";

    public static final String RESIGNS = "resigns";

    public static final String TOURNAMENT_WINS = "tournament_wins";

    public static final String TOURNAMENT_LOSSES = "tournament_losses";

    public static final String TOURNAMENT_MATCH_WINS = "tournament_match_wins";

    public static final String TOURNAMENT_MATCH_LOSSES = "tournament_match_losses";

    /**
     * Written as a float, the only floating-point column among this table's setters.
     */
    public static final String STRENGTH_RATING = "strength_rating";

    public static final String HIGHEST_SCORING_GAME_SCORE = "highest_scoring_game_score";

    /**
     * Date columns such as this one hold milliseconds since the epoch as a long: the Date setters
     * store Date.getTime(), and each date column also has a setter that writes NULL.
     */
    public static final String HIGHEST_SCORING_GAME_DATE = "highest_scoring_game_date";

    /**
     * Text column that, like the other word columns, accepts null through its setter and also has
     * an explicit Null setter.
     */
    public static final String HIGHEST_SCORING_WORD_WORD = "highest_scoring_word_word";

    public static final String HIGHEST_SCORING_WORD_SCORE = "highest_scoring_word_score";

    public static final String HIGHEST_SCORING_WORD_DATE = "highest_scoring_word_date";

    public static final String HIGHEST_SCORING_BINGO_WORD = "highest_scoring_bingo_word";

    public static final String HIGHEST_SCORING_BINGO_SCORE = "highest_scoring_bingo_score";

    public static final String HIGHEST_SCORING_BINGO_DATE = "highest_scoring_bingo_date";

    public static final String PASSES = "passes";

    public static final String SWAPS = "swaps";

    public static final String INVALID_WORDS = "invalid_words";

    public static final String TURN_LOSSES = "turn_losses";

    public static final String BINGOS = "bingos";

    public static final String GAMES_COMPLETED = "games_completed";

    public static final String TOURNAMENTS_COMPLETED = "tournaments_completed";

    public static final String MOVES = "moves";

    public static final String WIN_STREAK = "win_streak";

    public static final String LONGEST_WIN_STREAK = "longest_win_streak";

    /**
     * WORD_LENGTH2 through WORD_LENGTH15 form one unbroken run of int columns with suffixes 2 to
     * 15; adding or removing one means editing the constants, ALL_COLUMNS and hasColumns together.
     */
    public static final String WORD_LENGTH2 = "word_length2";

    public static final String WORD_LENGTH3 = "word_length3";

    public static final String WORD_LENGTH4 = "word_length4";

    public static final String WORD_LENGTH5 = "word_length5";

    public static final String WORD_LENGTH6 = "word_length6";

    public static final String WORD_LENGTH7 = "word_length7";

    public static final String WORD_LENGTH8 = "word_length8";

    public static final String WORD_LENGTH9 = "word_length9";

    public static final String WORD_LENGTH10 = "word_length10";

    public static final String WORD_LENGTH11 = "word_length11";

    public static final String WORD_LENGTH12 = "word_length12";

    public static final String WORD_LENGTH13 = "word_length13";

    public static final String WORD_LENGTH14 = "word_length14";

    public static final String WORD_LENGTH15 = "word_length15";

    /**
     * WORDS_PLAYED through TILES_SWAPPED are written as long rather than int, so totals above
     * Integer.MAX_VALUE (2147483647), such as 3000000000, are kept exactly.
     */
    public static final String WORDS_PLAYED = "words_played";

    public static final String TURNS = "turns";

    public static final String TOTAL_POINTS = "total_points";

    public static final String TILES_PLAYED = "tiles_played";

    public static final String TILES_SWAPPED = "tiles_swapped";

    /**
     * Stored through an int-only setter even though it is an average, so a caller must reduce the
     * value to an int before it is written.
     */
    public static final String AVG_GAME_SCORE = "avg_game_score";

    public static final String AVG_PLAY_SCORE = "avg_play_score";

    /**
     * MOVES_ABOVE30 to MOVES_ABOVE200 are int columns; hasColumns tests each one by its full name,
     * not by a shared prefix.
     */
    public static final String MOVES_ABOVE30 = "moves_above30";

    public static final String MOVES_ABOVE50 = "moves_above50";

    public static final String MOVES_ABOVE100 = "moves_above100";

    public static final String MOVES_ABOVE200 = "moves_above200";

    public static final String JQXZ_WORD_COUNT = "jqxz_word_count";

    public static final String LONGEST_WORD_SCORE = "longest_word_score";

    public static final String LONGEST_WORD_WORD = "longest_word_word";

    public static final String LONGEST_WORD_DATE = "longest_word_date";

    public static final String STAR_PLAY_COUNT = "star_play_count";

    public static final String DL_PLAY_COUNT = "dl_play_count";

    public static final String DW_PLAY_COUNT = "dw_play_count";

    public static final String TL_PLAY_COUNT = "tl_play_count";

    public static final String TW_PLAY_COUNT = "tw_play_count";

    /**
     * Text column that can be cleared with putEtagNull; it is the last entry in ALL_COLUMNS and
     * the last name tested by hasColumns.
     */
    public static final String ETAG = "etag";

    /**
     * Qualified with the table name, so the ORDER BY term still names this table's key when the
     * query text also mentions other tables that have their own _id. ALL_COLUMNS below lists _ID
     * first and then every other column in declaration order; keep it in step with the constants
     * when columns are added.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." + _ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            PLAYER_ID,
            OPPONENT_PLAYER_ID,
            WINS,
            LOSSES,
            TIES,
            RESIGNS,
            TOURNAMENT_WINS,
            TOURNAMENT_LOSSES,
            TOURNAMENT_MATCH_WINS,
            TOURNAMENT_MATCH_LOSSES,
            STRENGTH_RATING,
            HIGHEST_SCORING_GAME_SCORE,
            HIGHEST_SCORING_GAME_DATE,
            HIGHEST_SCORING_WORD_WORD,
            HIGHEST_SCORING_WORD_SCORE,
            HIGHEST_SCORING_WORD_DATE,
            HIGHEST_SCORING_BINGO_WORD,
            HIGHEST_SCORING_BINGO_SCORE,
            HIGHEST_SCORING_BINGO_DATE,
            PASSES,
            SWAPS,
            INVALID_WORDS,
            TURN_LOSSES,
            BINGOS,
            GAMES_COMPLETED,
            TOURNAMENTS_COMPLETED,
            MOVES,
            WIN_STREAK,
            LONGEST_WIN_STREAK,
            WORD_LENGTH2,
            WORD_LENGTH3,
            WORD_LENGTH4,
            WORD_LENGTH5,
            WORD_LENGTH6,
            WORD_LENGTH7,
            WORD_LENGTH8,
            WORD_LENGTH9,
            WORD_LENGTH10,
            WORD_LENGTH11,
            WORD_LENGTH12,
            WORD_LENGTH13,
            WORD_LENGTH14,
            WORD_LENGTH15,
            WORDS_PLAYED,
            TURNS,
            TOTAL_POINTS,
            TILES_PLAYED,
            TILES_SWAPPED,
            AVG_GAME_SCORE,
            AVG_PLAY_SCORE,
            MOVES_ABOVE30,
            MOVES_ABOVE50,
            MOVES_ABOVE100,
            MOVES_ABOVE200,
            JQXZ_WORD_COUNT,
            LONGEST_WORD_SCORE,
            LONGEST_WORD_WORD,
            LONGEST_WORD_DATE,
            STAR_PLAY_COUNT,
            DL_PLAY_COUNT,
            DW_PLAY_COUNT,
            TL_PLAY_COUNT,
            TW_PLAY_COUNT,
            ETAG        };
    // @formatter:on

    public static boolean hasColumns(String[] projection) {
        // A null projection means all columns, so it counts as including this table's columns; an
        // empty array skips the loop and returns false.
        if (projection == null) return true;
        // Each entry is tested against every column name except _ID, so a projection holding only
        // _id or pvp_statistics._id returns false; a null entry throws NullPointerException at the
        // first equals call.
        for (String c : projection) {
            // Each check accepts the exact name or any text containing a dot followed by the name,
            // so an alias-qualified form matches: for {"pvp_statistics._id", "s.wins"}, the first
            // entry fails every test and the second hits the WINS line, returning true.
            if (c.equals(PLAYER_ID) || c.contains("." + PLAYER_ID)) return true;
            if (c.equals(OPPONENT_PLAYER_ID) || c.contains("." + OPPONENT_PLAYER_ID)) return true;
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
            // The substring form of MOVES also matches qualified moves_above30 through
            // moves_above200 entries; the result is the same, since those are columns of this
            // table too.
            if (c.equals(MOVES) || c.contains("." + MOVES)) return true;
            if (c.equals(WIN_STREAK) || c.contains("." + WIN_STREAK)) return true;
            if (c.equals(LONGEST_WIN_STREAK) || c.contains("." + LONGEST_WIN_STREAK)) return true;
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
            if (c.equals(ETAG) || c.contains("." + ETAG)) return true;
        }
        // Reached only when no entry matched any column, for example a projection made only of
        // another table's names.
        return false;
    }

}
