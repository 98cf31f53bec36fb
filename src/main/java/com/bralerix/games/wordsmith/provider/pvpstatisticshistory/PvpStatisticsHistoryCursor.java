package com.bralerix.games.wordsmith.provider.pvpstatisticshistory;

import android.database.Cursor;

import com.bralerix.games.wordsmith.provider.base.AbstractCursor;

import java.util.Date;

/**
 * Cursor wrapper for PvP statistics history records.
 */
public class PvpStatisticsHistoryCursor extends AbstractCursor implements PvpStatisticsHistoryModel {
    /**
     * The wrapped cursor is handed to the base class, and every getter below reads its column by
     * name through that base class. The getters read from whichever row the cursor is on, so the
     * caller must move it to a valid row before calling any of them.
     */
    public PvpStatisticsHistoryCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code _id} value.
     * Cannot be {@code null}.
     */
    @Override
    public long getId() {
        // The row id is read as a nullable Long, not a primitive, so a SQL NULL can be caught here
        // before it is returned as a long.
        Long res = getLongOrNull("_id");
        // Without this check, returning the Long as a primitive long would unbox null and throw a
        // NullPointerException with no column name. Throwing here names the column, so a bad row
        // can be traced to its field.
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code history_date} value.
     * Cannot be {@code null}.
     */
    @Override
    public Date getHistoryDate() {
        // The date is read through the base class's date helper, so the stored format must be one
        // that helper understands.
        Date res = getDateOrNull("history_date");
        // A null history date is rejected rather than returned, because the model promises that
        // every record carries this date.
        if (res == null)
            throw new NullPointerException("The value of 'history_date' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code player_id} value.
     * Cannot be {@code null}.
     */
    @Override
    public String getPlayerId() {
        // The player id is returned as the stored string. An empty string is not null, so it
        // passes this check unchanged.
        String res = getStringOrNull("player_id");
        // Only a missing value is rejected here. Blank or malformed ids still reach the caller.
        if (res == null)
            throw new NullPointerException("The value of 'player_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code opponent_player_id} value.
     * Cannot be {@code null}.
     */
    @Override
    public String getOpponentPlayerId() {
        // The opponent id follows the same rule as the player id: null throws, and any other
        // string, including an empty one, is returned.
        String res = getStringOrNull("opponent_player_id");
        if (res == null)
            throw new NullPointerException("The value of 'opponent_player_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code wins} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWins() {
        // Counters are read as a nullable Integer so that a SQL NULL can be told apart from a real
        // zero. A zero count is valid and is returned as 0.
        Integer res = getIntegerOrNull("wins");
        // This check must come before the return, because returning null as an int would unbox it
        // and throw without naming the column.
        if (res == null)
            throw new NullPointerException("The value of 'wins' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code losses} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getLosses() {
        Integer res = getIntegerOrNull("losses");
        if (res == null)
            throw new NullPointerException("The value of 'losses' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code ties} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getTies() {
        Integer res = getIntegerOrNull("ties");
        if (res == null)
            throw new NullPointerException("The value of 'ties' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code resigns} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getResigns() {
        Integer res = getIntegerOrNull("resigns");
        if (res == null)
            throw new NullPointerException("The value of 'resigns' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code tournament_wins} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getTournamentWins() {
        // The tournament counters use the same pattern as the game counters: a nullable read, then
        // a named NullPointerException if the value is missing.
        Integer res = getIntegerOrNull("tournament_wins");
        if (res == null)
            throw new NullPointerException("The value of 'tournament_wins' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code tournament_losses} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getTournamentLosses() {
        Integer res = getIntegerOrNull("tournament_losses");
        if (res == null)
            throw new NullPointerException("The value of 'tournament_losses' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code tournament_match_wins} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getTournamentMatchWins() {
        Integer res = getIntegerOrNull("tournament_match_wins");
        if (res == null)
            throw new NullPointerException("The value of 'tournament_match_wins' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code tournament_match_losses} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getTournamentMatchLosses() {
        Integer res = getIntegerOrNull("tournament_match_losses");
        if (res == null)
            throw new NullPointerException("The value of 'tournament_match_losses' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code strength_rating} value.
     * Cannot be {@code null}.
     */
    @Override
    public float getStrengthRating() {
        // The rating is read as a nullable Float and unboxed to float. Only null is rejected; NaN
        // or a negative value passes through unchanged.
        Float res = getFloatOrNull("strength_rating");
        if (res == null)
            throw new NullPointerException("The value of 'strength_rating' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code highest_scoring_game_score} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getHighestScoringGameScore() {
        // The score is required even though the date of that game, read below, is allowed to be
        // null. A row can therefore carry a score with no date.
        Integer res = getIntegerOrNull("highest_scoring_game_score");
        if (res == null)
            throw new NullPointerException("The value of 'highest_scoring_game_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code highest_scoring_game_date} value.
     * Can be {@code null}.
     */
    @Override
    public Date getHighestScoringGameDate() {
        // There is no null check here: a missing date comes back as null, and callers must handle
        // that.
        return getDateOrNull("highest_scoring_game_date");
    }

    /**
     * Get the {@code highest_scoring_word_word} value.
     * Can be {@code null}.
     */
    @Override
    public String getHighestScoringWordWord() {
        // The word may be null, but its score must not be. Callers should not assume that a score
        // means a word is present.
        return getStringOrNull("highest_scoring_word_word");
    }

    /**
     * Get the {@code highest_scoring_word_score} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getHighestScoringWordScore() {
        // This score must never be null, while the matching word and date nearby may be null.
        Integer res = getIntegerOrNull("highest_scoring_word_score");
        if (res == null)
            throw new NullPointerException("The value of 'highest_scoring_word_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code highest_scoring_word_date} value.
     * Can be {@code null}.
     */
    @Override
    public Date getHighestScoringWordDate() {
        // The date of the highest scoring word may be absent; it is returned as read.
        return getDateOrNull("highest_scoring_word_date");
    }

    /**
     * Get the {@code highest_scoring_bingo_word} value.
     * Can be {@code null}.
     */
    @Override
    public String getHighestScoringBingoWord() {
        // The bingo word is optional and is returned as null when the column is null.
        return getStringOrNull("highest_scoring_bingo_word");
    }

    /**
     * Get the {@code highest_scoring_bingo_score} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getHighestScoringBingoScore() {
        // The bingo score is required even when the bingo word and date are null. A row with no
        // bingo still needs a number stored here.
        Integer res = getIntegerOrNull("highest_scoring_bingo_score");
        if (res == null)
            throw new NullPointerException("The value of 'highest_scoring_bingo_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code highest_scoring_bingo_date} value.
     * Can be {@code null}.
     */
    @Override
    public Date getHighestScoringBingoDate() {
        // The bingo date is optional, with no check, in the same way as the other achievement
        // dates.
        return getDateOrNull("highest_scoring_bingo_date");
    }

    /**
     * Get the {@code passes} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getPasses() {
        Integer res = getIntegerOrNull("passes");
        if (res == null)
            throw new NullPointerException("The value of 'passes' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code swaps} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getSwaps() {
        Integer res = getIntegerOrNull("swaps");
        if (res == null)
            throw new NullPointerException("The value of 'swaps' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code invalid_words} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getInvalidWords() {
        Integer res = getIntegerOrNull("invalid_words");
        if (res == null)
            throw new NullPointerException("The value of 'invalid_words' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code turn_losses} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getTurnLosses() {
        Integer res = getIntegerOrNull("turn_losses");
        if (res == null)
            throw new NullPointerException("The value of 'turn_losses' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code bingos} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getBingos() {
        Integer res = getIntegerOrNull("bingos");
        if (res == null)
            throw new NullPointerException("The value of 'bingos' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code games_completed} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getGamesCompleted() {
        Integer res = getIntegerOrNull("games_completed");
        if (res == null)
            throw new NullPointerException("The value of 'games_completed' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code tournaments_completed} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getTournamentsCompleted() {
        Integer res = getIntegerOrNull("tournaments_completed");
        if (res == null)
            throw new NullPointerException("The value of 'tournaments_completed' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code moves} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getMoves() {
        // Moves are stored as an int here, while turns, words and tiles below are read as long, so
        // each type must match its column's range.
        Integer res = getIntegerOrNull("moves");
        if (res == null)
            throw new NullPointerException("The value of 'moves' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code win_streak} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWinStreak() {
        // The current streak and the longest streak are separate columns, and this getter does not
        // check that one stays within the other.
        Integer res = getIntegerOrNull("win_streak");
        if (res == null)
            throw new NullPointerException("The value of 'win_streak' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code longest_win_streak} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getLongestWinStreak() {
        Integer res = getIntegerOrNull("longest_win_streak");
        if (res == null)
            throw new NullPointerException("The value of 'longest_win_streak' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code word_length2} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWordLength2() {
        // Each word length column from 2 to 15 has its own getter. Adding a length means adding a
        // column, a getter here and a method in the model.
        Integer res = getIntegerOrNull("word_length2");
        if (res == null)
            throw new NullPointerException("The value of 'word_length2' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code word_length3} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWordLength3() {
        Integer res = getIntegerOrNull("word_length3");
        if (res == null)
            throw new NullPointerException("The value of 'word_length3' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code word_length4} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWordLength4() {
        Integer res = getIntegerOrNull("word_length4");
        if (res == null)
            throw new NullPointerException("The value of 'word_length4' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code word_length5} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWordLength5() {
        Integer res = getIntegerOrNull("word_length5");
        if (res == null)
            throw new NullPointerException("The value of 'word_length5' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code word_length6} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWordLength6() {
        Integer res = getIntegerOrNull("word_length6");
        if (res == null)
            throw new NullPointerException("The value of 'word_length6' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code word_length7} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWordLength7() {
        Integer res = getIntegerOrNull("word_length7");
        if (res == null)
            throw new NullPointerException("The value of 'word_length7' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code word_length8} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWordLength8() {
        Integer res = getIntegerOrNull("word_length8");
        if (res == null)
            throw new NullPointerException("The value of 'word_length8' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code word_length9} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWordLength9() {
        Integer res = getIntegerOrNull("word_length9");
        if (res == null)
            throw new NullPointerException("The value of 'word_length9' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code word_length10} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWordLength10() {
        Integer res = getIntegerOrNull("word_length10");
        if (res == null)
            throw new NullPointerException("The value of 'word_length10' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code word_length11} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWordLength11() {
        Integer res = getIntegerOrNull("word_length11");
        if (res == null)
            throw new NullPointerException("The value of 'word_length11' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code word_length12} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWordLength12() {
        Integer res = getIntegerOrNull("word_length12");
        if (res == null)
            throw new NullPointerException("The value of 'word_length12' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code word_length13} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWordLength13() {
        Integer res = getIntegerOrNull("word_length13");
        if (res == null)
            throw new NullPointerException("The value of 'word_length13' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code word_length14} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWordLength14() {
        Integer res = getIntegerOrNull("word_length14");
        if (res == null)
            throw new NullPointerException("The value of 'word_length14' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code word_length15} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getWordLength15() {
        Integer res = getIntegerOrNull("word_length15");
        if (res == null)
            throw new NullPointerException("The value of 'word_length15' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code words_played} value.
     * Cannot be {@code null}.
     */
    @Override
    public long getWordsPlayed() {
        // Running totals are read as a nullable Long and unboxed, so values larger than the int
        // range are returned without being cut short.
        Long res = getLongOrNull("words_played");
        if (res == null)
            throw new NullPointerException("The value of 'words_played' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code turns} value.
     * Cannot be {@code null}.
     */
    @Override
    public long getTurns() {
        // Turns are kept as a long in the same way as the other running totals.
        Long res = getLongOrNull("turns");
        if (res == null)
            throw new NullPointerException("The value of 'turns' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code total_points} value.
     * Cannot be {@code null}.
     */
    @Override
    public long getTotalPoints() {
        // Total points are read as a long, so large sums do not wrap as they would in an int.
        Long res = getLongOrNull("total_points");
        if (res == null)
            throw new NullPointerException("The value of 'total_points' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code tiles_played} value.
     * Cannot be {@code null}.
     */
    @Override
    public long getTilesPlayed() {
        Long res = getLongOrNull("tiles_played");
        if (res == null)
            throw new NullPointerException("The value of 'tiles_played' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code tiles_swapped} value.
     * Cannot be {@code null}.
     */
    @Override
    public long getTilesSwapped() {
        Long res = getLongOrNull("tiles_swapped");
        if (res == null)
            throw new NullPointerException("The value of 'tiles_swapped' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code avg_game_score} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getAvgGameScore() {
        // The averages are stored and returned as whole numbers. Any rounding happens where the
        // value is written, not here.
        Integer res = getIntegerOrNull("avg_game_score");
        if (res == null)
            throw new NullPointerException("The value of 'avg_game_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code avg_play_score} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getAvgPlayScore() {
        Integer res = getIntegerOrNull("avg_play_score");
        if (res == null)
            throw new NullPointerException("The value of 'avg_play_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code moves_above30} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getMovesAbove30() {
        // The thresholds 30, 50, 100 and 200 appear only in the column names. Each is a separate
        // stored count, and this code does not compute them.
        Integer res = getIntegerOrNull("moves_above30");
        if (res == null)
            throw new NullPointerException("The value of 'moves_above30' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code moves_above50} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getMovesAbove50() {
        Integer res = getIntegerOrNull("moves_above50");
        if (res == null)
            throw new NullPointerException("The value of 'moves_above50' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code moves_above100} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getMovesAbove100() {
        Integer res = getIntegerOrNull("moves_above100");
        if (res == null)
            throw new NullPointerException("The value of 'moves_above100' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code moves_above200} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getMovesAbove200() {
        Integer res = getIntegerOrNull("moves_above200");
        if (res == null)
            throw new NullPointerException("The value of 'moves_above200' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code jqxz_word_count} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getJqxzWordCount() {
        Integer res = getIntegerOrNull("jqxz_word_count");
        if (res == null)
            throw new NullPointerException("The value of 'jqxz_word_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code longest_word_score} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getLongestWordScore() {
        // The longest word's score is required, but the word and its date, read next, may be null.
        Integer res = getIntegerOrNull("longest_word_score");
        if (res == null)
            throw new NullPointerException("The value of 'longest_word_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code longest_word_word} value.
     * Can be {@code null}.
     */
    @Override
    public String getLongestWordWord() {
        // The longest word is optional and comes back as null when the column is null.
        return getStringOrNull("longest_word_word");
    }

    /**
     * Get the {@code longest_word_date} value.
     * Can be {@code null}.
     */
    @Override
    public Date getLongestWordDate() {
        // The date of the longest word is optional and is returned without a check.
        return getDateOrNull("longest_word_date");
    }

    /**
     * Get the {@code star_play_count} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getStarPlayCount() {
        // The play counts by square type are each required, and a missing value throws with the
        // column name.
        Integer res = getIntegerOrNull("star_play_count");
        if (res == null)
            throw new NullPointerException("The value of 'star_play_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code dl_play_count} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getDlPlayCount() {
        Integer res = getIntegerOrNull("dl_play_count");
        if (res == null)
            throw new NullPointerException("The value of 'dl_play_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code dw_play_count} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getDwPlayCount() {
        Integer res = getIntegerOrNull("dw_play_count");
        if (res == null)
            throw new NullPointerException("The value of 'dw_play_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code tl_play_count} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getTlPlayCount() {
        Integer res = getIntegerOrNull("tl_play_count");
        if (res == null)
            throw new NullPointerException("The value of 'tl_play_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code tw_play_count} value.
     * Cannot be {@code null}.
     */
    @Override
    public int getTwPlayCount() {
        Integer res = getIntegerOrNull("tw_play_count");
        if (res == null)
            throw new NullPointerException("The value of 'tw_play_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Get the {@code etag} value.
     * Can be {@code null}.
     */
    @Override
    public String getEtag() {
        // The etag is optional. A null value is returned to the caller rather than rejected.
        return getStringOrNull("etag");
    }
}
