package com.bralerix.games.wordsmith.client.model;

import com.bralerix.games.wordsmith.WordsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Object describing a tournament before it kicks off.
 */
public class PendingTournamentInfo 
{
	private String etag;
	private String pendingTournamentId;
    private String tournamentId;
    private Date createDate;
    private String tournamentType;
    private int numberOfPlayers;
    private int turnTimeLimit;
    private int cost;
    private List<TournamentInviteInfo> invites;
	
    public PendingTournamentInfo(JSONObject json) 
	{
        this.pendingTournamentId = WordsUtils.optString(json, "pendingTournamentId", null);
            
        this.tournamentId = WordsUtils.optString(json, "tournamentId", null);
            
        this.createDate = WordsUtils.optDate(json, "createDate", null);
            
        this.etag = WordsUtils.optString(json, "etag", null);

        this.tournamentType = WordsUtils.optString(json, "tournamentType", null);
            
        // Missing counts, limits and cost all default explicitly to 0.
        this.numberOfPlayers = json.optInt("numberOfPlayers", 0);
            
        this.turnTimeLimit = json.optInt("turnTimeLimit", 0);
            
        this.cost = json.optInt("cost", 0);
        
        // When "invites" is absent the list stays null rather than empty, and getInviteFor checks
        // for that.
        JSONArray invitesJson = json.optJSONArray("invites");
        if (invitesJson != null) {
        	this.invites = new ArrayList<TournamentInviteInfo>(invitesJson.length());
        	for (int i=0; i<invitesJson.length(); i++) {
        		JSONObject inviteJson = invitesJson.optJSONObject(i);
        		TournamentInviteInfo invite = new TournamentInviteInfo(inviteJson);
        		invites.add(invite);
        	}
        }
	}

	/**
	 * The ID of the pending tournament.
	 */
	public String getPendingTournamentId() {
		return pendingTournamentId;
	}

	/**
     * The ID of the tournament.
	 */
	public String getTournamentId() {
		return tournamentId;
	}

	/**
	 * The date the tournament was created.
	 */
	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * The tournament type.
	 */
	public String getTournamentType() {
		return tournamentType;
	}

	/**
	 * Maximum number of players in each game.
	 */
	public int getNumberOfPlayers() {
		return numberOfPlayers;
	}

	/**
	 * Turn time in seconds.
	 */
	public int getTurnTimeLimit() {
		return turnTimeLimit;
	}

	/**
	 * Pending invites to join the tournament, or null if not present.
	 */
	public List<TournamentInviteInfo> getInvites() {
		return invites;
	}
	
	/** Gets the tournament invite of the specified player (if present).
	 * @param playerId Wordsmith user id
	 * @return the TournamentInviteInfo or null if not invited */
	public TournamentInviteInfo getInviteFor(String playerId) {
		// Returns null when there is no invite list or no invite matches the player ID. The first
		// matching invite wins.
		if (getInvites() == null) {
			return null;
		}
		for (TournamentInviteInfo invite : getInvites()) {
			if (invite.getPlayerId().equals(playerId)) {
				return invite;
			}
		}
		return null;
	}

	/**
	 * Entry fee.
	 */
	public int getCost() {
		return cost;
	}

	/**
	 * Etag for the pending tournament.
	 */
	public String getEtag() {
		return etag;
	}

}
