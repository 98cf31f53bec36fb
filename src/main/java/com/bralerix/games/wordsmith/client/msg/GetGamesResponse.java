package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.GameInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contains data from players games.
 */
public class GetGamesResponse
{
	/** Information about the players' games. */
	private GameInfo[] games;
	
	/** List of game identifiers for which the info was not updated. */
	private Set<String> notModifiedIds;
	
	/**
	 * Parses the "games" and "notModifiedIds" arrays of a game list reply.
	 */
	public GetGamesResponse( JSONObject obj )
	{
		JSONArray a = obj.optJSONArray( "games" );
		
		if( a != null )
		{
			// The array has one slot per entry of the reply, so indexes match the server's order.
			games = new GameInfo[a.length()];
			
			for( int i = 0; i < a.length(); i++ )
			{
				JSONObject o = a.optJSONObject( i );
				
				// Entries that are not JSON objects leave a null slot in games rather than
				// shifting later entries.
				if( o != null )
				{
					games[i] = new GameInfo( o );
				}
			}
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
	 * Returns the number of player games in response.
	 * @return
	 */
	public int getGameCount()
	{
		return games == null ? 0 : games.length;
	}
	
	/**
	 * Returns the given game info.
	 * @param i
	 * @return
	 */
	public GameInfo getGame( int i )
	{
		return games[i];
	}
	
	/**
	 * Returns the list of game identifiers that have not been modified.
	 * @return
	 */
	public Set<String> getNotModifiedIds()
	{
		return notModifiedIds;
	}
}
