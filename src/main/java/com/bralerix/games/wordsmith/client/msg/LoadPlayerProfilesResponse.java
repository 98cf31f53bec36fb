/*
 * Wraps a player-profile reply by passing the whole JSON object to PlayerInfo; with no setter, the
 * player is fixed once built.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.PlayerInfo;

import org.json.JSONObject;

public class LoadPlayerProfilesResponse {

	private PlayerInfo player;

	public LoadPlayerProfilesResponse(JSONObject json) {
		this.player = new PlayerInfo(json);
	}

	public PlayerInfo getPlayer() {
		return player;
	}
}
