/*
 * Represents a run of placed tiles as a word: its text is the tiles' letters in list order,
 * equality and hashing follow the tile list alone, and direction and contiguity are read from the
 * tiles' row and column positions.
 */
package com.bralerix.games.wordsmith.core;

import java.util.Arrays;
import java.util.List;

public class Word {

    protected List<Tile> tiles;
    /**
     * Never set in this class, so it reads 0 unless a subclass or same-package code assigns it.
     */
    protected int score;

    public Word(List<Tile> tiles) {
        this.tiles = tiles;
    }

    public int getScore() {
        return score;
    }

    public List<Tile> getTiles() {
        return tiles;
    }

    public Tile getFirstTile() {
        if ((tiles == null) || (tiles.isEmpty())) {
            return null;
        }
        return tiles.get(0);
    }

    public Tile getLastTile() {
        if ((tiles == null) || (tiles.isEmpty())) {
            return null;
        }
        return tiles.get(tiles.size() - 1);
    }

    public String getText() {
        char[] c = new char[tiles.size()];
        int i = 0;
        for (Tile t : tiles) {
            c[i++] = t.letter;
        }
        return new String(c);
    }

    public int hashCode() {
        return tiles.hashCode();
    }

    public boolean equals(Object o) {
        if (!(o instanceof Word)) {
            return false;
        }
        Word other = (Word) o;
        return this.tiles.equals(other.tiles);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Word[text=").append(getText()).append(",points=").append(score).append("]");
        return builder.toString();
    }

    /**
     * Takes the direction from the first two tiles, then requires tile i to sit i steps past the
     * first along it, e.g. columns 3, 4, 6 in one row fail at i=2, where 5 is expected. The other
     * coordinate is not compared.
     */
    public boolean isContiguous() {
        if (tiles.size() == 1) {
            return true;
        }
        boolean horizontal = isHorizontal();
        int row = tiles.get(0).row;
        int col = tiles.get(0).col;
        for (int i = 1; i < tiles.size(); i++) {
            Tile t = tiles.get(i);
            if (horizontal) {
                if (t.col != col + i) {
                    return false;
                }
            } else if (t.row != row + i) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * A single tile counts as both horizontal and vertical.
     */
    public boolean isHorizontal() {
        if (tiles.size() == 1) {
            return true;
        }
        return (tiles.get(0).col != tiles.get(1).col);        
    }
    
    public boolean isVertical() {
        if (tiles.size() == 1) {
            return true;
        }
        return (tiles.get(0).row != tiles.get(1).row);        
    }
    
    public boolean containsAll(Tile[] tiles) {
        return this.tiles.containsAll(Arrays.asList(tiles));        
    }
}
