package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.model.InviteInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contains data from player invites.
 */
public class GetInvitesResponse
{
	/** Invite list. */
	private List<InviteInfo> invites;
	
	/** List of invite identifiers for which the info was not updated. */
	private Set<String> notModifiedIds;
	
	/** ETag value for the response. */
	private String etag;
	
	/**
	 * Parses the etag, the "invites" array and the "notModifiedIds" array of an invite list reply.
	 */
	public GetInvitesResponse( JSONObject obj )
	{
		// The etag stays null when the reply has none.
		etag = WordsUtils.optString( obj, "etag", null );
		
		JSONArray a = obj.optJSONArray( "invites" );
		
		if( a != null )
		{
			invites = new ArrayList<InviteInfo>( a.length() );
			
			for( int i = 0; i < a.length(); i++ )
			{
				JSONObject o = a.optJSONObject( i );
				
				// Entries that are not JSON objects are skipped, so the list can be shorter than
				// the array.
				if( o != null )
				{
					invites.add( new InviteInfo( o ));
				}
			}
		}
		else
		{
			// With no "invites" array the list is empty and immutable, so callers must not add to
			// it.
			invites = Collections.emptyList();
		}
		
		JSONArray notModifiedArr = obj.optJSONArray( "notModifiedIds" );
		
		if( notModifiedArr != null )
		{
			notModifiedIds = new HashSet<String>( notModifiedArr.length() );
			
			for( int i = 0; i < notModifiedArr.length(); i++ )
			{
				String id = notModifiedArr.optString( i );
				
				if( id != null )
				{
					notModifiedIds.add( id );
				}
			}
		}
		else
		{
			// With no "notModifiedIds" array the set is empty and immutable.
			notModifiedIds = Collections.emptySet();
		}
	}
	
	/**
	 * @return the invites
	 */
	public List<InviteInfo> getInvites()
	{
		return invites;
	}
	
	/**
	 * Returns the list of invite identifiers that have not been modified.
	 * @return
	 */
	public Set<String> getNotModifiedIds()
	{
		return notModifiedIds;
	}
	
	/**
	 * Returns the ETag value for the operation.
	 * @return
	 */
	public String getEtag()
	{
		return etag;
	}
}
