package com.bralerix.games.wordsmith.core;

/**
 * A letter tile at a cell of the {@link Board}. Rows and columns run from 1 to 15. A wildcard
 * (blank) carries the letter chosen for it. Tiles are equal when all their values are equal.
 */
public class Tile {

    /**
     * Rows and columns run from 1 to 15, as the class comment states; the constructors do not
     * check the range.
     */
    public final char letter;
    public final int row;
    public final int col;
    protected final boolean wildcard;

    public Tile(char letter, int row, int col) {
        this(letter, row, col, false);
    }

    public Tile(char letter, int row, int col, boolean wildcard) {
        this.letter = letter;
        this.row = row;
        this.col = col;
        this.wildcard = wildcard;
    }

    public char getLetter() {
        return letter;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public boolean isWildcard() {
        return wildcard;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Tile)) {
            return false;
        }
        Tile other = (Tile) o;
        return letter == other.letter && row == other.row && col == other.col
                && wildcard == other.wildcard;
    }

    @Override
    public int hashCode() {
        // Uses the same four values as equals, so equal tiles hash alike. Example: 'A' (65) at row
        // 1, col 1, not wildcard: ((65*31+1)*31+1)*2 = 124994.
        return ((letter * 31 + row) * 31 + col) * 2 + (wildcard ? 1 : 0);
    }

    @Override
    public String toString() {
        // A leading "?" marks a wildcard, followed by the letter chosen for it.
        return "Tile[letter=" + (wildcard ? "?" : "") + letter + ",row=" + row + ",col=" + col + "]";
    }
}
