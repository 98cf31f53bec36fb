package com.bralerix.games.wordsmith.provider.statisticshistory;

import com.bralerix.games.wordsmith.provider.base.BaseModel;

import java.util.Date;

/**
 * Record of a player's statistics at a particular point in time.
 */
public interface StatisticsHistoryModel extends BaseModel {

    /**
     * Date of history entry.
     */
    Date getHistoryDate();

    /**
     * User id this statistics history belongs to.
     */
    String getPlayerId();

    /**
     * Number of games won.
     */
    int getWins();

    /**
     * Number of games lost.
     */
    int getLosses();

    /**
     * Number of games tied.
     */
    int getTies();

    /**
     * Number of games resigned.
     */
    int getResigns();

    /**
     * Number of tournaments won.
     */
    int getTournamentWins();

    /**
     * Number of tournaments lost.
     */
    int getTournamentLosses();

    /**
     * Number of tournament matches won.
     */
    int getTournamentMatchWins();

    /**
     * Number of tournament matches lost.
     */
    int getTournamentMatchLosses();

    /**
     * Player's strength rating.
     */
    float getStrengthRating();

    /**
     * Player's highest scoring game score.
     */
    int getHighestScoringGameScore();

    /**
     * Player's highest scoring game date.
     * Can be {@code null}.
     */
    Date getHighestScoringGameDate();

    /**
     * Player's highest scoring word word.
     * Can be {@code null}.
     */
    String getHighestScoringWordWord();

    /**
     * Player's highest scoring word score.
     */
    int getHighestScoringWordScore();

    /**
     * Player's highest scoring word date.
     * Can be {@code null}.
     */
    Date getHighestScoringWordDate();

    /**
     * Player's highest scoring bingo word.
     * Can be {@code null}.
     */
    String getHighestScoringBingoWord();

    /**
     * Player's highest scoring bingo score.
     */
    int getHighestScoringBingoScore();

    /**
     * Player's highest scoring bingo date.
     * Can be {@code null}.
     */
    Date getHighestScoringBingoDate();

    /**
     * Player's pass count.
     */
    int getPasses();

    /**
     * Player's swap count.
     */
    int getSwaps();

    /**
     * Player's invalid word count.
     */
    int getInvalidWords();

    /**
     * Player's number of turns lost.
     */
    int getTurnLosses();

    /**
     * Player's bingo count.
     */
    int getBingos();

    /**
     * Player's number of games completed.
     */
    int getGamesCompleted();

    /**
     * Player's number of tournaments completed.
     */
    int getTournamentsCompleted();

    /**
     * Player's number of moves.
     */
    int getMoves();

    /**
     * Player's win streak.
     */
    int getWinStreak();

    /**
     * Player's longest win streak.
     */
    int getLongestWinStreak();

    /**
     * The number of two letter words played.
     */
    int getWordLength2();

    /**
     * The number of three letter words played.
     */
    int getWordLength3();

    /**
     * The number of four letter words played.
     */
    int getWordLength4();

    /**
     * The number of five letter words played.
     */
    int getWordLength5();

    /**
     * The number of six letter words played.
     */
    int getWordLength6();

    /**
     * The number of seven letter words played.
     */
    int getWordLength7();

    /**
     * The number of eight letter words played.
     */
    int getWordLength8();

    /**
     * The number of nine letter words played.
     */
    int getWordLength9();

    /**
     * The number of ten letter words played.
     */
    int getWordLength10();

    /**
     * The number of eleven letter words played.
     */
    int getWordLength11();

    /**
     * The number of twelve letter words played.
     */
    int getWordLength12();

    /**
     * The number of thirteen letter words played.
     */
    int getWordLength13();

    /**
     * The number of fourteen letter words played.
     */
    int getWordLength14();

    /**
     * The number of fifteen letter words played.
     */
    int getWordLength15();

    /**
     * The total number of words played.
     */
    long getWordsPlayed();

    /**
     * The total number of turns taken.
     */
    long getTurns();

    /**
     * The total number of points scored.
     */
    long getTotalPoints();

    /**
     * The total number of tiles played.
     */
    long getTilesPlayed();

    /**
     * The total number of tiles swapped.
     */
    long getTilesSwapped();

    /**
     * The average game score.
     */
    int getAvgGameScore();

    /**
     * The average play score.
     */
    int getAvgPlayScore();

    /**
     * Moves scoring over 30 points.
     */
    int getMovesAbove30();

    /**
     * Moves scoring over 50 points.
     */
    int getMovesAbove50();

    /**
     * Moves scoring over 100 points.
     */
    int getMovesAbove100();

    /**
     * Moves scoring over 200 points.
     */
    int getMovesAbove200();

    /**
     * Number of JQXZ words played.
     */
    int getJqxzWordCount();

    /**
     * Score of the longest word played.
     */
    int getLongestWordScore();

    /**
     * Can be {@code null}.
     */
    String getLongestWordWord();

    /**
     * Can be {@code null}.
     */
    Date getLongestWordDate();

    /**
     * The number of moves where the star square was played.
     */
    int getStarPlayCount();

    /**
     * The number of moves where a dl square was played.
     */
    int getDlPlayCount();

    /**
     * The number of moves where a dw square was played.
     */
    int getDwPlayCount();

    /**
     * The number of moves where a tl square was played.
     */
    int getTlPlayCount();

    /**
     * The number of moves where a tw square was played.
     */
    int getTwPlayCount();

    /**
     * Entity etag.
     * Can be {@code null}.
     */
    String getEtag();
}
