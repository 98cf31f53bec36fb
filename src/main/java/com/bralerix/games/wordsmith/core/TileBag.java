/*
 * Contract for a serializable bag of letter tiles that can be shuffled, drawn from with optional
 * letters to steer away from, refilled with putTiles, and inspected by count or distribution.
 */
package com.bralerix.games.wordsmith.core;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public interface TileBag extends Serializable {

    void shuffle();

    String takeTiles(int count);

    String takeTiles(int count, boolean track);

    String takeTiles(int count, Set<Character> badSet);

    String takeTiles(int count, Set<Character> badSet, boolean track);

    Map<Character, Integer> getDistributionMap();

    int getRemainingCount();

    String getTiles();

    boolean isEmpty();

    void putTiles(String tiles);
}
