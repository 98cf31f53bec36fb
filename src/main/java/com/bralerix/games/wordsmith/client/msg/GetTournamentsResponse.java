package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.TournamentInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contains data from Words! tournament list.
 */
public class GetTournamentsResponse
{
	/** Tournament list. */
	private List<TournamentInfo> tournaments;
	
	/** List of identifiers for which the info was not updated. */
	private Set<String> notModifiedIds;
	
	/**
	 * Parses the "tournaments" and "notModifiedIds" arrays of a tournament list reply.
	 */
	public GetTournamentsResponse( JSONObject obj )
	{
		JSONArray a = obj.optJSONArray( "tournaments" );
		
		if( a != null )
		{
			tournaments = new ArrayList<TournamentInfo>( a.length() );
			
			for( int i = 0; i < a.length(); i++ )
			{
				JSONObject o = a.optJSONObject( i );
				
				// Entries that are not JSON objects are skipped, so the list can be shorter than
				// the array.
				if( o != null )
				{
					tournaments.add( new TournamentInfo( o ));
				}
			}
		}
		else
		{
			// With no "tournaments" array the list is empty and immutable.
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
	 * @return the tournaments
	 */
	public List<TournamentInfo> getTournaments()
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
