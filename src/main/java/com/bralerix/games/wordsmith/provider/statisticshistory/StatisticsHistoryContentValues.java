/*
 * Collects column values for one statistics-history row in the inherited mContentValues map, then
 * writes them through a ContentResolver to the URI that uri() returns. Each put method stores one
 * column under its snake_case key and returns this, so calls can be chained; putting the same key
 * twice keeps only the later value. Date arguments are stored as epoch milliseconds from
 * getTime(), and each nullable column has both a null-tolerant put and an explicit Null method.
 * Only the columns actually put are sent, so an update leaves every other column of the matched
 * rows as it was.
 */
package com.bralerix.games.wordsmith.provider.statisticshistory;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bralerix.games.wordsmith.provider.base.AbstractContentValues;

import java.util.Date;

/**
 * Player statistics for a given date.
 */
public class StatisticsHistoryContentValues extends AbstractContentValues {
    /**
     * Every update issued by this class targets StatisticsHistoryColumns.CONTENT_URI, so the
     * selection passed to update must use columns of that table.
     */
    @Override
    public Uri uri() {
        return StatisticsHistoryColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be null).
     */
    public int update(ContentResolver contentResolver, StatisticsHistorySelection where) {
        // A null where sends both selection and selection args as null, so the provider gets no
        // filter and applies the values to whatever rows it matches for the URI alone. The return
        // value is the row count reported by ContentResolver.update.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param context The context to use.
     * @param where The selection to use (can be null).
     */
    public int update(Context context, StatisticsHistorySelection where) {
        // Same call as the ContentResolver overload, reached through context.getContentResolver();
        // the null handling is duplicated, so a change to one overload must be mirrored in the
        // other.
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * history_date is required: a null Date throws before anything is stored, so the map is left
     * unchanged. A non-null Date is stored as a long, for example new Date(86400000L) stores
     * 86400000.
     */
    public StatisticsHistoryContentValues putHistoryDate(Date value) {
        if (value == null) throw new IllegalArgumentException("historyDate must not be null");
        mContentValues.put("history_date", value.getTime());
        return this;
    }

    /**
     * The long overload stores the millisecond value directly; a primitive cannot be null, so no
     * check is needed.
     */
    public StatisticsHistoryContentValues putHistoryDate(long value) {
        mContentValues.put("history_date", value);
        return this;
    }

    /**
     * player_id is required like history_date, and a null id throws IllegalArgumentException
     * instead of storing a SQL NULL.
     */
    public StatisticsHistoryContentValues putPlayerId(String value) {
        if (value == null) throw new IllegalArgumentException("playerId must not be null");
        mContentValues.put("player_id", value);
        return this;
    }

    /**
     * Integer counters such as wins are stored as given with no range check, so negative values
     * pass through unchanged.
     */
    public StatisticsHistoryContentValues putWins(int value) {
        mContentValues.put("wins", value);
        return this;
    }

    public StatisticsHistoryContentValues putLosses(int value) {
        mContentValues.put("losses", value);
        return this;
    }

    public StatisticsHistoryContentValues putTies(int value) {
        mContentValues.put("ties", value);
        return this;
    }

    public StatisticsHistoryContentValues putResigns(int value) {
        mContentValues.put("resigns", value);
        return this;
    }

    /**
     * Tournament counters are separate columns from wins and losses; nothing here keeps them
     * consistent with each other.
     */
    public StatisticsHistoryContentValues putTournamentWins(int value) {
        mContentValues.put("tournament_wins", value);
        return this;
    }

    public StatisticsHistoryContentValues putTournamentLosses(int value) {
        mContentValues.put("tournament_losses", value);
        return this;
    }

    public StatisticsHistoryContentValues putTournamentMatchWins(int value) {
        mContentValues.put("tournament_match_wins", value);
        return this;
    }

    public StatisticsHistoryContentValues putTournamentMatchLosses(int value) {
        mContentValues.put("tournament_match_losses", value);
        return this;
    }

    /**
     * strength_rating is the only float column, stored with ContentValues.put(String, Float).
     */
    public StatisticsHistoryContentValues putStrengthRating(float value) {
        mContentValues.put("strength_rating", value);
        return this;
    }

    public StatisticsHistoryContentValues putHighestScoringGameScore(int value) {
        mContentValues.put("highest_scoring_game_score", value);
        return this;
    }

    /**
     * Unlike history_date, this date may be null: the ternary yields a null Long, which stores a
     * SQL NULL exactly as putHighestScoringGameDateNull does. A non-null Date is stored as its
     * epoch milliseconds.
     */
    public StatisticsHistoryContentValues putHighestScoringGameDate(Date value) {
        mContentValues.put("highest_scoring_game_date", value == null ? null : value.getTime());
        return this;
    }

    /**
     * Explicitly writes NULL to highest_scoring_game_date, for example to clear a date when an
     * update must reset it.
     */
    public StatisticsHistoryContentValues putHighestScoringGameDateNull() {
        mContentValues.putNull("highest_scoring_game_date");
        return this;
    }

    /**
     * Boxed Long overload for callers that already hold milliseconds; a null Long also stores
     * NULL.
     */
    public StatisticsHistoryContentValues putHighestScoringGameDate(Long value) {
        mContentValues.put("highest_scoring_game_date", value);
        return this;
    }

    /**
     * The word may be null, which stores NULL; no emptiness or length check is made.
     */
    public StatisticsHistoryContentValues putHighestScoringWordWord(String value) {
        mContentValues.put("highest_scoring_word_word", value);
        return this;
    }

    public StatisticsHistoryContentValues putHighestScoringWordWordNull() {
        mContentValues.putNull("highest_scoring_word_word");
        return this;
    }

    /**
     * The score column is an int and is set independently of highest_scoring_word_word and its
     * date.
     */
    public StatisticsHistoryContentValues putHighestScoringWordScore(int value) {
        mContentValues.put("highest_scoring_word_score", value);
        return this;
    }

    /**
     * Same null-to-NULL rule as the game date: a null Date clears the column, a non-null one
     * stores getTime().
     */
    public StatisticsHistoryContentValues putHighestScoringWordDate(Date value) {
        mContentValues.put("highest_scoring_word_date", value == null ? null : value.getTime());
        return this;
    }

    public StatisticsHistoryContentValues putHighestScoringWordDateNull() {
        mContentValues.putNull("highest_scoring_word_date");
        return this;
    }

    public StatisticsHistoryContentValues putHighestScoringWordDate(Long value) {
        mContentValues.put("highest_scoring_word_date", value);
        return this;
    }

    /**
     * Null stores NULL in highest_scoring_bingo_word, the same as putHighestScoringBingoWordNull.
     */
    public StatisticsHistoryContentValues putHighestScoringBingoWord(String value) {
        mContentValues.put("highest_scoring_bingo_word", value);
        return this;
    }

    public StatisticsHistoryContentValues putHighestScoringBingoWordNull() {
        mContentValues.putNull("highest_scoring_bingo_word");
        return this;
    }

    public StatisticsHistoryContentValues putHighestScoringBingoScore(int value) {
        mContentValues.put("highest_scoring_bingo_score", value);
        return this;
    }

    /**
     * A null Date stores NULL; otherwise the bingo date is stored as epoch milliseconds.
     */
    public StatisticsHistoryContentValues putHighestScoringBingoDate(Date value) {
        mContentValues.put("highest_scoring_bingo_date", value == null ? null : value.getTime());
        return this;
    }

    public StatisticsHistoryContentValues putHighestScoringBingoDateNull() {
        mContentValues.putNull("highest_scoring_bingo_date");
        return this;
    }

    public StatisticsHistoryContentValues putHighestScoringBingoDate(Long value) {
        mContentValues.put("highest_scoring_bingo_date", value);
        return this;
    }

    /**
     * passes, swaps, invalid_words and turn_losses are plain int counters with no relation checked
     * between them.
     */
    public StatisticsHistoryContentValues putPasses(int value) {
        mContentValues.put("passes", value);
        return this;
    }

    public StatisticsHistoryContentValues putSwaps(int value) {
        mContentValues.put("swaps", value);
        return this;
    }

    public StatisticsHistoryContentValues putInvalidWords(int value) {
        mContentValues.put("invalid_words", value);
        return this;
    }

    public StatisticsHistoryContentValues putTurnLosses(int value) {
        mContentValues.put("turn_losses", value);
        return this;
    }

    public StatisticsHistoryContentValues putBingos(int value) {
        mContentValues.put("bingos", value);
        return this;
    }

    public StatisticsHistoryContentValues putGamesCompleted(int value) {
        mContentValues.put("games_completed", value);
        return this;
    }

    public StatisticsHistoryContentValues putTournamentsCompleted(int value) {
        mContentValues.put("tournaments_completed", value);
        return this;
    }

    public StatisticsHistoryContentValues putMoves(int value) {
        mContentValues.put("moves", value);
        return this;
    }

    /**
     * win_streak and longest_win_streak are separate columns; nothing here ensures the longest is
     * at least the current streak.
     */
    public StatisticsHistoryContentValues putWinStreak(int value) {
        mContentValues.put("win_streak", value);
        return this;
    }

    public StatisticsHistoryContentValues putLongestWinStreak(int value) {
        mContentValues.put("longest_win_streak", value);
        return this;
    }

    /**
     * Fourteen columns, word_length2 through word_length15, each keyed by its own number; there is
     * no put for length 1 or above 15.
     */
    public StatisticsHistoryContentValues putWordLength2(int value) {
        mContentValues.put("word_length2", value);
        return this;
    }

    public StatisticsHistoryContentValues putWordLength3(int value) {
        mContentValues.put("word_length3", value);
        return this;
    }

    public StatisticsHistoryContentValues putWordLength4(int value) {
        mContentValues.put("word_length4", value);
        return this;
    }

    public StatisticsHistoryContentValues putWordLength5(int value) {
        mContentValues.put("word_length5", value);
        return this;
    }

    public StatisticsHistoryContentValues putWordLength6(int value) {
        mContentValues.put("word_length6", value);
        return this;
    }

    public StatisticsHistoryContentValues putWordLength7(int value) {
        mContentValues.put("word_length7", value);
        return this;
    }

    public StatisticsHistoryContentValues putWordLength8(int value) {
        mContentValues.put("word_length8", value);
        return this;
    }

    public StatisticsHistoryContentValues putWordLength9(int value) {
        mContentValues.put("word_length9", value);
        return this;
    }

    public StatisticsHistoryContentValues putWordLength10(int value) {
        mContentValues.put("word_length10", value);
        return this;
    }

    public StatisticsHistoryContentValues putWordLength11(int value) {
        mContentValues.put("word_length11", value);
        return this;
    }

    public StatisticsHistoryContentValues putWordLength12(int value) {
        mContentValues.put("word_length12", value);
        return this;
    }

    public StatisticsHistoryContentValues putWordLength13(int value) {
        mContentValues.put("word_length13", value);
        return this;
    }

    public StatisticsHistoryContentValues putWordLength14(int value) {
        mContentValues.put("word_length14", value);
        return this;
    }

    public StatisticsHistoryContentValues putWordLength15(int value) {
        mContentValues.put("word_length15", value);
        return this;
    }

    /**
     * words_played, turns, total_points, tiles_played and tiles_swapped take long values, unlike
     * the int counters above, so large totals are stored without narrowing.
     */
    public StatisticsHistoryContentValues putWordsPlayed(long value) {
        mContentValues.put("words_played", value);
        return this;
    }

    public StatisticsHistoryContentValues putTurns(long value) {
        mContentValues.put("turns", value);
        return this;
    }

    public StatisticsHistoryContentValues putTotalPoints(long value) {
        mContentValues.put("total_points", value);
        return this;
    }

    public StatisticsHistoryContentValues putTilesPlayed(long value) {
        mContentValues.put("tiles_played", value);
        return this;
    }

    public StatisticsHistoryContentValues putTilesSwapped(long value) {
        mContentValues.put("tiles_swapped", value);
        return this;
    }

    /**
     * The averages are int columns, so a caller holding a fractional average must convert it to
     * int before calling.
     */
    public StatisticsHistoryContentValues putAvgGameScore(int value) {
        mContentValues.put("avg_game_score", value);
        return this;
    }

    public StatisticsHistoryContentValues putAvgPlayScore(int value) {
        mContentValues.put("avg_play_score", value);
        return this;
    }

    /**
     * Thresholds 30, 50, 100 and 200 are independent columns; a move above 200 is not counted into
     * the lower columns by this class.
     */
    public StatisticsHistoryContentValues putMovesAbove30(int value) {
        mContentValues.put("moves_above30", value);
        return this;
    }

    public StatisticsHistoryContentValues putMovesAbove50(int value) {
        mContentValues.put("moves_above50", value);
        return this;
    }

    public StatisticsHistoryContentValues putMovesAbove100(int value) {
        mContentValues.put("moves_above100", value);
        return this;
    }

    public StatisticsHistoryContentValues putMovesAbove200(int value) {
        mContentValues.put("moves_above200", value);
        return this;
    }

    /**
     * Stored as an int count with no validation.
     */
    public StatisticsHistoryContentValues putJqxzWordCount(int value) {
        mContentValues.put("jqxz_word_count", value);
        return this;
    }

    /**
     * longest_word_score, longest_word_word and longest_word_date are three independent columns
     * set by separate calls.
     */
    public StatisticsHistoryContentValues putLongestWordScore(int value) {
        mContentValues.put("longest_word_score", value);
        return this;
    }

    /**
     * Null stores NULL, matching putLongestWordWordNull.
     */
    public StatisticsHistoryContentValues putLongestWordWord(String value) {
        mContentValues.put("longest_word_word", value);
        return this;
    }

    public StatisticsHistoryContentValues putLongestWordWordNull() {
        mContentValues.putNull("longest_word_word");
        return this;
    }

    /**
     * A null Date stores NULL; a non-null one stores epoch milliseconds.
     */
    public StatisticsHistoryContentValues putLongestWordDate(Date value) {
        mContentValues.put("longest_word_date", value == null ? null : value.getTime());
        return this;
    }

    public StatisticsHistoryContentValues putLongestWordDateNull() {
        mContentValues.putNull("longest_word_date");
        return this;
    }

    public StatisticsHistoryContentValues putLongestWordDate(Long value) {
        mContentValues.put("longest_word_date", value);
        return this;
    }

    /**
     * star_play_count and the dl, dw, tl and tw counts are separate int columns, each stored as
     * given.
     */
    public StatisticsHistoryContentValues putStarPlayCount(int value) {
        mContentValues.put("star_play_count", value);
        return this;
    }

    public StatisticsHistoryContentValues putDlPlayCount(int value) {
        mContentValues.put("dl_play_count", value);
        return this;
    }

    public StatisticsHistoryContentValues putDwPlayCount(int value) {
        mContentValues.put("dw_play_count", value);
        return this;
    }

    public StatisticsHistoryContentValues putTlPlayCount(int value) {
        mContentValues.put("tl_play_count", value);
        return this;
    }

    public StatisticsHistoryContentValues putTwPlayCount(int value) {
        mContentValues.put("tw_play_count", value);
        return this;
    }

    /**
     * etag may be null, which stores NULL just as putEtagNull does.
     */
    public StatisticsHistoryContentValues putEtag(String value) {
        mContentValues.put("etag", value);
        return this;
    }

    /**
     * Writes NULL into etag explicitly, clearing any previous value in the rows updated.
     */
    public StatisticsHistoryContentValues putEtagNull() {
        mContentValues.putNull("etag");
        return this;
    }
}
