/*
 * Writes a board holding a plain tile, a wildcard and a corner tile to its string form, reads it
 * into a new board and checks equality, the wildcard flag and first-play state.
 */
package com.bralerix.games.wordsmith.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoardSerializerTest {

    @Test
    public void writesABoardAndReadsItBack() throws GameException {
        Board board = new Board();
        board.addTile(new Tile('h', 1, 1));
        board.addTile(new Tile('i', 1, 2, true));
        board.addTile(new Tile('z', 15, 15));

        String text = board.toBoardString();
        // A 15 by 15 board has 225 cells at one character each, plus the '?' written before the
        // wildcard i, giving 226.
        assertEquals(226, text.length());
        assertTrue(text.startsWith("h?i "));
        assertTrue(text.endsWith(" z"));

        Board copy = new Board();
        assertTrue(copy.fromBoardString(text));
        assertEquals(board, copy);
        assertTrue(copy.getTile(1, 2).isWildcard());
        assertEquals(false, copy.isFirstPlay());
    }
}
