/*
 * Describes a straight run of board cells by its direction, its fixed line and its first and last
 * positions. It converts to and from the text form h:offset:start:end or v:offset:start:end. A
 * Span is built from a Word's first and last tiles or by parsing that text. toString writes the
 * same four fields in the same order, so its output parses back into an equal span.
 */
package com.bralerix.games.wordsmith.core;

import java.io.Serializable;

/**
 * A Span indicates a grouping of consecutive tiles either horizontally or vertically. The offset is the row of a
 * horizontal span or the column of a vertical span, and the range gives the first and last cell along it.
 */
public class Span implements Serializable {

    private static final long serialVersionUID = -5801082366268021358L;

    private boolean horizontal;
    private int offset;
    private int rangeStart;
    private int rangeEnd;

    public Span(Word word) {
        horizontal = word.isHorizontal();
        if (horizontal) {
            offset      = word.getFirstTile().getRow();
            rangeStart  = word.getFirstTile().getCol();
            rangeEnd    = word.getLastTile().getCol();
        } else {
            offset      = word.getFirstTile().getCol();
            rangeStart  = word.getFirstTile().getRow();
            rangeEnd    = word.getLastTile().getRow();
        }
    }

    public Span(String s) {
        // Exactly four colon-separated fields are required, for example h:8:4:7.
        String[] parts = s.split(":");
        if (parts.length != 4) {
            throw new IllegalArgumentException("Invalid span: " + s);
        }
        // Any direction text other than a lowercase h, including H, gives a vertical span. A
        // non-numeric field makes Integer.parseInt throw NumberFormatException.
        horizontal  = parts[0].equals("h");
        offset      = Integer.parseInt(parts[1]);
        rangeStart  = Integer.parseInt(parts[2]);
        rangeEnd    = Integer.parseInt(parts[3]);
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(int rangeStart) {
        this.rangeStart = rangeStart;
    }

    public int getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(int rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    /**
     * Counts both ends, so a start of 3 and an end of 7 give 5 cells.
     */
    public int getRangeLength() {
        return rangeEnd - rangeStart + 1;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(horizontal ? "h" : "v").append(':')
                .append(offset).append(':')
                .append(rangeStart).append(':')
                .append(rangeEnd).toString();
    }
}
