package com.bralerix.games.wordsmith;

/**
 * The kind of a player's last move. The names are the server's strings; rows store the ordinal
 * (an unset column reads 0, a play), so new constants go at the end.
 */
public enum MoveType {
    play,
    pass,
    swap,
    resigned,
    /**
     * Append new kinds after this one; lostTurn is ordinal 4.
     */
    lostTurn
}
