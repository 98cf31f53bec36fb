package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Information about the user's Wordsmith entitlements. */
public class EntitlementInfo {

	private Map<String, Integer> entitlements;
	
	public EntitlementInfo(JSONArray json) {
		this.entitlements = new HashMap<String, Integer>();
		// Elements that are not JSON objects are skipped. A missing "value" becomes 0 through
		// optInt, and a repeated name keeps the last value read.
		for (int i=0; i<json.length(); i++) {
			JSONObject j;
			try {
				j = json.getJSONObject(i);
			}
			catch (JSONException e) {
				continue;
			}
			entitlements.put(WordsUtils.optString(j, "name", null), Integer.valueOf(j.optInt("value")));
		}
	}
	
	/** The map of entitlement name to value that was passed back. */
	public Map<String, Integer> getEntitlements() {
		return entitlements;
	}
}
