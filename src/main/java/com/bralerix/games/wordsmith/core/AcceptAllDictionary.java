package com.bralerix.games.wordsmith.core;

/**
 * Accepts all words as valid words. Great fallback in case no Dictionary is available or if you want to allow
 * any word like "yfhxiedkcy".
 */
public class AcceptAllDictionary implements Dictionary {
    /**
     * @see Dictionary#isWord(String)
     */
    public boolean isWord(String text) {
        // Every text is a word, including empty and null text.
        return true;
    }
}
