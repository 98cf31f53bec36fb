/*
 * Checks StandardTileBag counts and distribution through a draw, a return and a shuffle, and that
 * spaces in a starting string are never drawn.
 */
package com.bralerix.games.wordsmith.core;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class StandardTileBagTest {

    @Test
    public void drawsReturnsAndShufflesTiles() {
        TileBag bag = new StandardTileBag();
        Map<Character, Integer> full = bag.getDistributionMap();
        assertEquals(104, bag.getRemainingCount());
        assertEquals(Integer.valueOf(13), full.get('e'));
        assertEquals(Integer.valueOf(2), full.get('?'));

        String rack = bag.takeTiles(7);
        assertEquals(7, rack.length());
        assertEquals(97, bag.getRemainingCount());
        for (char c : rack.toCharArray()) {
            full.put(c, full.get(c) - 1);
        }
        // Letters whose count fell to zero are removed, because the bag's map holds only letters
        // it still has.
        full.values().removeIf(v -> v == 0);
        assertEquals(full, bag.getDistributionMap());

        bag.putTiles(rack);
        bag.shuffle();
        assertEquals(new StandardTileBag().getDistributionMap(), bag.getDistributionMap());
        // Asking for 200 tiles returns only the 104 left, which empties the bag.
        assertEquals(104, bag.takeTiles(200).length());
        assertEquals(true, bag.isEmpty());
    }

    @Test
    public void neverDrawsAnEmptySlot() {
        // The two spaces are not counted as tiles, so only a and b remain.
        TileBag bag = new StandardTileBag("a b ");
        assertEquals(2, bag.getRemainingCount());
        String drawn = bag.takeTiles(4);
        assertEquals(2, drawn.length());
        assertEquals(-1, drawn.indexOf(' '));
    }
}
