/*
 * Row view of a Facebook friend: display name, external id, linked player id and a referral flag,
 * each mapped to a fixed column key through the base model's typed helpers.
 */
package com.bralerix.games.wordsmith.model;

import android.database.Cursor;

public class FacebookFriendModel extends CursorModel {
    public FacebookFriendModel(Cursor cursor) {
        super(cursor);
    }

    /**
     * The no-argument form builds a friend row from setters before it is inserted.
     */
    public FacebookFriendModel() {
    }

    public String getDisplayName() {
        return getString("display_name", null);
    }

    public void setDisplayName(String displayName) {
        setString("display_name", displayName);
    }

    public String getFacebookId() {
        return getString("facebook_id", null);
    }

    public void setFacebookId(String facebookId) {
        setString("facebook_id", facebookId);
    }

    public String getPlayerId() {
        return getString("player_id", null);
    }

    public void setPlayerId(String playerId) {
        setString("player_id", playerId);
    }

    /**
     * Stored under the column key referral_rewards; any nonzero integer reads as true and a
     * missing value as false.
     */
    public boolean isReferralReward() {
        return getBoolean("referral_rewards", false);
    }

    public void setReferralReward(boolean referralReward) {
        setBoolean("referral_rewards", referralReward);
    }
}
