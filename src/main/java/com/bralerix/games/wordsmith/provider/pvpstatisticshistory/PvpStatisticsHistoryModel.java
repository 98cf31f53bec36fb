package com.bralerix.games.wordsmith.provider.pvpstatisticshistory;

import com.bralerix.games.wordsmith.provider.base.BaseModel;

import java.util.Date;

/**
 * Database model of a PvP statistics history record.
 *
 * To query a record from the database, see {@link PvpStatisticsHistoryCursor}
 */
public interface PvpStatisticsHistoryModel extends BaseModel {

    /**
     * Get the `history_date` value.
     * Cannot be `null`.
     */
    Date getHistoryDate();

    /**
     * Get the `player_id` value.
     * Cannot be `null`.
     */
    String getPlayerId();

    /**
     * Get the `opponent_player_id` value.
     * Cannot be `null`.
     */
    String getOpponentPlayerId();

    /**
     * Get the `wins` value.
     * Cannot be `null`.
     */
    int getWins();

    /**
     * Get the `losses` value.
     * Cannot be `null`.
     */
    int getLosses();

    /**
     * Get the `ties` value.
     * Cannot be `null`.
     */
    int getTies();

    /**
     * Get the `resigns` value.
     * Cannot be `null`.
     */
    int getResigns();

    /**
     * Get the `tournament_wins` value.
     * Cannot be `null`.
     */
    int getTournamentWins();

    /**
     * Get the `tournament_losses` value.
     * Cannot be `null`.
     */
    int getTournamentLosses();

    /**
     * Get the `tournament_match_wins` value.
     * Cannot be `null`.
     */
    int getTournamentMatchWins();

    /**
     * Get the `tournament_match_losses` value.
     * Cannot be `null`.
     */
    int getTournamentMatchLosses();

    /**
     * Get the `strength_rating` value.
     * Cannot be `null`.
     */
    float getStrengthRating();

    /**
     * Get the `highest_scoring_game_score` value.
     * Cannot be `null`.
     */
    int getHighestScoringGameScore();

    /**
     * Get the `highest_scoring_game_date` value.
     * Can be `null`.
     */
    Date getHighestScoringGameDate();

    /**
     * Get the `highest_scoring_word_word` value.
     * Can be `null`.
     */
    String getHighestScoringWordWord();

    /**
     * Get the `highest_scoring_word_score` value.
     * Cannot be `null`.
     */
    int getHighestScoringWordScore();

    /**
     * Get the `highest_scoring_word_date` value.
     * Can be `null`.
     */
    Date getHighestScoringWordDate();

    /**
     * Get the `highest_scoring_bingo_word` value.
     * Can be `null`.
     */
    String getHighestScoringBingoWord();

    /**
     * Get the `highest_scoring_bingo_score` value.
     * Cannot be `null`.
     */
    int getHighestScoringBingoScore();

    /**
     * Get the `highest_scoring_bingo_date` value.
     * Can be `null`.
     */
    Date getHighestScoringBingoDate();

    /**
     * Get the `passes` value.
     * Cannot be `null`.
     */
    int getPasses();

    /**
     * Get the `swaps` value.
     * Cannot be `null`.
     */
    int getSwaps();

    /**
     * Get the `invalid_words` value.
     * Cannot be `null`.
     */
    int getInvalidWords();

    /**
     * Get the `turn_losses` value.
     * Cannot be `null`.
     */
    int getTurnLosses();

    /**
     * Get the `bingos` value.
     * Cannot be `null`.
     */
    int getBingos();

    /**
     * Get the `games_completed` value.
     * Cannot be `null`.
     */
    int getGamesCompleted();

    /**
     * Get the `tournaments_completed` value.
     * Cannot be `null`.
     */
    int getTournamentsCompleted();

    /**
     * Get the `moves` value.
     * Cannot be `null`.
     */
    int getMoves();

    /**
     * Get the `win_streak` value.
     * Cannot be `null`.
     */
    int getWinStreak();

    /**
     * Get the `longest_win_streak` value.
     * Cannot be `null`.
     */
    int getLongestWinStreak();

    /**
     * Get the `word_length2` value.
     * Cannot be `null`.
     */
    int getWordLength2();

    /**
     * Get the `word_length3` value.
     * Cannot be `null`.
     */
    int getWordLength3();

    /**
     * Get the `word_length4` value.
     * Cannot be `null`.
     */
    int getWordLength4();

    /**
     * Get the `word_length5` value.
     * Cannot be `null`.
     */
    int getWordLength5();

    /**
     * Get the `word_length6` value.
     * Cannot be `null`.
     */
    int getWordLength6();

    /**
     * Get the `word_length7` value.
     * Cannot be `null`.
     */
    int getWordLength7();

    /**
     * Get the `word_length8` value.
     * Cannot be `null`.
     */
    int getWordLength8();

    /**
     * Get the `word_length9` value.
     * Cannot be `null`.
     */
    int getWordLength9();

    /**
     * Get the `word_length10` value.
     * Cannot be `null`.
     */
    int getWordLength10();

    /**
     * Get the `word_length11` value.
     * Cannot be `null`.
     */
    int getWordLength11();

    /**
     * Get the `word_length12` value.
     * Cannot be `null`.
     */
    int getWordLength12();

    /**
     * Get the `word_length13` value.
     * Cannot be `null`.
     */
    int getWordLength13();

    /**
     * Get the `word_length14` value.
     * Cannot be `null`.
     */
    int getWordLength14();

    /**
     * Get the `word_length15` value.
     * Cannot be `null`.
     */
    int getWordLength15();

    /**
     * Get the `words_played` value.
     * Cannot be `null`.
     */
    long getWordsPlayed();

    /**
     * Get the `turns` value.
     * Cannot be `null`.
     */
    long getTurns();

    /**
     * Get the `total_points` value.
     * Cannot be `null`.
     */
    long getTotalPoints();

    /**
     * Get the `tiles_played` value.
     * Cannot be `null`.
     */
    long getTilesPlayed();

    /**
     * Get the `tiles_swapped` value.
     * Cannot be `null`.
     */
    long getTilesSwapped();

    /**
     * Get the `avg_game_score` value.
     * Cannot be `null`.
     */
    int getAvgGameScore();

    /**
     * Get the `avg_play_score` value.
     * Cannot be `null`.
     */
    int getAvgPlayScore();

    /**
     * Get the `moves_above30` value.
     * Cannot be `null`.
     */
    int getMovesAbove30();

    /**
     * Get the `moves_above50` value.
     * Cannot be `null`.
     */
    int getMovesAbove50();

    /**
     * Get the `moves_above100` value.
     * Cannot be `null`.
     */
    int getMovesAbove100();

    /**
     * Get the `moves_above200` value.
     * Cannot be `null`.
     */
    int getMovesAbove200();

    /**
     * Get the `jqxz_word_count` value.
     * Cannot be `null`.
     */
    int getJqxzWordCount();

    /**
     * Get the `longest_word_score` value.
     * Cannot be `null`.
     */
    int getLongestWordScore();

    /**
     * Get the `longest_word_word` value.
     * Can be `null`.
     */
    String getLongestWordWord();

    /**
     * Get the `longest_word_date` value.
     * Can be `null`.
     */
    Date getLongestWordDate();

    /**
     * Get the `star_play_count` value.
     * Cannot be `null`.
     */
    int getStarPlayCount();

    /**
     * Get the `dl_play_count` value.
     * Cannot be `null`.
     */
    int getDlPlayCount();

    /**
     * Get the `dw_play_count` value.
     * Cannot be `null`.
     */
    int getDwPlayCount();

    /**
     * Get the `tl_play_count` value.
     * Cannot be `null`.
     */
    int getTlPlayCount();

    /**
     * Get the `tw_play_count` value.
     * Cannot be `null`.
     */
    int getTwPlayCount();

    /**
     * Get the `etag` value.
     * Can be `null`.
     */
    String getEtag();
}
