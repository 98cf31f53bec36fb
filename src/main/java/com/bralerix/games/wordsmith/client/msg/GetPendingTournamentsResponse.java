package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.PendingTournamentInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contains data from Words! pending tournament list.
 */
public class GetPendingTournamentsResponse
{
	/** Pending tournament list. */
	private List<PendingTournamentInfo> tournaments;
	
	/** List of identifiers for which the info was not updated. */
	private Set<String> notModifiedIds;
	
	/**
	 * Parses the "pendingTournaments" and "notModifiedIds" arrays of a pending tournament reply.
	 */
	public GetPendingTournamentsResponse( JSONObject obj )
	{
		JSONArray a = obj.optJSONArray( "pendingTournaments" );
		
		if( a != null )
		{
			tournaments = new ArrayList<PendingTournamentInfo>( a.length() );
			
			for( int i = 0; i < a.length(); i++ )
			{
				JSONObject o = a.optJSONObject( i );
				
				// Entries that are not JSON objects are skipped, so the list can be shorter than
				// the array.
				if( o != null )
				{
					tournaments.add( new PendingTournamentInfo( o ));
				}
			}
		}
		else
		{
			// With no "pendingTournaments" array the list is empty and immutable.
			tournaments = Collections.emptyList();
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
	 * @return the pending tournaments
	 */
	public List<PendingTournamentInfo> getPendingTournaments()
	{
		return tournaments;
	}
	
	/**
	 * Returns the list of identifiers that have not been modified.
	 * 
	 * @return
	 */
	public Set<String> getNotModifiedIds()
	{
		return notModifiedIds;
	}
}
