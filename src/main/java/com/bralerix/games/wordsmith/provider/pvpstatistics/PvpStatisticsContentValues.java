/*
 * Collects new values for pvp_statistics columns and sends them to the content provider as an
 * update. Each put method writes one entry into the inherited mContentValues under a
 * PvpStatisticsColumns name and returns this, so calls can be chained before a single update call.
 * The update overloads pass uri() and values() to ContentResolver.update and take the row filter
 * from a PvpStatisticsSelection. Date columns are stored as epoch milliseconds, and each nullable
 * column has an extra method that writes NULL explicitly.
 */
package com.bralerix.games.wordsmith.provider.pvpstatistics;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.bralerix.games.wordsmith.provider.base.AbstractContentValues;

import java.util.Date;

/**
 * Content values wrapper for the {@code pvp_statistics} table.
 */
public class PvpStatisticsContentValues extends AbstractContentValues {
    /**
     * Returns the table's content URI; both update overloads call it, so every update made through
     * this object targets pvp_statistics.
     */
    @Override
    public Uri uri() {
        return PvpStatisticsColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, PvpStatisticsSelection where) {
        // A null where sends null for both the selection and its arguments, so no row filter
        // reaches the provider; otherwise sel() and args() come from the same object and stay
        // paired. The int returned is the row count reported by ContentResolver.update.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param context The context to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(Context context, PvpStatisticsSelection where) {
        // Fetches the resolver from the context on each call and then behaves exactly like the
        // ContentResolver overload, including the null-where case.
        return context.getContentResolver().update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Player key setter; unlike the text setters for words and etag, it refuses null.
     */
    public PvpStatisticsContentValues putPlayerId(String value) {
        // Fails fast with IllegalArgumentException before anything is stored, so earlier values
        // stay as they were and the exception breaks the call chain.
        if (value == null) throw new IllegalArgumentException("playerId must not be null");
        mContentValues.put(PvpStatisticsColumns.PLAYER_ID, value);
        return this;
    }


    /**
     * Same null rule as putPlayerId, applied to the opponent key.
     */
    public PvpStatisticsContentValues putOpponentPlayerId(String value) {
        if (value == null) throw new IllegalArgumentException("opponentPlayerId must not be null");
        mContentValues.put(PvpStatisticsColumns.OPPONENT_PLAYER_ID, value);
        return this;
    }


    /**
     * The int is autoboxed to Integer; because the parameter is primitive, these counters can
     * never be set to NULL through this class.
     */
    public PvpStatisticsContentValues putWins(int value) {
        mContentValues.put(PvpStatisticsColumns.WINS, value);
        return this;
    }


    public PvpStatisticsContentValues putLosses(int value) {
        mContentValues.put(PvpStatisticsColumns.LOSSES, value);
        return this;
    }


    public PvpStatisticsContentValues putTies(int value) {
        mContentValues.put(PvpStatisticsColumns.TIES, value);
        return this;
    }


    public PvpStatisticsContentValues putResigns(int value) {
        mContentValues.put(PvpStatisticsColumns.RESIGNS, value);
        return this;
    }


    public PvpStatisticsContentValues putTournamentWins(int value) {
        mContentValues.put(PvpStatisticsColumns.TOURNAMENT_WINS, value);
        return this;
    }


    public PvpStatisticsContentValues putTournamentLosses(int value) {
        mContentValues.put(PvpStatisticsColumns.TOURNAMENT_LOSSES, value);
        return this;
    }


    public PvpStatisticsContentValues putTournamentMatchWins(int value) {
        mContentValues.put(PvpStatisticsColumns.TOURNAMENT_MATCH_WINS, value);
        return this;
    }


    public PvpStatisticsContentValues putTournamentMatchLosses(int value) {
        mContentValues.put(PvpStatisticsColumns.TOURNAMENT_MATCH_LOSSES, value);
        return this;
    }


    /**
     * Takes a float, the only floating-point parameter in this class.
     */
    public PvpStatisticsContentValues putStrengthRating(float value) {
        mContentValues.put(PvpStatisticsColumns.STRENGTH_RATING, value);
        return this;
    }


    /**
     * Score setter with no Null variant, like the other int columns.
     */
    public PvpStatisticsContentValues putHighestScoringGameScore(int value) {
        mContentValues.put(PvpStatisticsColumns.HIGHEST_SCORING_GAME_SCORE, value);
        return this;
    }


    /**
     * Stores Date.getTime() as a Long of epoch milliseconds; a null Date passes a null Long to the
     * store.
     */
    public PvpStatisticsContentValues putHighestScoringGameDate(Date value) {
        // The ternary avoids calling getTime() on null. Because both Date and Long overloads
        // exist, a bare null literal argument is ambiguous and will not compile, so callers use
        // the Null method or a typed variable.
        mContentValues.put(PvpStatisticsColumns.HIGHEST_SCORING_GAME_DATE, value == null ? null : value.getTime());
        return this;
    }

    public PvpStatisticsContentValues putHighestScoringGameDateNull() {
        mContentValues.putNull(PvpStatisticsColumns.HIGHEST_SCORING_GAME_DATE);
        return this;
    }

    /**
     * Takes a raw epoch-millisecond value, such as 1500000000000L, and passes it through
     * unchanged; null is allowed here as well.
     */
    public PvpStatisticsContentValues putHighestScoringGameDate(Long value) {
        mContentValues.put(PvpStatisticsColumns.HIGHEST_SCORING_GAME_DATE, value);
        return this;
    }

    /**
     * Accepts null, unlike putPlayerId, so the word can be cleared either here or with
     * putHighestScoringWordWordNull.
     */
    public PvpStatisticsContentValues putHighestScoringWordWord(String value) {
        mContentValues.put(PvpStatisticsColumns.HIGHEST_SCORING_WORD_WORD, value);
        return this;
    }

    public PvpStatisticsContentValues putHighestScoringWordWordNull() {
        mContentValues.putNull(PvpStatisticsColumns.HIGHEST_SCORING_WORD_WORD);
        return this;
    }

    /**
     * Nothing here links this score to the word and date setters, so setting one leaves the other
     * two as they are in the row.
     */
    public PvpStatisticsContentValues putHighestScoringWordScore(int value) {
        mContentValues.put(PvpStatisticsColumns.HIGHEST_SCORING_WORD_SCORE, value);
        return this;
    }


    /**
     * Same epoch-millisecond conversion as putHighestScoringGameDate.
     */
    public PvpStatisticsContentValues putHighestScoringWordDate(Date value) {
        mContentValues.put(PvpStatisticsColumns.HIGHEST_SCORING_WORD_DATE, value == null ? null : value.getTime());
        return this;
    }

    public PvpStatisticsContentValues putHighestScoringWordDateNull() {
        mContentValues.putNull(PvpStatisticsColumns.HIGHEST_SCORING_WORD_DATE);
        return this;
    }

    public PvpStatisticsContentValues putHighestScoringWordDate(Long value) {
        mContentValues.put(PvpStatisticsColumns.HIGHEST_SCORING_WORD_DATE, value);
        return this;
    }

    public PvpStatisticsContentValues putHighestScoringBingoWord(String value) {
        mContentValues.put(PvpStatisticsColumns.HIGHEST_SCORING_BINGO_WORD, value);
        return this;
    }

    public PvpStatisticsContentValues putHighestScoringBingoWordNull() {
        mContentValues.putNull(PvpStatisticsColumns.HIGHEST_SCORING_BINGO_WORD);
        return this;
    }

    /**
     * Like the word score, stored on its own with no check against the bingo word or date.
     */
    public PvpStatisticsContentValues putHighestScoringBingoScore(int value) {
        mContentValues.put(PvpStatisticsColumns.HIGHEST_SCORING_BINGO_SCORE, value);
        return this;
    }


    public PvpStatisticsContentValues putHighestScoringBingoDate(Date value) {
        mContentValues.put(PvpStatisticsColumns.HIGHEST_SCORING_BINGO_DATE, value == null ? null : value.getTime());
        return this;
    }

    public PvpStatisticsContentValues putHighestScoringBingoDateNull() {
        mContentValues.putNull(PvpStatisticsColumns.HIGHEST_SCORING_BINGO_DATE);
        return this;
    }

    public PvpStatisticsContentValues putHighestScoringBingoDate(Long value) {
        mContentValues.put(PvpStatisticsColumns.HIGHEST_SCORING_BINGO_DATE, value);
        return this;
    }

    /**
     * Most counters from here on are int; the setters for the totals further down take long.
     */
    public PvpStatisticsContentValues putPasses(int value) {
        mContentValues.put(PvpStatisticsColumns.PASSES, value);
        return this;
    }


    public PvpStatisticsContentValues putSwaps(int value) {
        mContentValues.put(PvpStatisticsColumns.SWAPS, value);
        return this;
    }


    public PvpStatisticsContentValues putInvalidWords(int value) {
        mContentValues.put(PvpStatisticsColumns.INVALID_WORDS, value);
        return this;
    }


    public PvpStatisticsContentValues putTurnLosses(int value) {
        mContentValues.put(PvpStatisticsColumns.TURN_LOSSES, value);
        return this;
    }


    public PvpStatisticsContentValues putBingos(int value) {
        mContentValues.put(PvpStatisticsColumns.BINGOS, value);
        return this;
    }


    public PvpStatisticsContentValues putGamesCompleted(int value) {
        mContentValues.put(PvpStatisticsColumns.GAMES_COMPLETED, value);
        return this;
    }


    public PvpStatisticsContentValues putTournamentsCompleted(int value) {
        mContentValues.put(PvpStatisticsColumns.TOURNAMENTS_COMPLETED, value);
        return this;
    }


    public PvpStatisticsContentValues putMoves(int value) {
        mContentValues.put(PvpStatisticsColumns.MOVES, value);
        return this;
    }


    /**
     * No check ties WIN_STREAK to LONGEST_WIN_STREAK; a value larger than the stored longest
     * streak is written as given.
     */
    public PvpStatisticsContentValues putWinStreak(int value) {
        mContentValues.put(PvpStatisticsColumns.WIN_STREAK, value);
        return this;
    }


    public PvpStatisticsContentValues putLongestWinStreak(int value) {
        mContentValues.put(PvpStatisticsColumns.LONGEST_WIN_STREAK, value);
        return this;
    }


    /**
     * One setter per column from WORD_LENGTH2 to WORD_LENGTH15, each writing only its own key.
     */
    public PvpStatisticsContentValues putWordLength2(int value) {
        mContentValues.put(PvpStatisticsColumns.WORD_LENGTH2, value);
        return this;
    }


    public PvpStatisticsContentValues putWordLength3(int value) {
        mContentValues.put(PvpStatisticsColumns.WORD_LENGTH3, value);
        return this;
    }


    public PvpStatisticsContentValues putWordLength4(int value) {
        mContentValues.put(PvpStatisticsColumns.WORD_LENGTH4, value);
        return this;
    }


    public PvpStatisticsContentValues putWordLength5(int value) {
        mContentValues.put(PvpStatisticsColumns.WORD_LENGTH5, value);
        return this;
    }


    public PvpStatisticsContentValues putWordLength6(int value) {
        mContentValues.put(PvpStatisticsColumns.WORD_LENGTH6, value);
        return this;
    }


    public PvpStatisticsContentValues putWordLength7(int value) {
        mContentValues.put(PvpStatisticsColumns.WORD_LENGTH7, value);
        return this;
    }


    public PvpStatisticsContentValues putWordLength8(int value) {
        mContentValues.put(PvpStatisticsColumns.WORD_LENGTH8, value);
        return this;
    }


    public PvpStatisticsContentValues putWordLength9(int value) {
        mContentValues.put(PvpStatisticsColumns.WORD_LENGTH9, value);
        return this;
    }


    public PvpStatisticsContentValues putWordLength10(int value) {
        mContentValues.put(PvpStatisticsColumns.WORD_LENGTH10, value);
        return this;
    }


    public PvpStatisticsContentValues putWordLength11(int value) {
        mContentValues.put(PvpStatisticsColumns.WORD_LENGTH11, value);
        return this;
    }


    public PvpStatisticsContentValues putWordLength12(int value) {
        mContentValues.put(PvpStatisticsColumns.WORD_LENGTH12, value);
        return this;
    }


    public PvpStatisticsContentValues putWordLength13(int value) {
        mContentValues.put(PvpStatisticsColumns.WORD_LENGTH13, value);
        return this;
    }


    public PvpStatisticsContentValues putWordLength14(int value) {
        mContentValues.put(PvpStatisticsColumns.WORD_LENGTH14, value);
        return this;
    }


    public PvpStatisticsContentValues putWordLength15(int value) {
        mContentValues.put(PvpStatisticsColumns.WORD_LENGTH15, value);
        return this;
    }


    /**
     * Takes long, so counts past Integer.MAX_VALUE fit; an int argument widens to long
     * automatically.
     */
    public PvpStatisticsContentValues putWordsPlayed(long value) {
        mContentValues.put(PvpStatisticsColumns.WORDS_PLAYED, value);
        return this;
    }


    public PvpStatisticsContentValues putTurns(long value) {
        mContentValues.put(PvpStatisticsColumns.TURNS, value);
        return this;
    }


    public PvpStatisticsContentValues putTotalPoints(long value) {
        mContentValues.put(PvpStatisticsColumns.TOTAL_POINTS, value);
        return this;
    }


    public PvpStatisticsContentValues putTilesPlayed(long value) {
        mContentValues.put(PvpStatisticsColumns.TILES_PLAYED, value);
        return this;
    }


    public PvpStatisticsContentValues putTilesSwapped(long value) {
        mContentValues.put(PvpStatisticsColumns.TILES_SWAPPED, value);
        return this;
    }


    /**
     * Only an int setter exists, so an average such as 37.6 must be converted by the caller first,
     * for example to 37 by a cast.
     */
    public PvpStatisticsContentValues putAvgGameScore(int value) {
        mContentValues.put(PvpStatisticsColumns.AVG_GAME_SCORE, value);
        return this;
    }


    public PvpStatisticsContentValues putAvgPlayScore(int value) {
        mContentValues.put(PvpStatisticsColumns.AVG_PLAY_SCORE, value);
        return this;
    }


    public PvpStatisticsContentValues putMovesAbove30(int value) {
        mContentValues.put(PvpStatisticsColumns.MOVES_ABOVE30, value);
        return this;
    }


    public PvpStatisticsContentValues putMovesAbove50(int value) {
        mContentValues.put(PvpStatisticsColumns.MOVES_ABOVE50, value);
        return this;
    }


    public PvpStatisticsContentValues putMovesAbove100(int value) {
        mContentValues.put(PvpStatisticsColumns.MOVES_ABOVE100, value);
        return this;
    }


    public PvpStatisticsContentValues putMovesAbove200(int value) {
        mContentValues.put(PvpStatisticsColumns.MOVES_ABOVE200, value);
        return this;
    }


    public PvpStatisticsContentValues putJqxzWordCount(int value) {
        mContentValues.put(PvpStatisticsColumns.JQXZ_WORD_COUNT, value);
        return this;
    }


    public PvpStatisticsContentValues putLongestWordScore(int value) {
        mContentValues.put(PvpStatisticsColumns.LONGEST_WORD_SCORE, value);
        return this;
    }


    /**
     * Accepts null as well as a value; putLongestWordWordNull writes NULL explicitly.
     */
    public PvpStatisticsContentValues putLongestWordWord(String value) {
        mContentValues.put(PvpStatisticsColumns.LONGEST_WORD_WORD, value);
        return this;
    }

    public PvpStatisticsContentValues putLongestWordWordNull() {
        mContentValues.putNull(PvpStatisticsColumns.LONGEST_WORD_WORD);
        return this;
    }

    /**
     * Same epoch-millisecond conversion as the other date columns; the Long overload below takes a
     * value already in milliseconds.
     */
    public PvpStatisticsContentValues putLongestWordDate(Date value) {
        mContentValues.put(PvpStatisticsColumns.LONGEST_WORD_DATE, value == null ? null : value.getTime());
        return this;
    }

    public PvpStatisticsContentValues putLongestWordDateNull() {
        mContentValues.putNull(PvpStatisticsColumns.LONGEST_WORD_DATE);
        return this;
    }

    public PvpStatisticsContentValues putLongestWordDate(Long value) {
        mContentValues.put(PvpStatisticsColumns.LONGEST_WORD_DATE, value);
        return this;
    }

    /**
     * This and the four play-count setters that follow each write one int column and have no Null
     * variant.
     */
    public PvpStatisticsContentValues putStarPlayCount(int value) {
        mContentValues.put(PvpStatisticsColumns.STAR_PLAY_COUNT, value);
        return this;
    }


    public PvpStatisticsContentValues putDlPlayCount(int value) {
        mContentValues.put(PvpStatisticsColumns.DL_PLAY_COUNT, value);
        return this;
    }


    public PvpStatisticsContentValues putDwPlayCount(int value) {
        mContentValues.put(PvpStatisticsColumns.DW_PLAY_COUNT, value);
        return this;
    }


    public PvpStatisticsContentValues putTlPlayCount(int value) {
        mContentValues.put(PvpStatisticsColumns.TL_PLAY_COUNT, value);
        return this;
    }


    public PvpStatisticsContentValues putTwPlayCount(int value) {
        mContentValues.put(PvpStatisticsColumns.TW_PLAY_COUNT, value);
        return this;
    }


    /**
     * The etag string is stored as given; null is accepted here, and putEtagNull below also clears
     * it.
     */
    public PvpStatisticsContentValues putEtag(String value) {
        mContentValues.put(PvpStatisticsColumns.ETAG, value);
        return this;
    }

    /**
     * Every column whose setter accepts null also has a Null setter like this one; the key columns
     * and numeric columns have none.
     */
    public PvpStatisticsContentValues putEtagNull() {
        mContentValues.putNull(PvpStatisticsColumns.ETAG);
        return this;
    }

}
