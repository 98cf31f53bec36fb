package com.bralerix.games.wordsmith.provider.pvpstatistics;

import com.bralerix.games.wordsmith.provider.base.BaseModel;

import java.util.Date;

/**
 * Represents a set of PvP statistics for a single player vs. a single opponent.
 */
public interface PvpStatisticsModel extends BaseModel {

    /**
     * Player handle
     */
    String getPlayerId();

    /**
     * Opponent player handle
     */
    String getOpponentPlayerId();

    /**
     * # of PvP wins
     */
    int getWins();

    /**
     * # of PvP losses
     */
    int getLosses();

    /**
     * # of PvP ties
     */
    int getTies();

    /**
     * # of PvP resigns
     */
    int getResigns();

    /**
     * # of PvP tournament wins
     */
    int getTournamentWins();

    /**
     * # of PvP tournament losses
     */
    int getTournamentLosses();

    /**
     * # of PvP tournament match wins
     */
    int getTournamentMatchWins();

    /**
     * # of PvP tournament match losses
     */
    int getTournamentMatchLosses();

    /**
     * Strength rating
     */
    float getStrengthRating();

    /**
     * Required, while the date for this record is nullable.
     */
    int getHighestScoringGameScore();

    /**
     * Nullable in the model, unlike the score above.
     */
    Date getHighestScoringGameDate();

    /**
     * Nullable; the matching score stays non-null.
     */
    String getHighestScoringWordWord();

    /**
     * Required even when the word is null.
     */
    int getHighestScoringWordScore();

    /**
     * Nullable.
     */
    Date getHighestScoringWordDate();

    /**
     * Nullable; the matching bingo score stays non-null.
     */
    String getHighestScoringBingoWord();

    /**
     * Required even when the bingo word is null.
     */
    int getHighestScoringBingoScore();

    /**
     * Nullable.
     */
    Date getHighestScoringBingoDate();

    /**
     * # of PvP passes
     */
    int getPasses();

    /**
     * # of PvP swaps
     */
    int getSwaps();

    /**
     * # of PvP invalid words played
     */
    int getInvalidWords();

    /**
     * # of PvP turns lost
     */
    int getTurnLosses();

    /**
     * # of PvP bingos
     */
    int getBingos();

    /**
     * # of completed PvP games
     */
    int getGamesCompleted();

    /**
     * # of completed PvP tournaments
     */
    int getTournamentsCompleted();

    /**
     * # of moves in PvP
     */
    int getMoves();

    /**
     * Win streak
     */
    int getWinStreak();

    /**
     * Longest win streak
     */
    int getLongestWinStreak();

    /**
     * 2 letter word count 
     */
    int getWordLength2();

    /**
     * 3 letter word count 
     */
    int getWordLength3();

    /**
     * 4 letter word count 
     */
    int getWordLength4();

    /**
     * 5 letter word count 
     */
    int getWordLength5();

    /**
     * 6 letter word count 
     */
    int getWordLength6();

    /**
     * 7 letter word count 
     */
    int getWordLength7();

    /**
     * 8 letter word count 
     */
    int getWordLength8();

    /**
     * 9 letter word count 
     */
    int getWordLength9();

    /**
     * 10 letter word count 
     */
    int getWordLength10();

    /**
     * 11 letter word count 
     */
    int getWordLength11();

    /**
     * 12 letter word count 
     */
    int getWordLength12();

    /**
     * 13 letter word count 
     */
    int getWordLength13();

    /**
     * 14 letter word count 
     */
    int getWordLength14();

    /**
     * 15 letter word count 
     */
    int getWordLength15();

    /**
     * words
     */
    long getWordsPlayed();

    /**
     * number of game turns
     */
    long getTurns();

    /**
     * points accumulated in games
     */
    long getTotalPoints();

    /**
     * # tiles played in PvP
     */
    long getTilesPlayed();

    /**
     * # tiles swapped in PvP
     */
    long getTilesSwapped();

    /**
     * Average game score 
     */
    int getAvgGameScore();

    /**
     * Average move score 
     */
    int getAvgPlayScore();

    /**
     * Moves scored above 30 points 
     */
    int getMovesAbove30();

    /**
     * Moves scored above 50 points 
     */
    int getMovesAbove50();

    /**
     * Moves scored above 100 points 
     */
    int getMovesAbove100();

    /**
     * Moves scored above 200 points 
     */
    int getMovesAbove200();

    /**
     * JQXZ word count 
     */
    int getJqxzWordCount();

    /**
     * Longest word ever played (score) 
     */
    int getLongestWordScore();

    /**
     * Longest word ever played (word) 
     */
    String getLongestWordWord();

    /**
     * Longest word ever played (date) 
     */
    Date getLongestWordDate();

    /**
     * Number of times a star square was played on 
     */
    int getStarPlayCount();

    /**
     * Number of times a DL square was played on 
     */
    int getDlPlayCount();

    /**
     * Number of times a DW square was played on 
     */
    int getDwPlayCount();

    /**
     * Number of times a TL square was played on 
     */
    int getTlPlayCount();

    /**
     * Number of times a TW square was played on 
     */
    int getTwPlayCount();

    /**
     * ETag
     */
    String getEtag();
}
