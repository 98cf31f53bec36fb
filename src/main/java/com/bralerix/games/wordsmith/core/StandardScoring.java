package com.bralerix.games.wordsmith.core;

/** Standard Words With Friends point system. */
public class StandardScoring implements Scoring {

    /** Words with Friends 2 - V2 Tiles */
    public static final int[] V2_POINTS = {
            0, // null
            1, // A
            4, // B
            4, // C
            2, // D
            1, // E
            5, // F
            3, // G
            3, // H
            1, // I
            7, // J
            6, // K
            2, // L
            2, // M
            2, // N
            1, // O
            4, // P
            10, // Q
            1, // R
            1, // S
            1, // T
            1, // U
            5, // V
            4, // W
            7, // X
            3, // Y
            10, // Z
    };

    /** Words with Friends 1 - V1 Tiles */
    public static final int[] V1_POINTS = {
            0, // null
            1, // A
            3, // B
            3, // C
            2, // D
            1, // E
            4, // F
            2, // G
            4, // H
            1, // I
            8, // J
            5, // K
            1, // L
            3, // M
            1, // N
            1, // O
            3, // P
            10, // Q
            1, // R
            1, // S
            1, // T
            1, // U
            4, // V
            4, // W
            8, // X
            4, // Y
            10, // Z
    };

    private static final int END_GAME_BONUS_POINTS = 0;
    /**
     * Only a play of exactly seven tiles earns the bonus.
     */
    private static final int ALL_TILES = 7;
    private static final int ALL_TILES_BONUS_POINTS = 40;
    private int[] points;

    public StandardScoring() {
        this(V2_POINTS);
    }

    public StandardScoring(int[] points) {
        // Only the length is checked: 27 entries, where index 0 is the value for characters below
        // 'A'.
        if (points.length != V2_POINTS.length) {
            throw new IllegalArgumentException("Invalid point matrix");
        }
        this.points = points;
    }

    /**
     * Set the score of the play by determining the words formed and given those words what is the score.
     */
    public void calculateScore(PlayableMove playableMove, Board board) {
        int bonus = 0;
        Word[] words = playableMove.words;
        // Words must already be set; a null array throws NullPointerException.
        for (Word word : words) {
            calculateWordScore(word, board);
        }

        int tileCount = playableMove.tiles.length;
        if (tileCount == ALL_TILES) {
            bonus = ALL_TILES_BONUS_POINTS;
        }
        playableMove.setBonus(bonus);
    }

    /**
     * Set the score of the word.
     */
    public void calculateWordScore(Word word, Board board) {
        // Score the word
        int total = 0;
        // Score multiplier
        int sm = 1;
        for (Tile tile : word.tiles) {

            // Wildcards always score zero, even on a letter multiplier.
            int cc = tile.isWildcard() ? 0 : getLetterPoints(tile.letter);

            // Letter multiplier
            int lm = board.isCellOpen(tile.row, tile.col) ? board.getAward(tile.row, tile.col) : 1;

            // If it is a word multiplier:
            if (lm < 0) {
                // Word multipliers compound. For example, two DW cells give ×4.
                sm *= (-lm);
            } else {
                cc *= lm;
            }

            total += cc;
        }
        word.score = total * sm;
    }

    /** @see Scoring#getLetterPoints(char) */
    public int getLetterPoints(char ch) {
        // 'A' is 65, so 'A' maps to 1. Characters below 'A' map to index 0, which scores zero in
        // the default tables.
        int index = Math.max(0, Character.toUpperCase(ch) - 64);
        // Characters past 'Z' have no point value
        if (index >= points.length) {
            return 0;
        }
        return points[index];
    }

    /** @see Scoring#getEndGameBonus() */
    public int getEndGameBonus() {
        return END_GAME_BONUS_POINTS;
    }
}
