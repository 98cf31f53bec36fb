/*
 * Parses the blocked-players reply into an etag string and a set of blocked ids. The set is never
 * null: it becomes an immutable empty set when "blockedPlayerIds" is absent.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBlockedPlayersResponse {

	private Set<String> blockedPlayerIds;
	private String etag;
	
	/** e.g.,
	 * <code><pre>
	 * { "blockedPlayerIds": [ "...", "..." ],
	 *   "etag": "..." }
	 * </pre></code>
	 * @param response
	 */
	public GetBlockedPlayersResponse(JSONObject response) {
		etag = WordsUtils.optString(response, "etag", null);
		
		JSONArray playerIds = response.optJSONArray("blockedPlayerIds");
		if (playerIds != null) {
			blockedPlayerIds = new HashSet<String>(playerIds.length());
			// Duplicate ids in the array collapse into one entry, so a reply of ["x","x"] yields a
			// one-element set.
			for (int i = 0; i < playerIds.length(); i++) {
				String playerId = playerIds.optString(i);
				if (playerId != null) {
					blockedPlayerIds.add(playerId);
				}
			}
		} else {
			// The shared empty set rejects additions, so callers must not modify what
			// getBlockedPlayerIds returns.
			blockedPlayerIds = Collections.emptySet();
		}
	}

	public Set<String> getBlockedPlayerIds() {
		return blockedPlayerIds;
	}

	public String getEtag() {
		return etag;
	}

}
