/*
 * Builds the column values for one row of the PvP statistics history table and sends them to the
 * content provider as an update. Callers chain the put methods, and then call update with a
 * selection that narrows which rows change. Each put method writes one named column into the
 * inherited mContentValues and returns the same object. Columns that are never put are absent from
 * mContentValues, and setting one column twice keeps the later value. The history date and the two
 * player identifier columns reject null, while the optional word, date and etag columns accept it.
 */
package com.bralerix.games.wordsmith.provider.pvpstatisticshistory;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bralerix.games.wordsmith.provider.base.AbstractContentValues;

import java.util.Date;

/**
 * Content values wrapper for PvP statistics history rows.
 */
public class PvpStatisticsHistoryContentValues extends AbstractContentValues {
    /**
     * Fixes the target of every update in this class to the table's content URI, so both update
     * overloads write to the same place.
     */
    @Override
    public Uri uri() {
        return PvpStatisticsHistoryColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, PvpStatisticsHistorySelection where) {
        // Returns the row count reported by the resolver. With a null where, both the selection
        // string and its arguments become null, so no filter is sent. Otherwise sel() and args()
        // are read from the same selection object, which keeps the placeholders paired with their
        // arguments.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param context The context whose content resolver is used.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(Context context, PvpStatisticsHistorySelection where) {
        // Makes the same call as the resolver overload, except that the resolver is fetched from
        // the context on each call.
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    
    /**
     * Stores the date as epoch milliseconds from getTime(), so a Date one second after the epoch
     * is written as 1000.
     */
    public PvpStatisticsHistoryContentValues putHistoryDate(Date value) {
        // history_date is required, so a null Date fails here before anything is stored, and any
        // value put earlier for the column stays in place.
        if (value == null) throw new IllegalArgumentException("historyDate must not be null");
        mContentValues.put("history_date", value.getTime());
        return this;
    }

    /**
     * Takes the millisecond value directly; a primitive long cannot be null, so this overload
     * needs no check.
     */
    public PvpStatisticsHistoryContentValues putHistoryDate(long value) {
        mContentValues.put("history_date", value);
        return this;
    }


    /**
     * Throws IllegalArgumentException on null; an empty string passes the check and is stored as
     * is.
     */
    public PvpStatisticsHistoryContentValues putPlayerId(String value) {
        if (value == null) throw new IllegalArgumentException("playerId must not be null");
        mContentValues.put("player_id", value);
        return this;
    }

    
    /**
     * Applies the same null rule as putPlayerId, to the opponent column.
     */
    public PvpStatisticsHistoryContentValues putOpponentPlayerId(String value) {
        if (value == null) throw new IllegalArgumentException("opponentPlayerId must not be null");
        mContentValues.put("opponent_player_id", value);
        return this;
    }

    
    /**
     * Counters such as wins, losses and ties take a primitive int, so they cannot be set to null
     * through this class. No range check is made, so a negative value is stored as given.
     */
    public PvpStatisticsHistoryContentValues putWins(int value) {
        mContentValues.put("wins", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putLosses(int value) {
        mContentValues.put("losses", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putTies(int value) {
        mContentValues.put("ties", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putResigns(int value) {
        mContentValues.put("resigns", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putTournamentWins(int value) {
        mContentValues.put("tournament_wins", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putTournamentLosses(int value) {
        mContentValues.put("tournament_losses", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putTournamentMatchWins(int value) {
        mContentValues.put("tournament_match_wins", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putTournamentMatchLosses(int value) {
        mContentValues.put("tournament_match_losses", value);
        return this;
    }


    /**
     * The rating is stored as a float, unlike the integer counters around it.
     */
    public PvpStatisticsHistoryContentValues putStrengthRating(float value) {
        mContentValues.put("strength_rating", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putHighestScoringGameScore(int value) {
        mContentValues.put("highest_scoring_game_score", value);
        return this;
    }


    /**
     * A null Date is not rejected here. The ternary yields a null Long, so the column is written
     * as null, the same result as putHighestScoringGameDateNull.
     */
    public PvpStatisticsHistoryContentValues putHighestScoringGameDate(Date value) {
        mContentValues.put("highest_scoring_game_date", value == null ? null : value.getTime());
        return this;
    }

    /**
     * Clears the column explicitly, without the caller needing a Date or Long in hand.
     */
    public PvpStatisticsHistoryContentValues putHighestScoringGameDateNull() {
        mContentValues.putNull("highest_scoring_game_date");
        return this;
    }

    /**
     * In this boxed Long overload, null is stored as null and any other value is taken as
     * milliseconds without conversion.
     */
    public PvpStatisticsHistoryContentValues putHighestScoringGameDate(Long value) {
        mContentValues.put("highest_scoring_game_date", value);
        return this;
    }

    
    /**
     * Unlike the player identifiers, the word columns accept null and store it as a null column
     * value.
     */
    public PvpStatisticsHistoryContentValues putHighestScoringWordWord(String value) {
        mContentValues.put("highest_scoring_word_word", value);
        return this;
    }

    public PvpStatisticsHistoryContentValues putHighestScoringWordWordNull() {
        mContentValues.putNull("highest_scoring_word_word");
        return this;
    }


    /**
     * The word, score and date columns for this record are each put independently and nothing here
     * ties them together. Putting only one leaves the others as the row already holds them.
     */
    public PvpStatisticsHistoryContentValues putHighestScoringWordScore(int value) {
        mContentValues.put("highest_scoring_word_score", value);
        return this;
    }


    /**
     * Follows the same null-to-null conversion as the game date, so a Date, a Long or the Null
     * method can each clear the column.
     */
    public PvpStatisticsHistoryContentValues putHighestScoringWordDate(Date value) {
        mContentValues.put("highest_scoring_word_date", value == null ? null : value.getTime());
        return this;
    }

    public PvpStatisticsHistoryContentValues putHighestScoringWordDateNull() {
        mContentValues.putNull("highest_scoring_word_date");
        return this;
    }

    public PvpStatisticsHistoryContentValues putHighestScoringWordDate(Long value) {
        mContentValues.put("highest_scoring_word_date", value);
        return this;
    }

    
    /**
     * The bingo columns follow the same nullable string and date pattern as the highest scoring
     * word.
     */
    public PvpStatisticsHistoryContentValues putHighestScoringBingoWord(String value) {
        mContentValues.put("highest_scoring_bingo_word", value);
        return this;
    }

    public PvpStatisticsHistoryContentValues putHighestScoringBingoWordNull() {
        mContentValues.putNull("highest_scoring_bingo_word");
        return this;
    }


    public PvpStatisticsHistoryContentValues putHighestScoringBingoScore(int value) {
        mContentValues.put("highest_scoring_bingo_score", value);
        return this;
    }


    /**
     * Also stored in milliseconds: for a Date 2500 ms after the epoch, the column receives 2500.
     */
    public PvpStatisticsHistoryContentValues putHighestScoringBingoDate(Date value) {
        mContentValues.put("highest_scoring_bingo_date", value == null ? null : value.getTime());
        return this;
    }

    public PvpStatisticsHistoryContentValues putHighestScoringBingoDateNull() {
        mContentValues.putNull("highest_scoring_bingo_date");
        return this;
    }

    public PvpStatisticsHistoryContentValues putHighestScoringBingoDate(Long value) {
        mContentValues.put("highest_scoring_bingo_date", value);
        return this;
    }

    
    /**
     * Passes, swaps, invalid words and turn losses are plain int counters with no range check.
     */
    public PvpStatisticsHistoryContentValues putPasses(int value) {
        mContentValues.put("passes", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putSwaps(int value) {
        mContentValues.put("swaps", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putInvalidWords(int value) {
        mContentValues.put("invalid_words", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putTurnLosses(int value) {
        mContentValues.put("turn_losses", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putBingos(int value) {
        mContentValues.put("bingos", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putGamesCompleted(int value) {
        mContentValues.put("games_completed", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putTournamentsCompleted(int value) {
        mContentValues.put("tournaments_completed", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putMoves(int value) {
        mContentValues.put("moves", value);
        return this;
    }


    /**
     * The current and longest streaks are put separately, and nothing here checks that the longest
     * is at least the current one.
     */
    public PvpStatisticsHistoryContentValues putWinStreak(int value) {
        mContentValues.put("win_streak", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putLongestWinStreak(int value) {
        mContentValues.put("longest_win_streak", value);
        return this;
    }


    /**
     * word_length2 through word_length15 are fourteen separate int columns with one setter each,
     * so there is no setter here for a length outside 2 to 15.
     */
    public PvpStatisticsHistoryContentValues putWordLength2(int value) {
        mContentValues.put("word_length2", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putWordLength3(int value) {
        mContentValues.put("word_length3", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putWordLength4(int value) {
        mContentValues.put("word_length4", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putWordLength5(int value) {
        mContentValues.put("word_length5", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putWordLength6(int value) {
        mContentValues.put("word_length6", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putWordLength7(int value) {
        mContentValues.put("word_length7", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putWordLength8(int value) {
        mContentValues.put("word_length8", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putWordLength9(int value) {
        mContentValues.put("word_length9", value);
        return this;
    }


    /**
     * Like every other word length setter, this one overwrites any value already put for its
     * column rather than adding to it.
     */
    public PvpStatisticsHistoryContentValues putWordLength10(int value) {
        mContentValues.put("word_length10", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putWordLength11(int value) {
        mContentValues.put("word_length11", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putWordLength12(int value) {
        mContentValues.put("word_length12", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putWordLength13(int value) {
        mContentValues.put("word_length13", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putWordLength14(int value) {
        mContentValues.put("word_length14", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putWordLength15(int value) {
        mContentValues.put("word_length15", value);
        return this;
    }


    /**
     * The totals words_played, turns, total_points, tiles_played and tiles_swapped take long,
     * which gives them a wider range than the int counters.
     */
    public PvpStatisticsHistoryContentValues putWordsPlayed(long value) {
        mContentValues.put("words_played", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putTurns(long value) {
        mContentValues.put("turns", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putTotalPoints(long value) {
        mContentValues.put("total_points", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putTilesPlayed(long value) {
        mContentValues.put("tiles_played", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putTilesSwapped(long value) {
        mContentValues.put("tiles_swapped", value);
        return this;
    }


    /**
     * Averages are put as int, so a caller holding a fractional average has to round or truncate
     * it before calling.
     */
    public PvpStatisticsHistoryContentValues putAvgGameScore(int value) {
        mContentValues.put("avg_game_score", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putAvgPlayScore(int value) {
        mContentValues.put("avg_play_score", value);
        return this;
    }


    /**
     * The thresholds come from the column names. Each counter is put independently, so nothing
     * here checks that moves_above50 does not exceed moves_above30.
     */
    public PvpStatisticsHistoryContentValues putMovesAbove30(int value) {
        mContentValues.put("moves_above30", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putMovesAbove50(int value) {
        mContentValues.put("moves_above50", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putMovesAbove100(int value) {
        mContentValues.put("moves_above100", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putMovesAbove200(int value) {
        mContentValues.put("moves_above200", value);
        return this;
    }


    /**
     * An int counter, stored without a check like the others.
     */
    public PvpStatisticsHistoryContentValues putJqxzWordCount(int value) {
        mContentValues.put("jqxz_word_count", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putLongestWordScore(int value) {
        mContentValues.put("longest_word_score", value);
        return this;
    }


    /**
     * This column is nullable like the other word columns, and putLongestWordWordNull stores the
     * same null.
     */
    public PvpStatisticsHistoryContentValues putLongestWordWord(String value) {
        mContentValues.put("longest_word_word", value);
        return this;
    }

    public PvpStatisticsHistoryContentValues putLongestWordWordNull() {
        mContentValues.putNull("longest_word_word");
        return this;
    }


    /**
     * A null Date yields a null column, as with the other optional date columns.
     */
    public PvpStatisticsHistoryContentValues putLongestWordDate(Date value) {
        mContentValues.put("longest_word_date", value == null ? null : value.getTime());
        return this;
    }

    public PvpStatisticsHistoryContentValues putLongestWordDateNull() {
        mContentValues.putNull("longest_word_date");
        return this;
    }

    public PvpStatisticsHistoryContentValues putLongestWordDate(Long value) {
        mContentValues.put("longest_word_date", value);
        return this;
    }

    
    /**
     * This and the four play-count setters that follow each store an int with no check.
     */
    public PvpStatisticsHistoryContentValues putStarPlayCount(int value) {
        mContentValues.put("star_play_count", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putDlPlayCount(int value) {
        mContentValues.put("dl_play_count", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putDwPlayCount(int value) {
        mContentValues.put("dw_play_count", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putTlPlayCount(int value) {
        mContentValues.put("tl_play_count", value);
        return this;
    }


    public PvpStatisticsHistoryContentValues putTwPlayCount(int value) {
        mContentValues.put("tw_play_count", value);
        return this;
    }


    /**
     * etag is nullable, so either a null String or putEtagNull stores a null column.
     */
    public PvpStatisticsHistoryContentValues putEtag(String value) {
        mContentValues.put("etag", value);
        return this;
    }

    public PvpStatisticsHistoryContentValues putEtagNull() {
        mContentValues.putNull("etag");
        return this;
    }

}
