/*
 * Holds the server's reply to a played move: whether it was rejected, the strike count, the
 * lost-turn flag, the move's player, score, date and type, the tiles left, and the game state. The
 * constructor fills every field once from one JSON object, and only the move date can be changed
 * afterwards.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.MoveType;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.model.GameInfo;

import java.util.Date;

import org.json.JSONObject;

public class PlayResponse {

    private boolean invalidPlay;
    private int strikes;
    private boolean lostTurn;

    private String movePlayerId;
    private int moveScore;
    private Date moveDate;
    private MoveType moveType;
    private int remainingTileCount;

    private GameInfo game;

    public PlayResponse(JSONObject json) {
        // A missing key leaves false or 0, so a reply with no invalidPlay key counts as a valid
        // play.
        invalidPlay = json.optBoolean("invalidPlay");
        strikes = json.optInt("strikes");
        lostTurn = json.optBoolean("lostTurn");
        remainingTileCount = json.optInt("remainingTileCount");

        movePlayerId = WordsUtils.optString(json, "movePlayerId", null);
        moveDate = WordsUtils.optDate(json, "moveDate", null);
        moveType = WordsUtils.optEnum(json, MoveType.class, "moveType", null);
        moveScore = json.optInt("moveScore");

        // The game state is read from the same root object as the move fields.
        game = new GameInfo(json);
    }

    public int getRemainingTileCount() {
        return remainingTileCount;
    }

    public Date getMoveDate() {
        return moveDate;
    }

    /**
     * Lets a caller replace the date that was read from the reply.
     */
    public void setMoveDate(Date moveDate) {
        this.moveDate = moveDate;
    }

    public boolean isLostTurn() {
        return lostTurn;
    }

    public MoveType getMoveType() {
        return moveType;
    }

    public String getMovePlayerId() {
        return movePlayerId;
    }

    public int getMoveScore() {
        return moveScore;
    }

    public boolean isInvalidPlay() {
        return invalidPlay;
    }

    public int getStrikes() {
        return strikes;
    }

    public GameInfo getGame() {
        return game;
    }

}
