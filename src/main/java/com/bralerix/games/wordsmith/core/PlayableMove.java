package com.bralerix.games.wordsmith.core;

/**
 * A PlayableMove is a set of tiles to be played, plus the words they form and the scoring info.
 */
public class PlayableMove {
    protected Tile[] tiles;
    protected Word[] words;
    protected int bonus;

    /**
     * Construct a new PlayableMove with the specified tiles.
     */
    public PlayableMove(Tile[] tiles) {
        // The array is stored as given, so later changes by the caller show through here.
        this.tiles = tiles;
    }

    public int getTileCount() {
        return tiles != null ? tiles.length : 0;
    }

    public Tile[] getTiles() {
        return tiles;
    }

    /**
     * Returns the word(s) that this play forms. There may be more than one because a play might place a word in
     * a horizontal and a vertical position.
     */
    public Word[] getWords() {
        return words;
    }

    public int getTotalScore() {
        // What is the total score for all words
        int wordScores = 0;
        // Words stay null until the rules or scoring fill them in; until then the total is just
        // the bonus.
        if (words != null) {
            int count = words.length;
            for (int i = 0; i < count; i++) {
                wordScores += words[i].getScore();
            }
        }
        return wordScores + bonus;
    }

    /**
     * Return the Word that was the primary word played: the first word containing more than one of the
     * played tiles, or otherwise the highest scoring word.
     */
    public Word getPrimaryWord() {
        // A word holding two or more of the played tiles sets the main direction. For a
        // single-tile play, the top-scoring word is chosen, and the first one wins a tie.
        if (words != null && words.length > 0) {
            for (Word word : words) {
                int matchCount = 0;
                // Tiles must not be null here, because getTileCount guards null but this loop does
                // not.
                for (Tile tile : tiles) {
                    if (word.getTiles().contains(tile)) {
                        matchCount++;
                    }
                    if (matchCount > 1) {
                        return word;
                    }
                }
            }
            Word largestWord = words[0];
            for (Word word : words) {
                if (largestWord.getScore() < word.getScore()) {
                    largestWord = word;
                }
            }
            return largestWord;
        }
        return null;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int i) {
        bonus = i;
    }
}
