package com.bralerix.games.wordsmith.core;

/**
 * Contract for determining if words are valid or not.
 */
public interface Dictionary {
    /**
     * Returns true if the given text is a valid word.
     * @return true if the given text is a valid word.
     */
    public boolean isWord(String text);
}
