package com.bralerix.games.wordsmith.core;

/**
 * The rules that apply to a specific game.
 */
public interface Rules {
    /**
     * Returns the move formed by playing the given tiles on the current Board.
     */
    public PlayableMove getPlayableMove(Board board, Dictionary dictionary, Tile[] tiles) throws GameException;

    /**
     * The maximum number of tiles the player should have on their rack.
     */
    public int getTilesPerPlayer();

    /**
     * The maximum number of strikes (invalid plays) before a pass should be automatically played.
     */
    public int getMaxStrikesUntilPass();

    /**
     * The maximum number of passes that players should have before the game is forfieted.
     */
    public int getMaxPassesUntilForfeit();

}
