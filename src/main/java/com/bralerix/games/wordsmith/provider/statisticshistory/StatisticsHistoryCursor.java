/*
 * Exposes one row of a statistics history query as typed Java values by wrapping an Android Cursor
 * and reading each column by its literal name. Every getter reads the row the wrapped cursor
 * currently points at, so callers move the cursor to a row first and then read fields; moving it
 * changes what every getter returns. Required columns are read through a nullable helper from the
 * base class, null-checked, and then auto-unboxed to a primitive, and a null raises a
 * NullPointerException that names the column. Optional columns, which are some record dates and
 * words plus the etag, return the nullable value unchanged.
 */
package com.bralerix.games.wordsmith.provider.statisticshistory;

import android.database.Cursor;

import com.bralerix.games.wordsmith.provider.base.AbstractCursor;

import java.util.Date;

/**
 * Cursor wrapper for statistics history rows.
 */
public class StatisticsHistoryCursor extends AbstractCursor implements StatisticsHistoryModel {
    /**
     * Wraps a cursor that has already been queried. The column names used by the getters must
     * appear in that query's projection, so with a narrower column list only the getters whose
     * columns it contains can be relied on.
     */
    public StatisticsHistoryCursor(Cursor cursor) {
        // The base class keeps the cursor, and the getLongOrNull, getIntegerOrNull,
        // getFloatOrNull, getStringOrNull and getDateOrNull helpers used below come from it and
        // read through it, so this class holds no state of its own.
        super(cursor);
    }

    /**
     * Primary key.
     */
    @Override
    public long getId() {
        // The value is fetched boxed so that a SQL NULL can be told apart from a real value such
        // as 0; a primitive long could not carry that distinction.
        Long res = getLongOrNull("_id");
        // Without this check, returning res would still fail during auto-unboxing, but with a bare
        // NullPointerException that does not name the column; the explicit throw makes the message
        // point at '_id'.
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        // Auto-unboxing returns the primitive through longValue(), so a Long of 42 comes back as
        // 42. This cannot fail, because null was ruled out just above.
        return res;
    }

    /**
     * Date of history entry.
     */
    @Override
    public Date getHistoryDate() {
        // Turning the stored value into a Date is left to the base class's date helper, so this
        // getter only makes sure a value exists.
        Date res = getDateOrNull("history_date");
        // Unlike the record dates further down, the history date is required: a row without it
        // throws here instead of returning null.
        if (res == null)
            throw new NullPointerException("The value of 'history_date' in the database was null, which is not allowed according to the model definition");
        // No unboxing happens here; the Date object from the helper is handed straight to the
        // caller.
        return res;
    }

    /**
     * User id this statistics history belongs to.
     */
    @Override
    public String getPlayerId() {
        // Only null is rejected; the text is not trimmed, validated or matched against any player
        // record here.
        String res = getStringOrNull("player_id");
        if (res == null)
            throw new NullPointerException("The value of 'player_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Number of games won.
     */
    @Override
    public int getWins() {
        // Each int counter from here on follows one pattern: an Integer from getIntegerOrNull, a
        // null check whose message names the column, then unboxing to int. A stored 0 returns 0;
        // only NULL throws.
        Integer res = getIntegerOrNull("wins");
        if (res == null)
            throw new NullPointerException("The value of 'wins' in the database was null, which is not allowed according to the model definition");
        // Returning res through an int return type unboxes it with intValue(), so an Integer
        // holding 7 becomes 7.
        return res;
    }

    /**
     * Number of games lost.
     */
    @Override
    public int getLosses() {
        Integer res = getIntegerOrNull("losses");
        if (res == null)
            throw new NullPointerException("The value of 'losses' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Number of games tied.
     */
    @Override
    public int getTies() {
        Integer res = getIntegerOrNull("ties");
        if (res == null)
            throw new NullPointerException("The value of 'ties' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Number of games resigned.
     */
    @Override
    public int getResigns() {
        Integer res = getIntegerOrNull("resigns");
        if (res == null)
            throw new NullPointerException("The value of 'resigns' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Number of tournaments won.
     */
    @Override
    public int getTournamentWins() {
        // The tournament counters use the same required pattern as the game counters, so a NULL in
        // any tournament column makes its getter throw even when the game counters in the same row
        // are set.
        Integer res = getIntegerOrNull("tournament_wins");
        if (res == null)
            throw new NullPointerException("The value of 'tournament_wins' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Number of tournaments lost.
     */
    @Override
    public int getTournamentLosses() {
        Integer res = getIntegerOrNull("tournament_losses");
        if (res == null)
            throw new NullPointerException("The value of 'tournament_losses' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Number of tournament matches won.
     */
    @Override
    public int getTournamentMatchWins() {
        Integer res = getIntegerOrNull("tournament_match_wins");
        if (res == null)
            throw new NullPointerException("The value of 'tournament_match_wins' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Number of tournament matches lost.
     */
    @Override
    public int getTournamentMatchLosses() {
        Integer res = getIntegerOrNull("tournament_match_losses");
        if (res == null)
            throw new NullPointerException("The value of 'tournament_match_losses' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Player's strength rating.
     */
    @Override
    public float getStrengthRating() {
        // This is the only float column in the row. It is read boxed as a Float and unboxed, so a
        // stored 0.0 comes back as 0.0 while NULL throws.
        Float res = getFloatOrNull("strength_rating");
        if (res == null)
            throw new NullPointerException("The value of 'strength_rating' in the database was null, which is not allowed according to the model definition");
        // Unboxing uses floatValue(), so the caller gets the precision of a Java float.
        return res;
    }

    /**
     * Player's highest scoring game score.
     */
    @Override
    public int getHighestScoringGameScore() {
        Integer res = getIntegerOrNull("highest_scoring_game_score");
        if (res == null)
            throw new NullPointerException("The value of 'highest_scoring_game_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Player's highest scoring game date.
     * Can be {@code null}.
     */
    @Override
    public Date getHighestScoringGameDate() {
        // Optional column: the nullable result is passed straight through without a check, so
        // callers must handle null themselves.
        return getDateOrNull("highest_scoring_game_date");
    }

    /**
     * Player's highest scoring word word.
     * Can be {@code null}.
     */
    @Override
    public String getHighestScoringWordWord() {
        // Optional text column; a NULL comes back as null and is not replaced by an empty string
        // or any default.
        return getStringOrNull("highest_scoring_word_word");
    }

    /**
     * Player's highest scoring word score.
     */
    @Override
    public int getHighestScoringWordScore() {
        Integer res = getIntegerOrNull("highest_scoring_word_score");
        if (res == null)
            throw new NullPointerException("The value of 'highest_scoring_word_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Player's highest scoring word date.
     * Can be {@code null}.
     */
    @Override
    public Date getHighestScoringWordDate() {
        // Optional like the other record dates; null is returned as is.
        return getDateOrNull("highest_scoring_word_date");
    }

    /**
     * Player's highest scoring bingo word.
     * Can be {@code null}.
     */
    @Override
    public String getHighestScoringBingoWord() {
        return getStringOrNull("highest_scoring_bingo_word");
    }

    /**
     * Player's highest scoring bingo score.
     */
    @Override
    public int getHighestScoringBingoScore() {
        Integer res = getIntegerOrNull("highest_scoring_bingo_score");
        if (res == null)
            throw new NullPointerException("The value of 'highest_scoring_bingo_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Player's highest scoring bingo date.
     * Can be {@code null}.
     */
    @Override
    public Date getHighestScoringBingoDate() {
        // Optional date; the caller must check for null before using it.
        return getDateOrNull("highest_scoring_bingo_date");
    }

    /**
     * Player's pass count.
     */
    @Override
    public int getPasses() {
        // From here the int counters are plain required columns again. Each one throws on NULL and
        // otherwise returns the stored number unchanged, including zero or negative values,
        // because nothing here checks a range.
        Integer res = getIntegerOrNull("passes");
        if (res == null)
            throw new NullPointerException("The value of 'passes' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Player's swap count.
     */
    @Override
    public int getSwaps() {
        Integer res = getIntegerOrNull("swaps");
        if (res == null)
            throw new NullPointerException("The value of 'swaps' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Player's invalid word count.
     */
    @Override
    public int getInvalidWords() {
        Integer res = getIntegerOrNull("invalid_words");
        if (res == null)
            throw new NullPointerException("The value of 'invalid_words' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Player's number of turns lost.
     */
    @Override
    public int getTurnLosses() {
        Integer res = getIntegerOrNull("turn_losses");
        if (res == null)
            throw new NullPointerException("The value of 'turn_losses' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Player's bingo count.
     */
    @Override
    public int getBingos() {
        Integer res = getIntegerOrNull("bingos");
        if (res == null)
            throw new NullPointerException("The value of 'bingos' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Player's number of games completed.
     */
    @Override
    public int getGamesCompleted() {
        // Read as its own column; nothing here checks it against wins, losses and ties.
        Integer res = getIntegerOrNull("games_completed");
        if (res == null)
            throw new NullPointerException("The value of 'games_completed' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Player's number of tournaments completed.
     */
    @Override
    public int getTournamentsCompleted() {
        Integer res = getIntegerOrNull("tournaments_completed");
        if (res == null)
            throw new NullPointerException("The value of 'tournaments_completed' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Player's number of moves.
     */
    @Override
    public int getMoves() {
        Integer res = getIntegerOrNull("moves");
        if (res == null)
            throw new NullPointerException("The value of 'moves' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Player's win streak.
     */
    @Override
    public int getWinStreak() {
        // The current and longest streaks are read independently, and nothing here checks that
        // win_streak is no larger than longest_win_streak.
        Integer res = getIntegerOrNull("win_streak");
        if (res == null)
            throw new NullPointerException("The value of 'win_streak' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Player's longest win streak.
     */
    @Override
    public int getLongestWinStreak() {
        Integer res = getIntegerOrNull("longest_win_streak");
        if (res == null)
            throw new NullPointerException("The value of 'longest_win_streak' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of two letter words played.
     */
    @Override
    public int getWordLength2() {
        // The word length columns join the number to the name with no underscore, from
        // 'word_length2' up to 'word_length15'. A new length column must use a name that matches
        // the database exactly, because the literal is the only link between getter and column.
        Integer res = getIntegerOrNull("word_length2");
        if (res == null)
            throw new NullPointerException("The value of 'word_length2' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of three letter words played.
     */
    @Override
    public int getWordLength3() {
        Integer res = getIntegerOrNull("word_length3");
        if (res == null)
            throw new NullPointerException("The value of 'word_length3' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of four letter words played.
     */
    @Override
    public int getWordLength4() {
        Integer res = getIntegerOrNull("word_length4");
        if (res == null)
            throw new NullPointerException("The value of 'word_length4' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of five letter words played.
     */
    @Override
    public int getWordLength5() {
        Integer res = getIntegerOrNull("word_length5");
        if (res == null)
            throw new NullPointerException("The value of 'word_length5' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of six letter words played.
     */
    @Override
    public int getWordLength6() {
        Integer res = getIntegerOrNull("word_length6");
        if (res == null)
            throw new NullPointerException("The value of 'word_length6' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of seven letter words played.
     */
    @Override
    public int getWordLength7() {
        Integer res = getIntegerOrNull("word_length7");
        if (res == null)
            throw new NullPointerException("The value of 'word_length7' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of eight letter words played.
     */
    @Override
    public int getWordLength8() {
        Integer res = getIntegerOrNull("word_length8");
        if (res == null)
            throw new NullPointerException("The value of 'word_length8' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of nine letter words played.
     */
    @Override
    public int getWordLength9() {
        Integer res = getIntegerOrNull("word_length9");
        if (res == null)
            throw new NullPointerException("The value of 'word_length9' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of ten letter words played.
     */
    @Override
    public int getWordLength10() {
        // Two-digit lengths use the same spelling, 'word_length10'. Nothing here checks that the
        // counts for each length add up to the total from getWordsPlayed.
        Integer res = getIntegerOrNull("word_length10");
        if (res == null)
            throw new NullPointerException("The value of 'word_length10' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of eleven letter words played.
     */
    @Override
    public int getWordLength11() {
        Integer res = getIntegerOrNull("word_length11");
        if (res == null)
            throw new NullPointerException("The value of 'word_length11' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of twelve letter words played.
     */
    @Override
    public int getWordLength12() {
        Integer res = getIntegerOrNull("word_length12");
        if (res == null)
            throw new NullPointerException("The value of 'word_length12' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of thirteen letter words played.
     */
    @Override
    public int getWordLength13() {
        Integer res = getIntegerOrNull("word_length13");
        if (res == null)
            throw new NullPointerException("The value of 'word_length13' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of fourteen letter words played.
     */
    @Override
    public int getWordLength14() {
        Integer res = getIntegerOrNull("word_length14");
        if (res == null)
            throw new NullPointerException("The value of 'word_length14' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of fifteen letter words played.
     */
    @Override
    public int getWordLength15() {
        Integer res = getIntegerOrNull("word_length15");
        if (res == null)
            throw new NullPointerException("The value of 'word_length15' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The total number of words played.
     */
    @Override
    public long getWordsPlayed() {
        // The totals from here on switch to long. They are read with getLongOrNull and unboxed
        // with longValue(), so values above Integer.MAX_VALUE (2147483647) still come back intact.
        Long res = getLongOrNull("words_played");
        if (res == null)
            throw new NullPointerException("The value of 'words_played' in the database was null, which is not allowed according to the model definition");
        // Unboxing Long to long: a stored 150000 is returned as 150000L. No narrowing happens,
        // unlike the int counters above.
        return res;
    }

    /**
     * The total number of turns taken.
     */
    @Override
    public long getTurns() {
        Long res = getLongOrNull("turns");
        if (res == null)
            throw new NullPointerException("The value of 'turns' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The total number of points scored.
     */
    @Override
    public long getTotalPoints() {
        // total_points is a long while the averages below are ints. Nothing here derives one from
        // the other; each is read from its own column.
        Long res = getLongOrNull("total_points");
        if (res == null)
            throw new NullPointerException("The value of 'total_points' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The total number of tiles played.
     */
    @Override
    public long getTilesPlayed() {
        Long res = getLongOrNull("tiles_played");
        if (res == null)
            throw new NullPointerException("The value of 'tiles_played' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The total number of tiles swapped.
     */
    @Override
    public long getTilesSwapped() {
        Long res = getLongOrNull("tiles_swapped");
        if (res == null)
            throw new NullPointerException("The value of 'tiles_swapped' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The average game score.
     */
    @Override
    public int getAvgGameScore() {
        // The average is stored, not computed here: this getter does not divide total points by
        // games completed, it returns the avg_game_score column as an int.
        Integer res = getIntegerOrNull("avg_game_score");
        if (res == null)
            throw new NullPointerException("The value of 'avg_game_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The average play score.
     */
    @Override
    public int getAvgPlayScore() {
        // Same approach as the game average: the play average is read as a stored int, not worked
        // out from turns or points.
        Integer res = getIntegerOrNull("avg_play_score");
        if (res == null)
            throw new NullPointerException("The value of 'avg_play_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Moves scoring over 30 points.
     */
    @Override
    public int getMovesAbove30() {
        // Threshold columns also drop the underscore before the number, as in 'moves_above30'. The
        // four thresholds are separate columns, and nothing here checks that the count above 200
        // is no larger than the count above 100.
        Integer res = getIntegerOrNull("moves_above30");
        if (res == null)
            throw new NullPointerException("The value of 'moves_above30' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Moves scoring over 50 points.
     */
    @Override
    public int getMovesAbove50() {
        Integer res = getIntegerOrNull("moves_above50");
        if (res == null)
            throw new NullPointerException("The value of 'moves_above50' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Moves scoring over 100 points.
     */
    @Override
    public int getMovesAbove100() {
        Integer res = getIntegerOrNull("moves_above100");
        if (res == null)
            throw new NullPointerException("The value of 'moves_above100' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Moves scoring over 200 points.
     */
    @Override
    public int getMovesAbove200() {
        // The highest threshold column, read with the same required int pattern as the other
        // three.
        Integer res = getIntegerOrNull("moves_above200");
        if (res == null)
            throw new NullPointerException("The value of 'moves_above200' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Number of JQXZ words played.
     */
    @Override
    public int getJqxzWordCount() {
        // Required int column named 'jqxz_word_count'; NULL throws, and any other value is
        // returned as stored.
        Integer res = getIntegerOrNull("jqxz_word_count");
        if (res == null)
            throw new NullPointerException("The value of 'jqxz_word_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Score of the longest word played.
     */
    @Override
    public int getLongestWordScore() {
        Integer res = getIntegerOrNull("longest_word_score");
        if (res == null)
            throw new NullPointerException("The value of 'longest_word_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Can be {@code null}.
     */
    @Override
    public String getLongestWordWord() {
        // Optional text; null is returned unchanged.
        return getStringOrNull("longest_word_word");
    }

    /**
     * Can be {@code null}.
     */
    @Override
    public Date getLongestWordDate() {
        // Optional date; null is returned unchanged.
        return getDateOrNull("longest_word_date");
    }

    /**
     * The number of moves where the star square was played.
     */
    @Override
    public int getStarPlayCount() {
        // Each bonus square count comes from its own column, named after the abbreviation in the
        // getter, as in 'star_play_count' or 'dl_play_count'. All five are required ints.
        Integer res = getIntegerOrNull("star_play_count");
        if (res == null)
            throw new NullPointerException("The value of 'star_play_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of moves where a dl square was played.
     */
    @Override
    public int getDlPlayCount() {
        // Same required int pattern as the star count; NULL throws with the column name.
        Integer res = getIntegerOrNull("dl_play_count");
        if (res == null)
            throw new NullPointerException("The value of 'dl_play_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of moves where a dw square was played.
     */
    @Override
    public int getDwPlayCount() {
        Integer res = getIntegerOrNull("dw_play_count");
        if (res == null)
            throw new NullPointerException("The value of 'dw_play_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of moves where a tl square was played.
     */
    @Override
    public int getTlPlayCount() {
        Integer res = getIntegerOrNull("tl_play_count");
        if (res == null)
            throw new NullPointerException("The value of 'tl_play_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The number of moves where a tw square was played.
     */
    @Override
    public int getTwPlayCount() {
        Integer res = getIntegerOrNull("tw_play_count");
        if (res == null)
            throw new NullPointerException("The value of 'tw_play_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Entity etag.
     * Can be {@code null}.
     */
    @Override
    public String getEtag() {
        // The etag is optional text and is returned exactly as read; this class neither compares
        // it nor updates it.
        return getStringOrNull("etag");
    }
}
