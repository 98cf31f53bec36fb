package com.bralerix.games.wordsmith.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The standard placement rules. The tiles of a move go in one row or one column of open cells, and
 * together with the tiles already on the board they form one unbroken word. The first move covers
 * the centre cell and every later move touches a tile already on the board. Each word of two or
 * more letters formed must be in the dictionary.
 */
public class StandardRules implements Rules {

    private static final int TILES_PER_PLAYER = 7;
    private static final int MAX_STRIKES_UNTIL_PASS = 3;
    private static final int MAX_PASSES_UNTIL_FORFEIT = 3;
    private static final int CENTER = (Board.MAX_LENGTH + 1) / 2;

    private Scoring scoring;

    public StandardRules(Scoring scoring) {
        this.scoring = scoring;
    }

    /**
     * The tiles may come in any order; the move holds them in cell order. The words are scored
     * against the board as it is before the move, so premiums count under the new tiles only.
     */
    public PlayableMove getPlayableMove(Board board, Dictionary dictionary, Tile[] tiles) throws GameException {
        if (tiles == null || tiles.length == 0) {
            throw new GameException("No tiles played");
        }
        Tile[] sorted = tiles.clone();
        Arrays.sort(sorted, new Comparator<Tile>() {
            public int compare(Tile a, Tile b) {
                return a.row != b.row ? a.row - b.row : a.col - b.col;
            }
        });

        Tile[][] placed = new Tile[Board.MAX_LENGTH + 1][Board.MAX_LENGTH + 1];
        Tile first = sorted[0];
        boolean sameRow = true;
        boolean sameCol = true;
        boolean coversCenter = false;
        for (Tile tile : sorted) {
            if (tile.row < 1 || tile.row > Board.MAX_LENGTH || tile.col < 1 || tile.col > Board.MAX_LENGTH) {
                throw new GameException("Tile off the board: " + tile);
            }
            if (!board.isCellOpen(tile.row, tile.col) || placed[tile.row][tile.col] != null) {
                throw new GameException("Cell is taken: " + tile);
            }
            placed[tile.row][tile.col] = tile;
            sameRow &= tile.row == first.row;
            sameCol &= tile.col == first.col;
            coversCenter |= tile.row == CENTER && tile.col == CENTER;
        }
        if (!sameRow && !sameCol) {
            throw new GameException("Tiles are not in one row or column");
        }
        if (board.isFirstPlay() && !coversCenter) {
            throw new GameException("The first move must cover the centre");
        }

        // A single tile reads across first, then down.
        boolean horizontal = sameRow;
        List<Word> words = new ArrayList<Word>();
        List<Tile> main = getLine(board, placed, first, horizontal);
        if (!main.containsAll(Arrays.asList(sorted))) {
            throw new GameException("Tiles are not joined in one word");
        }
        if (main.size() > 1) {
            words.add(new Word(main));
        }
        for (Tile tile : sorted) {
            List<Tile> cross = getLine(board, placed, tile, !horizontal);
            if (cross.size() > 1) {
                words.add(new Word(cross));
            }
        }
        if (words.isEmpty()) {
            throw new GameException("No word of two or more letters");
        }

        boolean connected = board.isFirstPlay();
        for (Word word : words) {
            for (Tile tile : word.tiles) {
                connected |= placed[tile.row][tile.col] == null;
            }
            if (!dictionary.isWord(word.getText())) {
                throw new GameException("Not a word: " + word.getText());
            }
        }
        if (!connected) {
            throw new GameException("The move does not touch a tile on the board");
        }

        PlayableMove move = new PlayableMove(sorted);
        move.words = words.toArray(new Word[words.size()]);
        scoring.calculateScore(move, board);
        return move;
    }

    /**
     * The unbroken run of new and board tiles through the given tile, across or down, in cell
     * order.
     */
    private List<Tile> getLine(Board board, Tile[][] placed, Tile tile, boolean horizontal) {
        int dr = horizontal ? 0 : 1;
        int dc = horizontal ? 1 : 0;
        int row = tile.row;
        int col = tile.col;
        while (getTile(board, placed, row - dr, col - dc) != null) {
            row -= dr;
            col -= dc;
        }
        List<Tile> line = new ArrayList<Tile>();
        for (Tile t; (t = getTile(board, placed, row, col)) != null; row += dr, col += dc) {
            line.add(t);
        }
        return line;
    }

    private Tile getTile(Board board, Tile[][] placed, int row, int col) {
        if (row < 1 || row > Board.MAX_LENGTH || col < 1 || col > Board.MAX_LENGTH) {
            return null;
        }
        return placed[row][col] != null ? placed[row][col] : board.getTile(row, col);
    }

    public int getTilesPerPlayer() {
        return TILES_PER_PLAYER;
    }

    public int getMaxStrikesUntilPass() {
        return MAX_STRIKES_UNTIL_PASS;
    }

    public int getMaxPassesUntilForfeit() {
        return MAX_PASSES_UNTIL_FORFEIT;
    }
}
