/*
 * Parses an entitlements reply into its etag and an EntitlementInfo built from the "entitlements"
 * array.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.model.EntitlementInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetEntitlementsResponse {

	private String etag;
	private EntitlementInfo entitlements;

	/** e.g.,
	 * <code><pre>
	 * { "entitlements": [ "...", "..." ],
	 *   "etag": "..." }
	 * </pre></code>
	 * @param response
	 */
	public GetEntitlementsResponse(JSONObject response) {
		etag = WordsUtils.optString(response, "etag", null);
		JSONArray entitlementsArray = response.optJSONArray("entitlements");
		// Without an "entitlements" array the field stays null, so getEntitlements can return null
		// while getEtag still has a value.
		if (entitlementsArray != null) {
			entitlements = new EntitlementInfo(entitlementsArray);
		}
	}

	public EntitlementInfo getEntitlements() {
		return entitlements;
	}

	public String getEtag() {
		return etag;
	}

}
