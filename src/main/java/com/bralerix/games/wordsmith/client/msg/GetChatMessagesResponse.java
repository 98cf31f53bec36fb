/*
 * Parses a chat lookup reply into a list of ChatMessageInfo, built from each object in
 * "chatMessages", and a set of ids from "notModifiedIds". Neither collection is null: an absent
 * array gives an immutable empty one, so callers must not add to it.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.ChatMessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetChatMessagesResponse {
	
	private List<ChatMessageInfo> chatMessages;
	private Set<String> notModifiedIds;
	
	public GetChatMessagesResponse(JSONObject response) {
		JSONArray messages = response.optJSONArray("chatMessages");
		if (messages != null) {
			chatMessages = new ArrayList<ChatMessageInfo>(messages.length());
			for (int i = 0; i < messages.length(); i++) {
				JSONObject message = messages.optJSONObject(i);
				// Array entries that are not JSON objects are skipped, so the list can be shorter
				// than the array; the remaining messages keep the array's order.
				if (message != null) {
					chatMessages.add(new ChatMessageInfo(message));
				}
			}
		} else {
			chatMessages = Collections.emptyList();
		}
		
		JSONArray modifiable = response.optJSONArray("notModifiedIds");
		if (modifiable != null) {
			notModifiedIds = new HashSet<String>(modifiable.length());
			for (int i = 0; i < modifiable.length(); i++) {
				String id = modifiable.optString(i);
				if (id != null) {
					notModifiedIds.add(id);
				}
			}
		} else {
			notModifiedIds = Collections.emptySet();
		}
	}

	public List<ChatMessageInfo> getChatMessages() {
		return chatMessages;
	}

	public Set<String> getNotModifiedIds() {
		return notModifiedIds;
	}

}
