package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Object represents an invitation to a game.
 */
public class InviteInfo {

	private String inviteId;
	private Date inviteDate;
	private String fromPlayerId;
	private String gameId;
	private int turnTimeLimit;
	private int numberOfPlayers;
	private List<InvitePlayerInfo> players;

	public InviteInfo(JSONObject json) 
	{
        this.inviteId = WordsUtils.optString(json, "inviteId", null);

        this.inviteDate = WordsUtils.optDate(json, "inviteDate", null);

        this.fromPlayerId = WordsUtils.optString(json, "fromPlayerId", null);

        this.gameId = WordsUtils.optString(json, "gameId", null);

        // Missing numeric keys become 0 through optInt, for both the turn limit and the player
        // count.
        this.turnTimeLimit = json.optInt("turnTimeLimit");

        this.numberOfPlayers = json.optInt("numberOfPlayers");

        // When "players" is absent the list stays null, not empty. getPlayers can therefore return
        // null, and getPlayerInfo guards for it.
        JSONArray playersJson = json.optJSONArray("players");
        if (playersJson != null) {
        	this.players = new ArrayList<InvitePlayerInfo>(playersJson.length());
        	for (int i=0; i<playersJson.length(); i++) {
        		JSONObject playerJson = playersJson.optJSONObject(i);
        		players.add(new InvitePlayerInfo(playerJson));
        	}
        }
	}
	
	/** Find the InvitePlayerInfo for the specified player id.
	 * @param playerId the Wordsmith user id
	 * @return the invitation info for the player or null if not invited */
	public InvitePlayerInfo getPlayerInfo(String playerId) {
		// Returns null both when there is no player list and when no entry's ID equals the given
		// one. The first match wins.
		if (this.players != null) {
			for (InvitePlayerInfo player : players) {
				if (player.getPlayerId().equals(playerId))
					return player;
			}
		}
		return null;
	}

	/** ID of the invite.
	 */
	public String getInviteId() {
		return this.inviteId;
	}
	 
	/** Date user invited.
	 */
	public Date getInviteDate() {
		return this.inviteDate;
	}
	 
	/** ID of the player who invited user.
	 */
	public String getFromPlayerId() {
		return this.fromPlayerId;
	}
	 
	/** ID of the game related to the invite.
	 */
	public String getGameId() {
		return this.gameId;
	}

	/** Maximum number of seconds a player has per turn.
	 */
	public int getTurnTimeLimit() {
		return this.turnTimeLimit;
	}

	/** Number of players in the game.
	 */
	public int getNumberOfPlayers() {
		return this.numberOfPlayers;
	}

	/** The status of users in the invite, or null if not present.
	 */
	public List<InvitePlayerInfo> getPlayers() {
		return this.players;
	}

}
