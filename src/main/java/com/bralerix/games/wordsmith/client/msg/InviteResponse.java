package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.InviteInfo;

import org.json.JSONObject;

/**
 * Response to an invite request, containing the invite, if present.
 */
public class InviteResponse
{
	private InviteInfo invite;
	
	public InviteResponse( JSONObject obj )
	{
		// The invite is read only when the reply has an "inviteId"; otherwise getInvite returns
		// null.
		if( obj.has( "inviteId" ))
		{
			this.invite = new InviteInfo( obj );
		}
	}
	
	public InviteInfo getInvite()
	{
		return invite;
	}
}
