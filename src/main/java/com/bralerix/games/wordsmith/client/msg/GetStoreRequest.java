package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.WordsUtils;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Request for loading the store associated with the given store type for player.
 */
public class GetStoreRequest extends BaseRequest
{
	/** Format string for uri for loading the store. */
	private static final String STORE_URI = "/commerce/store?p=%s&st=%s";
	
	/**
	 * Executes the request and blocks the calling thread until the response arrives.
	 * @param playerId player identifier.
	 * @param storeType store type.
	 * @return
	 * @throws WordsException
	 * @throws IOException
	 */
	public GetStoreResponse execute( String playerId, String storeType ) throws WordsException, IOException
	{
		// A null store type is passed through WordsUtils.notNull before it fills the "st"
		// parameter.
		String url = resolveUrl( String.format( STORE_URI, playerId, WordsUtils.notNull( storeType )));
		
		// All parameters are in the URL, so the POST body is empty.
		Request.Builder req = new Request.Builder().url( url ).post( emptyBody() );
		
		JSONObject response = send( req );
		
		return new GetStoreResponse( response );
	}
}
