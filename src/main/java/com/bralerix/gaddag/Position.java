package com.bralerix.gaddag;

/**
 * A square of the board as row and column, both from 0; left and right move along the row.
 */
public class Position {
    final int row;
    final int col;

    public Position(int row, int col) {
        this.row = row;
        this.col = col;
    }

    /**
     * No bounds check: left of column 0 gives column -1, which isPlacementAllowed rejects.
     */
    public Position left() {
        return new Position(row, col - 1);
    }

    public Position right() {
        return new Position(row, col + 1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Position && ((Position) o).row == row && ((Position) o).col == col;
    }

    @Override
    public int hashCode() {
        // Distinct for every on-board square, since columns stay below 31.
        return row * 31 + col;
    }
}
