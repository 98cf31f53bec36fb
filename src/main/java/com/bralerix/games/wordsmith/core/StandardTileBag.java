/*
 * Holds the tiles left in a game as characters in one buffer, filled either with a fixed standard
 * set that is then shuffled or with a caller's string left as given. Shuffles and draws share one
 * lazily created generator through nextRandomInt. Whitespace marks an empty slot: trim compacts it
 * away before each draw and in getTiles, while the counting methods only skip it.
 */
package com.bralerix.games.wordsmith.core;

import com.bralerix.games.wordsmith.core.util.MersenneTwisterFast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class StandardTileBag implements TileBag {

    private static final long serialVersionUID = 1L;

    private static final int SHUFFLE_COUNT = 4;

    private static final String STANDARD_TILESET = "aaaaaaaaaabcdddddeeeeeeeeeeeeefgghhhhiiiiiiiijklllllmmmnnnnnoooooooppqrrrrrrrssssstttttttuuuuvwwwxyyyz??";

    private static final Logger log = Logger.getLogger(StandardTileBag.class.getName());

    /**
     * Stays null until the first shuffle or draw creates it.
     */
    private MersenneTwisterFast random;
    private StringBuilder tiles;

    public StandardTileBag() {
        this(null);
    }

    public StandardTileBag(String initialTiles) {
        if (initialTiles != null) {
            this.tiles = new StringBuilder(initialTiles);
        } else {
            this.tiles = new StringBuilder(STANDARD_TILESET);
            shuffle();
        }
    }

    public void shuffle() {
        for (int i = 0; i < SHUFFLE_COUNT; i++) {
            shuffleDurstenfeld();    
        }        
    }

    /**
     * Fisher–Yates pass from the end: position i swaps with a pick from 0 to i, so the settled
     * tail is never touched again.
     */
    private void shuffleDurstenfeld() {
        for (int i = tiles.length() - 1; i > 0; i--) {
            int n = nextRandomInt(i + 1);
            char temp = tiles.charAt(i);
            tiles.setCharAt(i, tiles.charAt(n));
            tiles.setCharAt(n, temp);
        }        
    }

    /**
     * Slides non-whitespace characters left in order and cuts the length to those kept, e.g. "a b
     * " becomes "ab" with writeIndex 2.
     */
    public void trim() {
        int writeIndex = 0;
        for (int readIndex = 0; readIndex < tiles.length(); readIndex++) {
            char c = tiles.charAt(readIndex);
            if (!Character.isWhitespace(c)) {
                tiles.setCharAt(writeIndex, c);
                writeIndex += 1;
            }
        }
        tiles.setLength(writeIndex);
    }

    /**
     * Overriding this changes every shuffle and draw; callers here always pass at least 1.
     */
    protected int nextRandomInt(int range) {
        if (random == null) {
            random = new MersenneTwisterFast();
        }
        return random.nextInt(range);
    }

    public String takeTiles(int count) {
        return takeTiles(count, null);
    }

    public String takeTiles(int count, boolean track) {
        return takeTiles(count, null, track);
    }

    public String takeTiles(int count, Set<Character> badSet) {
        return takeTiles(count, badSet, false);
    }

    /**
     * Returns fewer than count letters once the bag runs out, e.g. count 7 with 3 tiles left gives
     * 3 letters and four logged misses. With track set, each drawn letter is added to badSet,
     * which is created here if null and changed in place if the caller gave one.
     */
    public String takeTiles(int count, Set<Character> badSet, boolean track) {
        StringBuilder drawn = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            char c = take(badSet);
            if (c == 0 && badSet != null) {
                c = take(null);
            }
            if (c != 0) {
                drawn.append(c);
                if (track) {
                    if (badSet == null) {
                        badSet = new HashSet<Character>();
                    }
                    badSet.add(c);
                }
            } else {
                log.finer("Didn't take a letter");
            }
        }
        return drawn.toString();
    }

    /**
     * Swaps the picked tile with the last one and shortens the buffer, so removal is constant time
     * but tile order changes. Whitespace slots are trimmed away first. Returns 0 only when the
     * bag is empty.
     */
    private char take(Set<Character> badSet) {
        // After trimming, every index below the length is a real tile.
        trim();
        while (tiles.length() > 0) {
            int index = nextRandomInt(tiles.length());
            char c = tiles.charAt(index);
            // The avoidance lasts one pick: the next pick comes from the whole bag and may be the
            // same letter.
            if (badSet != null && badSet.contains(c)) {
                // stop trying to avoid lower chance tiles
                badSet = null;
                log.finer("Tried to take lower chance tile at index=" + index + ",letter=" + Character.toString(c));
                continue;
            }
            log.finer("Taking tile at index=" + index + ",letter=" + Character.toString(c));
            tiles.setCharAt(index, tiles.charAt(tiles.length()-1));
            tiles.setLength(tiles.length()-1);
            return c;
        }
        return 0;
    }

    /**
     * Counts without trimming, e.g. "a b a" gives {a=2, b=1}.
     */
    public Map<Character, Integer> getDistributionMap() {
        HashMap<Character, Integer> map = new HashMap<Character, Integer>();
        for (int i = 0; i < tiles.length(); i++) {
            char c = tiles.charAt(i);
            if (!Character.isWhitespace(c)) {
                Integer count = map.get(c);
                if (count == null) {
                    count = 0;
                }
                map.put(c, ++count);
            }
        }
        return map;
    }

    public int getRemainingCount() {
        int count = 0;
        for (int i = 0; i < tiles.length(); i++) {
            char c = tiles.charAt(i);
            if (!Character.isWhitespace(c)) {
                count += 1;
            }
        }
        return count;
    }

    public String getTiles() {
        trim();
        return tiles.toString();
    }

    /**
     * Content that is only whitespace counts as empty and is cleared here.
     */
    public boolean isEmpty()
    {
        if (tiles.length() == 0) {
            return true;
        }
        
        if (tiles.toString().trim().length() == 0) {
            tiles.setLength(0);
            return true;
        }
           
        return false;
    }

    /**
     * Appends without shuffling; draws still pick random indexes.
     */
    public void putTiles(String newTiles) {
        tiles.append(newTiles);
    }
}
