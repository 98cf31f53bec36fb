/*
 * Exposes one player's profile and cumulative play statistics as typed properties over named
 * columns, read through the CursorModel accessors and written back with matching setters. Each
 * getter supplies its own fallback: counters use 0 or 0L, text and dates use null, and a few
 * scores and durations are boxed Integer so that an unset value reads as null instead of 0.
 * Per-word-length counts share one pair of methods that map a length to a column through a fixed
 * table. Instances come either from a Cursor or empty.
 */
package com.bralerix.games.wordsmith.model;

import android.database.Cursor;

import java.util.Date;

public class PlayerModel extends CursorModel {
    /**
     * Column names for word lengths 2 through 15, one per slot. Index 0 holds length 2 and index
     * 13 holds length 15, so the table has 14 entries and lookups subtract 2 from the length.
     */
    private static final String[] WORD_LENGTHS = new String[]{"word_length2",
            "word_length3", "word_length4", "word_length5", "word_length6",
            "word_length7", "word_length8", "word_length9", "word_length10",
            "word_length11", "word_length12", "word_length13", "word_length14",
            "word_length15",};

    /**
     * Wraps a query result row, which the getters then read by the column names below.
     */
    public PlayerModel(Cursor cursor) {
        super(cursor);
    }

    public PlayerModel() {
    }

    /**
     * Dirty is an ordinary boolean column falling back to false. None of the setters here change
     * it on their own.
     */
    public boolean isDirty() {
        return getBoolean("dirty", false);
    }

    public void setDirty(boolean dirty) {
        setBoolean("dirty", dirty);
    }

    /**
     * The player id is a nullable string column, and nothing in this class checks it for emptiness
     * or uniqueness.
     */
    public String getPlayerId() {
        return getString("player_id", null);
    }

    public void setPlayerId(String playerId) {
        setString("player_id", playerId);
    }

    public String getPlayerName() {
        return getString("player_name", null);
    }

    public void setPlayerName(String playerName) {
        setString("player_name", playerName);
    }

    /**
     * First and last game dates are independent columns, and this class does not enforce that the
     * first is not after the last.
     */
    public Date getFirstGameDate() {
        return getDate("first_game_date", null);
    }

    public void setFirstGameDate(Date firstGameDate) {
        setDate("first_game_date", firstGameDate);
    }

    public Date getLastGameDate() {
        return getDate("last_game_date", null);
    }

    public void setLastGameDate(Date lastGameDate) {
        setDate("last_game_date", lastGameDate);
    }

    /**
     * Game count and the other plain counters below fall back to 0, so through these getters a
     * missing column cannot be told apart from a true zero.
     */
    public int getGameCount() {
        return getInteger("game_count", 0);
    }

    public void setGameCount(int gameCount) {
        setInteger("game_count", gameCount);
    }

    public boolean isFavorite() {
        return getBoolean("favorite", false);
    }

    public void setFavorite(boolean favorite) {
        setBoolean("favorite", favorite);
    }

    public String getPictureUrl() {
        return getString("picture_url", null);
    }

    public void setPictureUrl(String pictureUrl) {
        setString("picture_url", pictureUrl);
    }

    /**
     * Wins, losses, ties and resigns are stored as separate counts, and no total is derived from
     * them here.
     */
    public int getWins() {
        return getInteger("wins", 0);
    }

    public void setWins(int wins) {
        setInteger("wins", wins);
    }

    public int getLosses() {
        return getInteger("losses", 0);
    }

    public void setLosses(int losses) {
        setInteger("losses", losses);
    }

    public int getTies() {
        return getInteger("ties", 0);
    }

    public void setTies(int ties) {
        setInteger("ties", ties);
    }

    public int getResigns() {
        return getInteger("resigns", 0);
    }

    public void setResigns(int resigns) {
        setInteger("resigns", resigns);
    }

    public int getPasses() {
        return getInteger("passes", 0);
    }

    public void setPasses(int passes) {
        setInteger("passes", passes);
    }

    public int getSwaps() {
        return getInteger("swaps", 0);
    }

    public void setSwaps(int swaps) {
        setInteger("swaps", swaps);
    }

    public int getInvalidWords() {
        return getInteger("invalid_words", 0);
    }

    public void setInvalidWords(int invalidWords) {
        setInteger("invalid_words", invalidWords);
    }

    public int getTurnLosses() {
        return getInteger("turn_losses", 0);
    }

    public void setTurnLosses(int turnLosses) {
        setInteger("turn_losses", turnLosses);
    }

    /**
     * The best word, its score and its date are three columns set one at a time. A caller that
     * updates one must set the others itself to keep them consistent.
     */
    public String getBestWord() {
        return getString("best_word", null);
    }

    public void setBestWord(String bestWord) {
        setString("best_word", bestWord);
    }

    /**
     * This is a boxed Integer with a null fallback, so callers must check for null before unboxing
     * or a NullPointerException follows.
     */
    public Integer getBestWordScore() {
        return getInteger("best_word_score", null);
    }

    /**
     * Accepts null so the score can be written as unset.
     */
    public void setBestWordScore(Integer bestWordScore) {
        setInteger("best_word_score", bestWordScore);
    }

    public Date getBestWordDate() {
        return getDate("best_word_date", null);
    }

    public void setBestWordDate(Date bestWordDate) {
        setDate("best_word_date", bestWordDate);
    }

    public Integer getBestGameScore() {
        return getInteger("best_game_score", null);
    }

    public void setBestGameScore(Integer bestGameScore) {
        setInteger("best_game_score", bestGameScore);
    }

    public Date getBestGameDate() {
        return getDate("best_game_date", null);
    }

    public void setBestGameDate(Date bestGameDate) {
        setDate("best_game_date", bestGameDate);
    }

    public String getHighestScoringBingoWord() {
        return getString("highest_scoring_bingo_word", null);
    }

    public void setHighestScoringBingoWord(String highestScoringBingoWord) {
        setString("highest_scoring_bingo_word", highestScoringBingoWord);
    }

    /**
     * Unlike the best-word score, the highest bingo score is a primitive int falling back to 0, so
     * having no bingo yet reads as 0.
     */
    public int getHighestScoringBingoScore() {
        return getInteger("highest_scoring_bingo_score", 0);
    }

    public void setHighestScoringBingoScore(int highestScoringBingoScore) {
        setInteger("highest_scoring_bingo_score", highestScoringBingoScore);
    }

    public Date getHighestScoringBingoDate() {
        return getDate("highest_scoring_bingo_date", null);
    }

    public void setHighestScoringBingoDate(Date highestScoringBingoDate) {
        setDate("highest_scoring_bingo_date", highestScoringBingoDate);
    }

    /**
     * Average durations are boxed and fall back to null. They are stored values, not computed here
     * from game counts.
     */
    public Integer getAverageGameDuration() {
        return getInteger("avg_game_duration", null);
    }

    public void setAverageGameDuration(Integer averageGameDuration) {
        setInteger("avg_game_duration", averageGameDuration);
    }

    public Integer getAverageMoveDuration() {
        return getInteger("avg_move_duration", null);
    }

    public void setAverageMoveDuration(Integer averageMoveDuration) {
        setInteger("avg_move_duration", averageMoveDuration);
    }

    /**
     * Ignore is a boolean column falling back to false.
     */
    public boolean isIgnore() {
        return getBoolean("ignore", false);
    }

    public void setIgnore(boolean ignore) {
        setBoolean("ignore", ignore);
    }

    public Date getMemberDate() {
        return getDate("member_date", null);
    }

    public void setMemberDate(Date memberDate) {
        setDate("member_date", memberDate);
    }

    public Date getLastActiveDate() {
        return getDate("last_active_date", null);
    }

    public void setLastActiveDate(Date lastActiveDate) {
        setDate("last_active_date", lastActiveDate);
    }

    public String getLocation() {
        return getString("location", null);
    }

    public void setLocation(String location) {
        setString("location", location);
    }

    /**
     * Last-modified, sync and update dates are separate columns, and this class neither compares
     * them nor sets any of them itself.
     */
    public Date getLastModifiedDate() {
        return getDate("last_modified_date", null);
    }

    public void setLastModifiedDate(Date date) {
        setDate("last_modified_date", date);
    }

    public Date getSyncDate() {
        return getDate("sync_date", null);
    }

    public void setSyncDate(Date date) {
        setDate("sync_date", date);
    }

    /**
     * Strength rating is the only float column, read with a 0f fallback.
     */
    public float getStrengthRating() {
        return getFloat("strength_rating", 0f);
    }

    public void setStrengthRating(float rating) {
        setFloat("strength_rating", rating);
    }

    /**
     * Tournament wins and losses are kept apart from tournament match wins and losses, and each
     * has its own column.
     */
    public int getTournamentWins() {
        return getInteger("tournament_wins", 0);
    }

    public void setTournamentWins(int tournamentWins) {
        setInteger("tournament_wins", tournamentWins);
    }

    public int getTournamentLosses() {
        return getInteger("tournament_losses", 0);
    }

    public void setTournamentLosses(int tournamentLosses) {
        setInteger("tournament_losses", tournamentLosses);
    }

    public int getTournamentMatchWins() {
        return getInteger("tournament_match_wins", 0);
    }

    public void setTournamentMatchWins(int tournamentMatchWins) {
        setInteger("tournament_match_wins", tournamentMatchWins);
    }

    public int getTournamentMatchLosses() {
        return getInteger("tournament_match_losses", 0);
    }

    public void setTournamentMatchLosses(int tournamentMatchLosses) {
        setInteger("tournament_match_losses", tournamentMatchLosses);
    }

    public int getBingos() {
        return getInteger("bingos", 0);
    }

    public void setBingos(int bingos) {
        setInteger("bingos", bingos);
    }

    public Date getUpdateDate() {
        return getDate("update_date", null);
    }

    public void setUpdateDate(Date date) {
        setDate("update_date", date);
    }

    public int getGamesCompleted() {
        return getInteger("games_completed", 0);
    }

    public void setGamesCompleted(int gamesCompleted) {
        setInteger("games_completed", gamesCompleted);
    }

    public int getTournamentsCompleted() {
        return getInteger("tournaments_completed", 0);
    }

    public void setTournamentsCompleted(int tournamentsCompleted) {
        setInteger("tournaments_completed", tournamentsCompleted);
    }

    public int getMoves() {
        return getInteger("moves", 0);
    }

    public void setMoves(int moves) {
        setInteger("moves", moves);
    }

    public int getWinStreak() {
        return getInteger("win_streak", 0);
    }

    public void setWinStreak(int winStreak) {
        setInteger("win_streak", winStreak);
    }

    public int getLongestWinStreak() {
        return getInteger("longest_win_streak", 0);
    }

    public void setLongestWinStreak(int longestWinStreak) {
        setInteger("longest_win_streak", longestWinStreak);
    }

    /**
     * Looks up the column for a length: length 7 gives index 5, which is "word_length7". Lengths
     * below 2 or above 15 fall outside the table and throw ArrayIndexOutOfBoundsException.
     */
    public int getWordLengthCount(int wordLength) {
        return getInteger(WORD_LENGTHS[wordLength - 2], 0);
    }

    /**
     * Uses the same length-to-column mapping as the getter, with the same range of 2 to 15.
     */
    public void setWordLengthCount(int wordLength, int wordLengthCount) {
        setInteger(WORD_LENGTHS[wordLength - 2], wordLengthCount);
    }

    /**
     * Words played, turns, total points, tiles played and tiles swapped use long columns with a 0L
     * fallback, leaving room for totals beyond the int range.
     */
    public long getWordsPlayed() {
        return getLong("words_played", 0L);
    }

    public void setWordsPlayed(long wordsPlayed) {
        setLong("words_played", wordsPlayed);
    }

    public long getTurns() {
        return getLong("turns", 0L);
    }

    public void setTurns(long turns) {
        setLong("turns", turns);
    }

    public long getTotalPoints() {
        return getLong("total_points", 0L);
    }

    public void setTotalPoints(long totalPoints) {
        setLong("total_points", totalPoints);
    }

    public long getTilesPlayed() {
        return getLong("tiles_played", 0L);
    }

    public void setTilesPlayed(long tilesPlayed) {
        setLong("tiles_played", tilesPlayed);
    }

    public long getTilesSwapped() {
        return getLong("tiles_swapped", 0L);
    }

    public void setTilesSwapped(long tilesSwapped) {
        setLong("tiles_swapped", tilesSwapped);
    }

    /**
     * The game and play score averages are ints falling back to 0, unlike the boxed duration
     * averages above.
     */
    public int getAverageGameScore() {
        return getInteger("avg_game_score", 0);
    }

    public void setAverageGameScore(int averageGameScore) {
        setInteger("avg_game_score", averageGameScore);
    }

    public int getAveragePlayScore() {
        return getInteger("avg_play_score", 0);
    }

    public void setAveragePlayScore(int averagePlayScore) {
        setInteger("avg_play_score", averagePlayScore);
    }

    /**
     * Each score threshold has its own column, and this class does not derive one count from
     * another.
     */
    public int getMovesAbove30() {
        return getInteger("moves_above30", 0);
    }

    public void setMovesAbove30(int movesAbove30) {
        setInteger("moves_above30", movesAbove30);
    }

    public int getMovesAbove50() {
        return getInteger("moves_above50", 0);
    }

    public void setMovesAbove50(int movesAbove50) {
        setInteger("moves_above50", movesAbove50);
    }

    public int getMovesAbove100() {
        return getInteger("moves_above100", 0);
    }

    public void setMovesAbove100(int movesAbove100) {
        setInteger("moves_above100", movesAbove100);
    }

    public int getMovesAbove200() {
        return getInteger("moves_above200", 0);
    }

    public void setMovesAbove200(int movesAbove200) {
        setInteger("moves_above200", movesAbove200);
    }

    public int getJqxzWordCount() {
        return getInteger("jqxz_word_count", 0);
    }

    public void setJqxzWordCount(int jqxzWordCount) {
        setInteger("jqxz_word_count", jqxzWordCount);
    }

    /**
     * The longest-word score, word and date are three separate columns written one at a time, like
     * the best-word trio.
     */
    public int getLongestWordScore() {
        return getInteger("longest_word_score", 0);
    }

    public void setLongestWordScore(int longestWordScore) {
        setInteger("longest_word_score", longestWordScore);
    }

    public String getLongestWordWord() {
        return getString("longest_word_word", null);
    }

    public void setLongestWordWord(String longestWordWord) {
        setString("longest_word_word", longestWordWord);
    }

    public Date getLongestWordDate() {
        return getDate("longest_word_date", null);
    }

    public void setLongestWordDate(Date longestWordDate) {
        setDate("longest_word_date", longestWordDate);
    }

    /**
     * The play counts from here to the end are independent int columns falling back to 0.
     */
    public int getStarPlayCount() {
        return getInteger("star_play_count", 0);
    }

    public void setStarPlayCount(int starPlayCount) {
        setInteger("star_play_count", starPlayCount);
    }

    public int getDlPlayCount() {
        return getInteger("dl_play_count", 0);
    }

    public void setDlPlayCount(int dlPlayCount) {
        setInteger("dl_play_count", dlPlayCount);
    }

    public int getDwPlayCount() {
        return getInteger("dw_play_count", 0);
    }

    public void setDwPlayCount(int dwPlayCount) {
        setInteger("dw_play_count", dwPlayCount);
    }

    public int getTlPlayCount() {
        return getInteger("tl_play_count", 0);
    }

    public void setTlPlayCount(int tlPlayCount) {
        setInteger("tl_play_count", tlPlayCount);
    }

    public int getTwPlayCount() {
        return getInteger("tw_play_count", 0);
    }

    public void setTwPlayCount(int twPlayCount) {
        setInteger("tw_play_count", twPlayCount);
    }
}
