package com.bralerix.gaddag;

/**
 * The letters of one search path. prepend and append return a new Word, so the caller's Word
 * stays as it was for the next letter tried.
 */
public class Word {
    private final String letters;

    public Word() {
        this("");
    }

    private Word(String letters) {
        this.letters = letters;
    }

    public Word prepend(char letter, Position position) {
        // position is not stored; prepending 'c' to "at" gives "cat".
        return new Word(letter + letters);
    }

    public Word append(char letter, Position position) {
        return new Word(letters + letter);
    }

    @Override
    public String toString() {
        return letters;
    }
}
