/*
 * Parses a referral reply into two collections: a map from Facebook id to coins, read from the
 * "credits" array, and a list of Facebook ids, read from the "extraCredit" array. Both are always
 * non-null and are empty when their array is absent.
 */
package com.bralerix.games.wordsmith.client.msg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookReferralResponse {
	
	private Map<String, Integer> credits;
	private ArrayList<String> extraCredits;

	public FacebookReferralResponse(JSONObject response) {
		credits = new HashMap<String, Integer>();
		JSONArray creditInfos = response.optJSONArray("credits");
		if (creditInfos != null) {
			for (int i = 0, size = creditInfos.length(); i < size; i++) {
				JSONObject creditInfo = creditInfos.optJSONObject(i);
				if (creditInfo != null) {
					// An entry without "facebookId" is keyed by the empty string, and a missing
					// "coins" gives 0; a repeated id keeps the value of its last entry.
					credits.put(creditInfo.optString("facebookId"),
							creditInfo.optInt("coins"));
				}
			}
		}
		
		extraCredits = new ArrayList<String>();
		JSONArray extraClaims = response.optJSONArray("extraCredit");
		if (extraClaims != null) {
			for (int i = 0, size = extraClaims.length(); i < size; i++) {
				extraCredits.add(extraClaims.optString(i));
			}
		}
	}
	
	
	/**
	 * Maps facebook ids to coins awarded.
	 */
	public Map<String, Integer> getCredits() {
		return credits;
	}


	/**
	 * A list of facebook ids that received extra credit.
	 */
	public ArrayList<String> getExtraCredits() {
		return extraCredits;
	}

}
