package com.bralerix.games.wordsmith.core;

/**
 * The point structure for the game.
 */
public interface Scoring {
    /**
     * Take the given tiles as the tiles played during the current move and the board as the state of
     * what is already played on the board. The structure must fill the word scores and
     * set the bonus points of the move.
     */
    public void calculateScore(PlayableMove playableMove, Board board);

    /**
     * Assign the score for the Word.
     */
    public void calculateWordScore(Word word, Board board);

    /**
     * Returns the value of the letter for the given character. The value will <b>not</b> be restricted
     * to letters within the English alphabet. In other words, it is not an error to ask for the value
     * for a symbol or emotion.
     * @param ch the character requested for point value
     * @return integer point value of a character
     * @see com.bralerix.games.wordsmith.core.StandardScoring
     */
    public int getLetterPoints(char ch);

    /**
     * Returns the bonus points awarded if a single player goes out. Usually all the players
     * subtract the points of the tiles still on their rack at the time the game is over and give
     * that many points to the player that went out. Thus the total score is the same.
     */
    public int getEndGameBonus();
}
