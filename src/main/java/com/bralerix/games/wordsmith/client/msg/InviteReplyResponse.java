/*
 * Reads an optional invite object and an optional game object from the reply JSON.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.GameInfo;
import com.bralerix.games.wordsmith.client.model.InviteInfo;

import org.json.JSONObject;

/**
 * Response to an invite reply, containing the invite and the game, if present.
 */
public class InviteReplyResponse
{
	private InviteInfo invite;
	private GameInfo game;
	
	public InviteReplyResponse( JSONObject obj )
	{
		JSONObject o = obj.optJSONObject( "invite" );
		
		if( o != null )
		{
			this.invite = new InviteInfo( o );
		}
		
		// Each key is checked on its own, and a missing or non-object value leaves that field
		// null, so callers of getGame and getInvite must handle null.
		o = obj.optJSONObject( "game" );
		
		if( o != null )
		{
			this.game = new GameInfo( o );
		}
	}
	
	public GameInfo getGame()
	{
		return game;
	}
	
	public InviteInfo getInvite()
	{
		return invite;
	}
}
