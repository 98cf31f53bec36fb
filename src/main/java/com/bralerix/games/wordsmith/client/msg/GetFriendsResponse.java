/*
 * Parses a friends reply into an etag string and a set of friend ids. The set is never null: it is
 * an immutable empty set when "friendIds" is missing.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFriendsResponse {

	private Set<String> friendIds;
	private String etag;
	
	/** e.g.,
	 * <code><pre>
	 * { "friendIds": [ "...", "..." ],
	 *   "etag": "..." }
	 * </pre></code>
	 * @param response
	 */
	public GetFriendsResponse(JSONObject response) {
		etag = WordsUtils.optString(response, "etag", null);
		
		JSONArray friends = response.optJSONArray("friendIds");
		if (friends != null) {
			// The set is presized to the array length; repeated ids in the reply are kept only
			// once.
			friendIds = new HashSet<String>(friends.length());
			for (int i = 0; i < friends.length(); i++) {
				String friendId = friends.optString(i);
				if (friendId != null) {
					friendIds.add(friendId);
				}
			}
		} else {
			friendIds = Collections.emptySet();
		}
	}

	public Set<String> getFriendIds() {
		return friendIds;
	}

	public String getEtag() {
		return etag;
	}

}
