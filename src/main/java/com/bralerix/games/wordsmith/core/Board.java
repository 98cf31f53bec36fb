package com.bralerix.games.wordsmith.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The game play board, including scoring information about cells and {@link Tile}.
 */
@SuppressWarnings({"ConstantConditions"})
public class Board {

    // Word multipliers are negative so that one AWARDS cell can mark either a word or a letter
    // bonus. Scoring flips the sign, so TW multiplies the word by 3.
    public final static int TW = -3; // Triple-Word
    public final static int DW = -2; // Double-Word

    public final static int DL = 2; // Double-Letter
    public final static int TL = 3; // Triple-Letter
    public final static int SL = 1; // Single-Letter

    // Indexed [row][col] from 0, while the public methods take rows and columns from 1. The grid
    // is symmetric in both directions.
    private final static int[][] AWARDS =
            {    // 0    1    2    3    4    5    6    7    8    9   10   11   12   13   14
                    {  TW, SL, SL, DL, SL, SL, SL, TW, SL, SL, SL, DL, SL, SL,  TW }, // 0
                    {  SL, SL, DW, SL, SL, SL, DL, SL, DL, SL, SL, SL, DW, SL,  SL }, // 1
                    {  SL, DW, SL, SL, SL, DW, SL, SL, SL, DW, SL, SL, SL, DW,  SL }, // 2
                    {  DL, SL, SL, SL, TL, SL, SL, DL, SL, SL, TL, SL, SL, SL,  DL }, // 3
                    {  SL, SL, SL, DW, SL, SL, SL, SL, SL, SL, SL, DW, SL, SL,  SL }, // 4
                    {  SL, SL, TL, SL, SL, SL, TL, SL, TL, SL, SL, SL, TL, SL,  SL }, // 5
                    {  SL, DL, SL, SL, SL, DW, SL, SL, SL, DW, SL, SL, SL, DL,  SL }, // 6
                    {  TW, SL, SL, DL, SL, SL, SL, DW, SL, SL, SL, DL, SL, SL,  TW }, // 7
                    {  SL, DL, SL, SL, SL, DW, SL, SL, SL, DW, SL, SL, SL, DL,  SL }, // 8
                    {  SL, SL, TL, SL, SL, SL, TL, SL, TL, SL, SL, SL, TL, SL,  SL }, // 9
                    {  SL, SL, SL, DW, SL, SL, SL, SL, SL, SL, SL, DW, SL, SL,  SL }, // 10
                    {  DL, SL, SL, SL, TL, SL, SL, DL, SL, SL, TL, SL, SL, SL,  DL }, // 11
                    {  SL, DW, SL, SL, SL, DW, SL, SL, SL, DW, SL, SL, SL, DW,  SL }, // 12
                    {  SL, SL, DW, SL, SL, SL, DL, SL, DL, SL, SL, SL, DW, SL,  SL }, // 13
                    {  TW, SL, SL, DL, SL, SL, SL, TW, SL, SL, SL, DL, SL, SL,  TW }, // 14
            };

    public final static int MAX_LENGTH = 15;

    // Holds 15 rows of 15 cells; a null cell is empty.
    private Tile[][] tiles = { new Tile[MAX_LENGTH], new Tile[MAX_LENGTH],
            new Tile[MAX_LENGTH], new Tile[MAX_LENGTH],
            new Tile[MAX_LENGTH], new Tile[MAX_LENGTH],
            new Tile[MAX_LENGTH], new Tile[MAX_LENGTH],
            new Tile[MAX_LENGTH], new Tile[MAX_LENGTH],
            new Tile[MAX_LENGTH], new Tile[MAX_LENGTH],
            new Tile[MAX_LENGTH], new Tile[MAX_LENGTH],
            new Tile[MAX_LENGTH]
    };

    // Cleared by the first addTile and set again only by clear(), so it never looks at whether the
    // board is actually empty.
    private boolean firstPlay = true;

    /**
     * Create a new, empty board.
     */
    public Board() {
    }

    /**
     * Remove all tiles from the board and prepare for a new game.
     */
    public void clear() {
        for (int row = 0; row < MAX_LENGTH; row++) {
            for (int col = 0; col < MAX_LENGTH; col++) {
                tiles[row][col] = null;
            }
        }
        firstPlay = true;
    }

    /**
     * Return true if no tiles have been placed on the board yet.
     */
    public boolean isFirstPlay() {
        return firstPlay;
    }

    // Tiles are added one by one, so if a later tile hits an occupied cell the earlier ones stay
    // on the board.
    public void play(PlayableMove playableMove) throws GameException {
        Tile[] playableMoveTiles = playableMove.tiles;
        for (Tile tile : playableMoveTiles) {
            addTile(tile);
        }
    }

    public boolean isCellOpen(int row, int col) {
        return getTile(row, col) == null;
    }

    // Row and col are 1 to 15. Values outside that range throw ArrayIndexOutOfBoundsException.
    public Tile getTile(int row, int col) {
        return tiles[row - 1][col - 1];
    }

    /**
     * Place a {@link Tile} on the board.
     */
    public boolean addTile(Tile tile) throws GameException {
        // Throws before any state changes, so a rejected tile leaves firstPlay and the grid as
        // they were.
        if (tiles[tile.row - 1][tile.col - 1] != null) {
            throw new GameException("Cannot add a tile where another tile already exists. " + tiles[tile.row - 1][tile.col - 1]);
        }
        firstPlay = false;
        tiles[tile.row - 1][tile.col - 1] = tile;
        return true;
    }

    /**
     * Return the scoring multiplier at this location on the board.
     */
    public int getAward(int row, int col) {
        // A negative result is a word multiplier and a positive one is a letter multiplier. For
        // example, getAward(1, 1) is TW (-3).
        return AWARDS[row - 1][col - 1];
    }

    /**
     * Return a String representation of this Board. See {@link BoardSerializer} for more information.
     */
    public String toBoardString() {
        return new BoardSerializer().write(this);
    }

    /**
     * Try to recreate a Board from a String representation. See {@link BoardSerializer} for more information.
     */
    public boolean fromBoardString(String board) {
        // readFrom returns the board it was given, so this is true unless it throws. A malformed
        // string can still leave a partly filled board.
        return new BoardSerializer().readFrom(this, board) == this;
    }

    /**
     * An equality check of the tiles on the board.
     * @param obj an object that should be compared to this Board
     * @return true if this Board is equal to the passed in object.
     */
    @Override
    public boolean equals(Object obj) {
        // firstPlay is left out of the comparison; only tile contents count. There is no matching
        // hashCode override.
        if (!(obj instanceof Board)) {
            return false;
        }

        Board that = (Board) obj;

        for (int i = 0; i < MAX_LENGTH; i++) {
            for (int j = 0; j < MAX_LENGTH; j++) {

                Tile tile1 = tiles[i][j];
                Tile tile2 = that.tiles[i][j];

                if (tile1 == null && tile2 != null) {
                    // Not equal unless both are null
                    return false;
                }
                if (tile1 != null && tile2 == null) {
                    // Not equal unless both are null
                    return false;
                }
                if (tile1 != null && tile2 != null) {
                    // Not equal unless both are the same
                    if (!tile1.equals(tile2)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Get a full list of all words contained on the Board. If a BoardRule requires that the words
     * be checked against a {@link Dictionary} this method can be used to return the words to check.
     * @return an array of words on the board in no given order.
     */
    public String[] getAllWords() {
        // Any run of two or more adjacent tiles counts, whether or not it was played as a word.
        // Rows are scanned first, then columns.
        List<String> words = new ArrayList<String>();
        StringBuilder word = new StringBuilder();
        for (int row = 0; row < Board.MAX_LENGTH; row++) {

            for (int col = 0; col < Board.MAX_LENGTH; col++) {
                Tile tile = tiles[row][col];
                if (tile == null) {
                    if (word.length() > 1) {
                        words.add(word.toString());
                    }
                    word.setLength(0);
                } else {
                    word.append(tile.letter);
                }
            }

            // Flushes a word that runs to the board edge, since no empty cell follows it to
            // trigger the add.
            if (word.length() > 1) {
                words.add(word.toString());
            }
            word.setLength(0);
        }

        for (int col = 0; col < Board.MAX_LENGTH; col++) {

            for (int row = 0; row < Board.MAX_LENGTH; row++) {
                Tile tile = tiles[row][col];
                if (tile == null) {

                    if (word.length() > 1) {
                        words.add(word.toString());
                    }
                    word.setLength(0);
                } else {
                    word.append(tile.letter);
                }
            }

            if (word.length() > 1) {
                words.add(word.toString());
            }
            word.setLength(0);
        }

        String[] result = new String[words.size()];
        words.toArray(result);
        return result;
    }
}
