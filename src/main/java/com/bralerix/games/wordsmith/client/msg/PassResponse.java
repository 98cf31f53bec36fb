/*
 * Holds the server's reply to a pass or a resign, and ResignRequest returns it too. The
 * constructor reads every field once from one JSON object, and the getters only read them back. A
 * missing number reads as 0 and a missing boolean as false, through the org.json opt methods.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.MoveType;
import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.model.GameInfo;

import java.util.Date;

import org.json.JSONObject;

public class PassResponse {

    private boolean resigned;
    private long resignTimeRemaining;
    private int errorCode;

    private Date moveDate;
    private MoveType moveType;
    private int passesRemaining;
    private String tiles;

    private boolean loss;

    private GameInfo game;

    public PassResponse(JSONObject json) {
        // The flag is read from the key playerResigned, not resigned.
        resigned = json.optBoolean("playerResigned");
        resignTimeRemaining = json.optInt("resignTimeRemaining");
        errorCode = json.optInt("errorCode");

        moveDate = WordsUtils.optDate(json, "moveDate", null);
        moveType = WordsUtils.optEnum(json, MoveType.class, "moveType", null);

        passesRemaining = json.optInt("passesRemaining");
        tiles = WordsUtils.optString(json, "tiles", null);

        loss = json.optBoolean("loss");
        // GameInfo is built from the same top-level object, not a nested one, so the game fields
        // sit beside the move fields in the reply.
        game = new GameInfo(json);
    }

    public int getPassesRemaining() {
        return passesRemaining;
    }

    public String getTiles() {
        return tiles;
    }

    public Date getMoveDate() {
        return moveDate;
    }

    public MoveType getMoveType() {
        return moveType;
    }

    public boolean isResigned() {
        return resigned;
    }

    public long getResignTimeRemaining() {
        return resignTimeRemaining;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isLoss() {
        return loss;
    }

    public GameInfo getGame() {
        return game;
    }
}
