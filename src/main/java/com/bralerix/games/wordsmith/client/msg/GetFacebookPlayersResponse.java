/*
 * Parses a reply into an array of PlayerInfo from "players" and a set of Facebook ids already
 * rewarded for a referral. Both are non-null after construction.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.PlayerInfo;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFacebookPlayersResponse {

	private PlayerInfo[] players;
	private Set<String> referralRewardedFacebookIds;
	
	public GetFacebookPlayersResponse(JSONObject response) {
		JSONArray infos = response.optJSONArray("players");
		if (infos != null) {
			// The array is sized to the JSON array, so an entry that is not an object leaves a
			// null at its index; an object followed by a number gives a two-slot array whose
			// second slot is null.
			players = new PlayerInfo[infos.length()];
			for (int i = 0; i < infos.length(); i++) {
				JSONObject info = infos.optJSONObject(i);
				if (info != null) {
					players[i] = new PlayerInfo(info);
				}
			}
		} else {
			players = new PlayerInfo[0];
		}
		
		referralRewardedFacebookIds = new HashSet<String>();
		infos = response.optJSONArray("referralRewardedFacebookIds");
		if (infos != null) {
			for (int i = 0; i < infos.length(); i++) {
				referralRewardedFacebookIds.add(infos.optString(i));
			}
		}
	}

	public PlayerInfo[] getPlayers() {
		return players;
	}
	
	/**
	 * Get the set of all facebook ids that have already been awarded for a
	 * referral.
	 */
	public Set<String> getReferralRewardedFacebookIds() {
		return referralRewardedFacebookIds;
	}

}
