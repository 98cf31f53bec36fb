/*
 * Maps one player's in-game state row to typed properties read and written by column name through
 * CursorModel. The player id lives in a column named "id" rather than "player_id". Scores use
 * boxed Integer with a null fallback, so an unset score reads as null, while strikes and pass
 * count are ints falling back to 0. The last word, score, location and move type are separate
 * columns, each written by its own setter.
 */
package com.bralerix.games.wordsmith.model;

import android.database.Cursor;

import com.bralerix.games.wordsmith.MoveType;

import java.util.Date;

public class PlayerStateModel extends CursorModel {
    public PlayerStateModel(Cursor cursor) {
        super(cursor);
    }

    public PlayerStateModel() {
    }

    public String getPlayerId() {
        return getString("id", null);
    }

    public void setPlayerId(String playerId) {
        setString("id", playerId);
    }

    /**
     * Tiles are kept as a single string column, and this class does not split or validate it.
     */
    public String getTiles() {
        return getString("tiles", null);
    }

    public void setTiles(String tiles) {
        setString("tiles", tiles);
    }

    public Integer getScore() {
        return getInteger("score", null);
    }

    public void setScore(Integer score) {
        setInteger("score", score);
    }

    public String getBestWord() {
        return getString("best_word", null);
    }

    public void setBestWord(String bestWord) {
        setString("best_word", bestWord);
    }

    public Integer getBestScore() {
        return getInteger("best_score", null);
    }

    public void setBestScore(Integer bestScore) {
        setInteger("best_score", bestScore);
    }

    public Date getLastPlayDate() {
        return getDate("last_play_date", null);
    }

    public void setLastPlayDate(Date lastPlayDate) {
        setDate("last_play_date", lastPlayDate);
    }

    public String getLastWord() {
        return getString("last_word", null);
    }

    public void setLastWord(String lastWord) {
        setString("last_word", lastWord);
    }

    public Integer getLastScore() {
        return getInteger("last_score", null);
    }

    public void setLastScore(Integer lastScore) {
        setInteger("last_score", lastScore);
    }

    public String getLastMoveLocation() {
        return getString("last_move_location", null);
    }

    public void setLastMoveLocation(String lastMoveLocation) {
        setString("last_move_location", lastMoveLocation);
    }

    /**
     * The move type goes through the ordinal enum accessors rather than the getEnum pair used for
     * tournament types. Getter and setter must stay on the same pair for the value to read back as
     * written.
     */
    public MoveType getLastMoveType() {
        return getEnumOrdinal("last_move_type", MoveType.class, null);
    }

    public void setLastMoveType(MoveType lastMoveType) {
        setEnumOrdinal("last_move_type", lastMoveType);
    }

    /**
     * Strikes and pass count are plain counters, and no upper bound is checked here.
     */
    public int getStrikes() {
        return getInteger("strikes", 0);
    }

    public void setStrikes(int strikes) {
        setInteger("strikes", strikes);
    }

    public int getPassCount() {
        return getInteger("pass_count", 0);
    }

    public void setPassCount(int passCount) {
        setInteger("pass_count", passCount);
    }

}
