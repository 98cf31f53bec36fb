package com.bralerix.games.wordsmith.core;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A utility class for serializing a {@link Board} to and from a String. The board is written row by row as
 * 225 characters, one per cell of the 15x15 grid. A space ' ' represents an empty cell, a letter represents a
 * tile, and a question mark '?' placed before a letter marks that tile as a wildcard.
 */
public class BoardSerializer {
    private final static Logger log = Logger.getLogger(BoardSerializer.class.getName());

    public Board readFrom(String boardText) {
        return readFrom(null, boardText);
    }

    public Board readFrom(Board board, String boardText) {
        if (board == null) {
            board = new Board();
        } else {
            board.clear();
        }

        if (boardText != null) {
            // Every whitespace character advances one cell, not just ' '. Text beyond 225 cells
            // gives rows past 15, and addTile then throws an index error, not a GameException.
            for (int i = 0, x = 0; i < boardText.length(); i++) {
                char ch = boardText.charAt(i);
                if (!Character.isWhitespace(ch)) {

                    boolean wc = false;
                    if (ch == '?') {
                        // A trailing '?' makes charAt throw StringIndexOutOfBoundsException.
                        i++;
                        ch = boardText.charAt(i);
                        wc = true;
                    }

                    // x counts grid cells rather than characters, so the '?' marker takes no cell.
                    // For example, x = 16 gives row 2, col 2.
                    Tile tile = new Tile(ch, (x / Board.MAX_LENGTH) + 1, (x % Board.MAX_LENGTH) + 1 , wc);
                    try {

                        // Tiles are placed with no rule checks, so rebuilding a saved board always
                        // goes through.
                        board.addTile(tile);

                    } catch (GameException e) {
                        log.log(Level.WARNING, "Error adding tile", e);
                    }
                }
                x++;
            }
        }
        return board;
    }

    public String write(Board board) {
        // A wildcard takes two characters, so the output is longer than 225 whenever the board has
        // one.
        StringBuilder sb = new StringBuilder(Board.MAX_LENGTH*Board.MAX_LENGTH);
        for (int i = 1; i <= Board.MAX_LENGTH; i++) {
            for (int j = 1; j <= Board.MAX_LENGTH; j++) {
                Tile tile = board.getTile(i, j);
                if (tile != null) {
                    if (tile.isWildcard()) {
                        sb.append('?');
                    }
                    sb.append(tile.getLetter());
                } else {
                    sb.append(' ');
                }
            }
        }

        return sb.toString();
    }
}
