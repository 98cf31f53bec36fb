/*
 * Scores a hand-built move whose words are set directly, so only StandardScoring is tested, not
 * the rules that would find the words.
 */
package com.bralerix.games.wordsmith.core;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StandardScoringTest {

    @Test
    public void countsPremiumsUnderNewTilesOnlyAndBlanksAsZero() throws GameException {
        Board board = new Board();
        Tile q = new Tile('q', 2, 3); // on a double word, already played
        board.addTile(q);
        Tile u = new Tile('u', 2, 4);
        Tile i = new Tile('i', 2, 5, true);
        Tile l = new Tile('l', 2, 6);
        Tile t = new Tile('t', 2, 7); // on a double letter
        PlayableMove move = new PlayableMove(new Tile[] { u, i, l, t });
        // Already-played q is in the word but not among the move's tiles, so its double-word
        // square is not applied.
        move.words = new Word[] { new Word(Arrays.asList(q, u, i, l, t)) };

        new StandardScoring().calculateScore(move, board);

        // q10 u1 blank0 l2 t1x2
        assertEquals(15, move.getTotalScore());
        // Four new tiles earn no bonus, unlike the seven-tile move in the rules test.
        assertEquals(0, move.getBonus());
    }
}
