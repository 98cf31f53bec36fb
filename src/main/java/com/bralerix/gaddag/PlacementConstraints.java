package com.bralerix.gaddag;

import java.util.HashMap;
import java.util.Map;

/**
 * The letters already on a 15x15 board, for GADDAG.find.
 */
public class PlacementConstraints {
    /** Squares per side; rows and columns run from 0 to SIZE - 1, so (7,7) is the centre. */
    private static final int SIZE = 15;
    /**
     * Keyed by Position, which relies on its equals and hashCode.
     */
    private final Map<Position, Character> letters = new HashMap<>();

    public void add(char letter, Position position) {
        // A second letter on the same square replaces the first.
        letters.put(position, letter);
    }

    /**
     * Returns null for an empty square.
     */
    public Character getLetterAtPosition(Position position) {
        return letters.get(position);
    }

    /**
     * A tile may stand on any square of the board; a letter there is followed by the search.
     */
    public boolean isPlacementAllowed(Position position) {
        return position.row >= 0 && position.row < SIZE && position.col >= 0 && position.col < SIZE;
    }
}
