/*
 * Fetches the tournament list for one player by posting the cached etags as a form to a URL
 * carrying the player id, then wraps the JSON reply in a GetTournamentsResponse; apart from the
 * path it works like the pending tournament request.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Request for looking up tournaments.
 */
public class GetTournamentsRequest extends BaseRequest
{
	/**
	 * URI pattern for simple listing of tournaments. Parameters are player identifier.
	 */
	private static final String GET_TOURNAMENTS_URI = "/tournament/list?p=%1$s";
	
	public GetTournamentsResponse execute( String playerId, List<String> etags ) throws WordsException, IOException
	{
		String url = resolveUrl( String.format( GET_TOURNAMENTS_URI, playerId ));
		
		if( Log.isLoggable( TAG, 3 ))
		{
			Log.d( TAG, "Looking up tournaments: " + url );
		}
		
		FormBody.Builder bob = new FormBody.Builder();
		
		// The etags must be added before bob.build(), as the built FormBody cannot change.
		setETagList( bob, etags );
		
		Request.Builder req = new Request.Builder().url( url ).post( bob.build() );
		
		JSONObject response = send( req );
		
		return new GetTournamentsResponse( response );
	}
}
