/*
 * Exposes one row of PvP statistics from a wrapped Android Cursor as typed getters, each bound to
 * one column name. The getters take no row argument, so the row they read depends on where the
 * caller has positioned the wrapped cursor. Most getters fetch a nullable boxed value through a
 * base-class helper and throw NullPointerException naming the column when it is null. Those
 * returning primitives unbox the value; getPlayerId and getOpponentPlayerId return the string.
 * Getters for the record dates, the record words and the etag return the helper's result directly,
 * so callers may get null from them.
 */
package com.bralerix.games.wordsmith.provider.pvpstatistics;

import android.database.Cursor;

import com.bralerix.games.wordsmith.provider.base.AbstractCursor;

import java.util.Date;

/**
 * Cursor wrapper for PvP statistics rows.
 */
public class PvpStatisticsCursor extends AbstractCursor implements PvpStatisticsModel {
    /**
     * Passes the cursor to the base class. Every getter below reads through base-class helpers,
     * and this class declares no fields of its own, so all of its state is the wrapped cursor.
     */
    public PvpStatisticsCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Primary key.
     */
    @Override
    public long getId() {
        // The key column is read as a nullable Long so the full 64-bit range fits. A null is
        // turned into an exception below because the primitive long return type cannot carry null.
        Long res = getLongOrNull("_id");
        // Checking here gives an error that names the column. Without this check, auto-unboxing
        // res on return would still throw, but with no message saying which column was empty.
        if (res == null)
            throw new NullPointerException("The value of '_id' in the database was null, which is not allowed according to the model definition");
        // res is auto-unboxed to long here. The check above guarantees it is non-null at this
        // point.
        return res;
    }

    /**
     * Player handle
     */
    @Override
    public String getPlayerId() {
        // Unlike the word and date getters further down, this String column is required, so a null
        // raises an exception instead of being passed to the caller.
        String res = getStringOrNull("player_id");
        if (res == null)
            throw new NullPointerException("The value of 'player_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Opponent player handle
     */
    @Override
    public String getOpponentPlayerId() {
        // Uses the same required-string rule as getPlayerId. A row can only be read through these
        // getters if both handles are non-null.
        String res = getStringOrNull("opponent_player_id");
        if (res == null)
            throw new NullPointerException("The value of 'opponent_player_id' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # of PvP wins
     */
    @Override
    public int getWins() {
        // The int getters from here on share one pattern: fetch a nullable Integer by column name,
        // throw if it is null, otherwise unbox it. A stored 0 is a valid count and passes through
        // unchanged; only null is rejected.
        Integer res = getIntegerOrNull("wins");
        if (res == null)
            throw new NullPointerException("The value of 'wins' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # of PvP losses
     */
    @Override
    public int getLosses() {
        // Wins, losses and ties are separate columns. Nothing here checks that they sum to
        // getGamesCompleted, so each getter returns exactly what the row stores.
        Integer res = getIntegerOrNull("losses");
        if (res == null)
            throw new NullPointerException("The value of 'losses' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # of PvP ties
     */
    @Override
    public int getTies() {
        Integer res = getIntegerOrNull("ties");
        if (res == null)
            throw new NullPointerException("The value of 'ties' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # of PvP resigns
     */
    @Override
    public int getResigns() {
        // Resigns are read from their own column and are not folded into getLosses. A resigned
        // game counts in both only if the row was written that way.
        Integer res = getIntegerOrNull("resigns");
        if (res == null)
            throw new NullPointerException("The value of 'resigns' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # of PvP tournament wins
     */
    @Override
    public int getTournamentWins() {
        // Tournament results come from columns separate from the plain win and loss columns. This
        // class derives neither set from the other.
        Integer res = getIntegerOrNull("tournament_wins");
        if (res == null)
            throw new NullPointerException("The value of 'tournament_wins' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # of PvP tournament losses
     */
    @Override
    public int getTournamentLosses() {
        Integer res = getIntegerOrNull("tournament_losses");
        if (res == null)
            throw new NullPointerException("The value of 'tournament_losses' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # of PvP tournament match wins
     */
    @Override
    public int getTournamentMatchWins() {
        // Match-level tournament counts are a third independent set of columns. For example, a row
        // may hold tournament_wins 1 and tournament_match_wins 4, and both are returned as stored.
        Integer res = getIntegerOrNull("tournament_match_wins");
        if (res == null)
            throw new NullPointerException("The value of 'tournament_match_wins' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # of PvP tournament match losses
     */
    @Override
    public int getTournamentMatchLosses() {
        Integer res = getIntegerOrNull("tournament_match_losses");
        if (res == null)
            throw new NullPointerException("The value of 'tournament_match_losses' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Strength rating
     */
    @Override
    public float getStrengthRating() {
        // Read as a nullable Float and unboxed to float. The stored value is returned with no
        // rounding or range check.
        Float res = getFloatOrNull("strength_rating");
        if (res == null)
            throw new NullPointerException("The value of 'strength_rating' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * The score of the highest-scoring game is required, while its date from
     * getHighestScoringGameDate may be null. A caller can therefore see a score with no date.
     */
    @Override
    public int getHighestScoringGameScore() {
        Integer res = getIntegerOrNull("highest_scoring_game_score");
        if (res == null)
            throw new NullPointerException("The value of 'highest_scoring_game_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * No null check here: a row with no stored date yields null rather than an exception, so
     * callers must test the result before formatting it.
     */
    @Override
    public Date getHighestScoringGameDate() {
        return getDateOrNull("highest_scoring_game_date");
    }

    /**
     * The record word is optional and may be null, while getHighestScoringWordScore for the same
     * record is required. Code that shows the record should handle a score with no word.
     */
    @Override
    public String getHighestScoringWordWord() {
        return getStringOrNull("highest_scoring_word_word");
    }

    /**
     * A missing score throws, even when the matching word and date columns are also null.
     */
    @Override
    public int getHighestScoringWordScore() {
        Integer res = getIntegerOrNull("highest_scoring_word_score");
        if (res == null)
            throw new NullPointerException("The value of 'highest_scoring_word_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Returns null when no date is stored, matching the other record dates.
     */
    @Override
    public Date getHighestScoringWordDate() {
        return getDateOrNull("highest_scoring_word_date");
    }

    /**
     * The bingo record follows the same split as the word record: the word and date may be null,
     * and the score is required.
     */
    @Override
    public String getHighestScoringBingoWord() {
        return getStringOrNull("highest_scoring_bingo_word");
    }

    /**
     * Same required-int pattern. This score is read independently of getBingos, so a row with zero
     * bingos can still hold any stored score.
     */
    @Override
    public int getHighestScoringBingoScore() {
        Integer res = getIntegerOrNull("highest_scoring_bingo_score");
        if (res == null)
            throw new NullPointerException("The value of 'highest_scoring_bingo_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    @Override
    public Date getHighestScoringBingoDate() {
        // Returns the helper result unchecked, so null is possible here.
        return getDateOrNull("highest_scoring_bingo_date");
    }

    /**
     * # of PvP passes
     */
    @Override
    public int getPasses() {
        // Passes are counted in their own column and are not derived from turns or moves.
        Integer res = getIntegerOrNull("passes");
        if (res == null)
            throw new NullPointerException("The value of 'passes' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # of PvP swaps
     */
    @Override
    public int getSwaps() {
        // This int swap count is read from a different column than getTilesSwapped, which returns
        // a long. The two values are not reconciled here.
        Integer res = getIntegerOrNull("swaps");
        if (res == null)
            throw new NullPointerException("The value of 'swaps' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # of PvP invalid words played
     */
    @Override
    public int getInvalidWords() {
        // Invalid words and turn losses (next getter) are separate columns, and neither is
        // computed from the other.
        Integer res = getIntegerOrNull("invalid_words");
        if (res == null)
            throw new NullPointerException("The value of 'invalid_words' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # of PvP turns lost
     */
    @Override
    public int getTurnLosses() {
        Integer res = getIntegerOrNull("turn_losses");
        if (res == null)
            throw new NullPointerException("The value of 'turn_losses' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # of PvP bingos
     */
    @Override
    public int getBingos() {
        // The bingo count is a stored total; it is not recomputed from the per-length word counts
        // below.
        Integer res = getIntegerOrNull("bingos");
        if (res == null)
            throw new NullPointerException("The value of 'bingos' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # of completed PvP games
     */
    @Override
    public int getGamesCompleted() {
        // Completed games are counted in their own column, and this class never sums wins, losses
        // and ties to produce them.
        Integer res = getIntegerOrNull("games_completed");
        if (res == null)
            throw new NullPointerException("The value of 'games_completed' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # of completed PvP tournaments
     */
    @Override
    public int getTournamentsCompleted() {
        // Completed tournaments are stored separately from the tournament win and loss counts
        // above.
        Integer res = getIntegerOrNull("tournaments_completed");
        if (res == null)
            throw new NullPointerException("The value of 'tournaments_completed' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # of moves in PvP
     */
    @Override
    public int getMoves() {
        // Moves are an int column, while getTurns below reads a long column. The two counts are
        // read separately and not compared.
        Integer res = getIntegerOrNull("moves");
        if (res == null)
            throw new NullPointerException("The value of 'moves' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Win streak
     */
    @Override
    public int getWinStreak() {
        // Current and longest streak are independent columns. No check here ensures the current
        // streak is at most the longest one.
        Integer res = getIntegerOrNull("win_streak");
        if (res == null)
            throw new NullPointerException("The value of 'win_streak' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Longest win streak
     */
    @Override
    public int getLongestWinStreak() {
        // Returned as stored. Updating it when the current streak grows is left to whatever code
        // writes the row.
        Integer res = getIntegerOrNull("longest_win_streak");
        if (res == null)
            throw new NullPointerException("The value of 'longest_win_streak' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * 2 letter word count 
     */
    @Override
    public int getWordLength2() {
        // Each word length from 2 to 15 has one column named word_length followed by the digits;
        // for example, length 7 reads word_length7. A length outside 2 to 15 has no getter.
        Integer res = getIntegerOrNull("word_length2");
        if (res == null)
            throw new NullPointerException("The value of 'word_length2' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * 3 letter word count 
     */
    @Override
    public int getWordLength3() {
        // Same pattern as the other lengths. The per-length counts are not summed here and are not
        // checked against getWordsPlayed.
        Integer res = getIntegerOrNull("word_length3");
        if (res == null)
            throw new NullPointerException("The value of 'word_length3' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * 4 letter word count 
     */
    @Override
    public int getWordLength4() {
        Integer res = getIntegerOrNull("word_length4");
        if (res == null)
            throw new NullPointerException("The value of 'word_length4' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * 5 letter word count 
     */
    @Override
    public int getWordLength5() {
        Integer res = getIntegerOrNull("word_length5");
        if (res == null)
            throw new NullPointerException("The value of 'word_length5' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * 6 letter word count 
     */
    @Override
    public int getWordLength6() {
        Integer res = getIntegerOrNull("word_length6");
        if (res == null)
            throw new NullPointerException("The value of 'word_length6' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * 7 letter word count 
     */
    @Override
    public int getWordLength7() {
        Integer res = getIntegerOrNull("word_length7");
        if (res == null)
            throw new NullPointerException("The value of 'word_length7' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * 8 letter word count 
     */
    @Override
    public int getWordLength8() {
        Integer res = getIntegerOrNull("word_length8");
        if (res == null)
            throw new NullPointerException("The value of 'word_length8' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * 9 letter word count 
     */
    @Override
    public int getWordLength9() {
        Integer res = getIntegerOrNull("word_length9");
        if (res == null)
            throw new NullPointerException("The value of 'word_length9' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * 10 letter word count 
     */
    @Override
    public int getWordLength10() {
        // From length 10 upward the column suffix has two digits, as in word_length10. The getter
        // name and the column name still match digit for digit.
        Integer res = getIntegerOrNull("word_length10");
        if (res == null)
            throw new NullPointerException("The value of 'word_length10' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * 11 letter word count 
     */
    @Override
    public int getWordLength11() {
        Integer res = getIntegerOrNull("word_length11");
        if (res == null)
            throw new NullPointerException("The value of 'word_length11' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * 12 letter word count 
     */
    @Override
    public int getWordLength12() {
        Integer res = getIntegerOrNull("word_length12");
        if (res == null)
            throw new NullPointerException("The value of 'word_length12' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * 13 letter word count 
     */
    @Override
    public int getWordLength13() {
        Integer res = getIntegerOrNull("word_length13");
        if (res == null)
            throw new NullPointerException("The value of 'word_length13' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * 14 letter word count 
     */
    @Override
    public int getWordLength14() {
        Integer res = getIntegerOrNull("word_length14");
        if (res == null)
            throw new NullPointerException("The value of 'word_length14' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * 15 letter word count 
     */
    @Override
    public int getWordLength15() {
        Integer res = getIntegerOrNull("word_length15");
        if (res == null)
            throw new NullPointerException("The value of 'word_length15' in the database was null, which is not allowed according to the model definition");
        // The last per-length column; words of 15 letters are counted here, and there is no column
        // for longer words.
        return res;
    }

    /**
     * words
     */
    @Override
    public long getWordsPlayed() {
        // Cumulative totals such as words played, turns, points and tiles use long getters backed
        // by getLongOrNull, unlike the int counters above. The null rule is the same.
        Long res = getLongOrNull("words_played");
        if (res == null)
            throw new NullPointerException("The value of 'words_played' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * number of game turns
     */
    @Override
    public long getTurns() {
        // Turns are stored as a long total. They are kept separately from getMoves, which is an
        // int, and the two are never converted into each other.
        Long res = getLongOrNull("turns");
        if (res == null)
            throw new NullPointerException("The value of 'turns' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * points accumulated in games
     */
    @Override
    public long getTotalPoints() {
        // Points accumulate across games, which is why this column is read as a long. The null
        // check still applies, so a new row must store 0 rather than null.
        Long res = getLongOrNull("total_points");
        if (res == null)
            throw new NullPointerException("The value of 'total_points' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # tiles played in PvP
     */
    @Override
    public long getTilesPlayed() {
        // Tiles played and tiles swapped are both long totals, read from two distinct columns.
        Long res = getLongOrNull("tiles_played");
        if (res == null)
            throw new NullPointerException("The value of 'tiles_played' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * # tiles swapped in PvP
     */
    @Override
    public long getTilesSwapped() {
        Long res = getLongOrNull("tiles_swapped");
        if (res == null)
            throw new NullPointerException("The value of 'tiles_swapped' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Average game score 
     */
    @Override
    public int getAvgGameScore() {
        // The average is stored as an integer and read back as int. It is not derived here from
        // getTotalPoints and getGamesCompleted, so the value is whatever the row holds.
        Integer res = getIntegerOrNull("avg_game_score");
        if (res == null)
            throw new NullPointerException("The value of 'avg_game_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Average move score 
     */
    @Override
    public int getAvgPlayScore() {
        // Like the game average, this is a stored value, not a quotient computed from total points
        // and moves.
        Integer res = getIntegerOrNull("avg_play_score");
        if (res == null)
            throw new NullPointerException("The value of 'avg_play_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Moves scored above 30 points 
     */
    @Override
    public int getMovesAbove30() {
        // Each score threshold has its own column. The getters do not derive one from another, so
        // a row is returned as stored even if moves_above50 is larger than moves_above30.
        Integer res = getIntegerOrNull("moves_above30");
        if (res == null)
            throw new NullPointerException("The value of 'moves_above30' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Moves scored above 50 points 
     */
    @Override
    public int getMovesAbove50() {
        Integer res = getIntegerOrNull("moves_above50");
        if (res == null)
            throw new NullPointerException("The value of 'moves_above50' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Moves scored above 100 points 
     */
    @Override
    public int getMovesAbove100() {
        Integer res = getIntegerOrNull("moves_above100");
        if (res == null)
            throw new NullPointerException("The value of 'moves_above100' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Moves scored above 200 points 
     */
    @Override
    public int getMovesAbove200() {
        // The highest threshold column; only a null value throws, and zero is returned normally.
        Integer res = getIntegerOrNull("moves_above200");
        if (res == null)
            throw new NullPointerException("The value of 'moves_above200' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * JQXZ word count 
     */
    @Override
    public int getJqxzWordCount() {
        // A single combined count is read here, not one per letter.
        Integer res = getIntegerOrNull("jqxz_word_count");
        if (res == null)
            throw new NullPointerException("The value of 'jqxz_word_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Longest word ever played (score) 
     */
    @Override
    public int getLongestWordScore() {
        // The longest-word record splits like the other records: the score is required, while the
        // word and date getters that follow may return null.
        Integer res = getIntegerOrNull("longest_word_score");
        if (res == null)
            throw new NullPointerException("The value of 'longest_word_score' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Longest word ever played (word) 
     */
    @Override
    public String getLongestWordWord() {
        // Returned without a null check, so the word may be null even when getLongestWordScore
        // returns a value.
        return getStringOrNull("longest_word_word");
    }

    /**
     * Longest word ever played (date) 
     */
    @Override
    public Date getLongestWordDate() {
        // A null date is passed through to the caller, matching the other record dates.
        return getDateOrNull("longest_word_date");
    }

    /**
     * Number of times a star square was played on 
     */
    @Override
    public int getStarPlayCount() {
        // Square usage counts follow the required-int pattern, one column per square kind.
        Integer res = getIntegerOrNull("star_play_count");
        if (res == null)
            throw new NullPointerException("The value of 'star_play_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Number of times a DL square was played on 
     */
    @Override
    public int getDlPlayCount() {
        // DL, DW, TL and TW are read from four separate columns, and this class does not combine
        // them into a total.
        Integer res = getIntegerOrNull("dl_play_count");
        if (res == null)
            throw new NullPointerException("The value of 'dl_play_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Number of times a DW square was played on 
     */
    @Override
    public int getDwPlayCount() {
        Integer res = getIntegerOrNull("dw_play_count");
        if (res == null)
            throw new NullPointerException("The value of 'dw_play_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Number of times a TL square was played on 
     */
    @Override
    public int getTlPlayCount() {
        Integer res = getIntegerOrNull("tl_play_count");
        if (res == null)
            throw new NullPointerException("The value of 'tl_play_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * Number of times a TW square was played on 
     */
    @Override
    public int getTwPlayCount() {
        // As with the other square counts, a null in this column throws an exception naming
        // tw_play_count.
        Integer res = getIntegerOrNull("tw_play_count");
        if (res == null)
            throw new NullPointerException("The value of 'tw_play_count' in the database was null, which is not allowed according to the model definition");
        return res;
    }

    /**
     * ETag
     */
    @Override
    public String getEtag() {
        // The etag column is optional; a null result is returned unchanged, so callers comparing
        // etags must handle null.
        return getStringOrNull("etag");
    }
}
