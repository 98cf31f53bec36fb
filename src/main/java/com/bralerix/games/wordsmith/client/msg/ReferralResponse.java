/*
 * Holds the referral reply: the referring player's id and name, the contest points, and whether a
 * referral was already submitted.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;

import org.json.JSONObject;

public class ReferralResponse {

    private String referredByPlayerId;
    private String referredByPlayerName;
    private int contestPoints;
    private boolean alreadySubmitted;

    public ReferralResponse(JSONObject json) {
        referredByPlayerId = WordsUtils.optString(json, "referredByPlayerId", null);
        referredByPlayerName = WordsUtils.optString(json, "referredByPlayerName", null);
        // A missing contestPoints reads as 0 and a missing alreadySubmitted as false, so an empty
        // reply gives no points and no earlier submission.
        contestPoints = json.optInt("contestPoints");
        alreadySubmitted = json.optBoolean("alreadySubmitted");
    }

    public String getReferredByPlayerId() {
        return referredByPlayerId;
    }

    public String getReferredByPlayerName() {
        return referredByPlayerName;
    }

    public int getContestPoints() {
        return contestPoints;
    }

    public boolean isAlreadySubmitted() {
        return alreadySubmitted;
    }

}
