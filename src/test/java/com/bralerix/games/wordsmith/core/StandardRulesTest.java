/*
 * Checks that StandardRules builds a PlayableMove from placed tiles: ordering, main and cross
 * words, premium and seven-tile scoring, gaps filled by board tiles, and the placements it refuses
 * with GameException.
 */
package com.bralerix.games.wordsmith.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class StandardRulesTest {

    private final Rules rules = new StandardRules(new StandardScoring());
    /**
     * Every word these tests play is accepted by this dictionary, so only placement rules decide;
     * the not-a-word case passes its own lambda.
     */
    private final Dictionary dictionary = new AcceptAllDictionary();

    /**
     * CAT runs across row 8, columns 7 to 9, so a tile at (8,10) extends it and one at (8,6) goes
     * in front of it.
     */
    private Board boardWithCat() throws GameException {
        Board board = new Board();
        board.addTile(new Tile('c', 8, 7));
        board.addTile(new Tile('a', 8, 8));
        board.addTile(new Tile('t', 8, 9));
        return board;
    }

    @Test
    public void buildsAndScoresTheFirstMoveFromTilesInAnyOrder() throws GameException {
        Tile c = new Tile('c', 8, 7);
        Tile a = new Tile('a', 8, 8);
        Tile t = new Tile('t', 8, 9);

        // Tiles are given as t, c, a and come back sorted by position, which also makes t the
        // word's last tile.
        PlayableMove move = rules.getPlayableMove(new Board(), dictionary, new Tile[] { t, c, a });

        assertArrayEquals(new Tile[] { c, a, t }, move.getTiles());
        assertEquals(1, move.getWords().length);
        assertEquals("cat", move.getPrimaryWord().getText());
        // c4 a1 t1, the centre doubles the word
        assertEquals(12, move.getTotalScore());
        assertEquals(t, move.getPrimaryWord().getLastTile());
    }

    @Test
    public void scoresCrossWordsABlankAndSevenTiles() throws GameException {
        Board board = boardWithCat();
        Tile[] tiles = {
                new Tile('s', 8, 10), new Tile('p', 9, 10), new Tile('a', 10, 10), new Tile('r', 11, 10),
                new Tile('k', 12, 10, true), new Tile('l', 13, 10), new Tile('e', 14, 10) };

        // SPARKLE runs down column 10 from row 8 to 14; its s at (8,10) also turns CAT into CATS,
        // giving a second word.
        PlayableMove move = rules.getPlayableMove(board, dictionary, tiles);

        Word[] words = move.getWords();
        assertEquals(2, words.length);
        assertEquals("sparkle", move.getPrimaryWord().getText());
        // s1 p4 a1 r1 blank0 l2 e1 = 10, doubled at rows 9 and 13
        assertEquals(40, words[0].getScore());
        assertEquals("cats", words[1].getText());
        // c4 a1 t1 s1 = 7, with no premium under the new s.
        assertEquals(7, words[1].getScore());
        assertEquals(40, move.getBonus());
        // 40 for sparkle, 7 for cats and the 40 bonus for using all seven tiles: 87.
        assertEquals(87, move.getTotalScore());
        // the tiles are not on the board yet
        assertEquals(null, board.getTile(8, 10));
    }

    @Test
    public void fillsAGapWithTilesOnTheBoard() throws GameException {
        PlayableMove move = rules.getPlayableMove(boardWithCat(), dictionary,
                new Tile[] { new Tile('s', 8, 10), new Tile('s', 8, 6) });

        assertEquals("scats", move.getPrimaryWord().getText());
        // s1 c4 a1 t1 s1 = 8, with no premiums under either new s.
        assertEquals(8, move.getTotalScore());
    }

    @Test
    public void rejectsPlacementsAgainstTheRules() throws GameException {
        Board empty = new Board();
        Board cat = boardWithCat();
        assertRejected(empty, dictionary, new Tile('o', 1, 1), new Tile('n', 1, 2)); // first move off centre
        assertRejected(empty, dictionary, new Tile('a', 8, 8)); // no word of two letters
        assertRejected(cat, dictionary, new Tile('s', 8, 10), new Tile('o', 8, 12)); // a gap
        assertRejected(cat, dictionary, new Tile('o', 2, 2), new Tile('n', 2, 3)); // not connected
        assertRejected(cat, dictionary, new Tile('o', 9, 7), new Tile('n', 10, 8)); // two lines
        assertRejected(cat, dictionary, new Tile('o', 8, 8), new Tile('n', 9, 8)); // a taken cell
        assertRejected(cat, dictionary, new Tile('s', 8, 10), new Tile('o', 8, 16)); // off the board
        // Row 0 lies outside the board, whose cells run from 1 to 15, and the tiles are also far
        // apart.
        assertRejected(cat, dictionary, new Tile('o', 0, 8), new Tile('n', 7, 8));
        // A move with no tiles at all is refused.
        assertRejected(cat, dictionary);
        assertRejected(cat, text -> !text.equals("cats"), new Tile('s', 8, 10)); // not a word
    }

    /**
     * Passes only if GameException is thrown; fail's AssertionError is not a GameException, so an
     * accepted move still fails the test.
     */
    private void assertRejected(Board board, Dictionary dictionary, Tile... tiles) {
        try {
            rules.getPlayableMove(board, dictionary, tiles);
            fail("accepted " + tiles.length + " tiles");
        } catch (GameException expected) {
        }
    }
}
