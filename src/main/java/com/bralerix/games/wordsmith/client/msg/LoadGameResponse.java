/*
 * Wraps a load-game reply by handing the whole JSON object to GameInfo, which does all the
 * parsing; setGame can replace the result.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.GameInfo;

import org.json.JSONObject;

public class LoadGameResponse {

	private GameInfo game;

	public LoadGameResponse(JSONObject json) {
		this.game = new GameInfo(json);
	}

	public GameInfo getGame() {
		return game;
	}
	public void setGame(GameInfo game) {
		this.game = game;
	}
}
