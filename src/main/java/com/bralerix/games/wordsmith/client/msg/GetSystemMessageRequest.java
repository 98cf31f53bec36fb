package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Request for acquiring a system message.
 */
public class GetSystemMessageRequest extends BaseRequest
{
	/**
	 * Parameters are the player identifier and the system message identifier, in that order.
	 */
	private static final String URI = "/systemMessage?p=%1$s&m=%2$s";
	
	/**
	 * Executes the request and blocks the calling thread until the response
	 * arrives.
	 * 
	 * @param playerId player identifier
	 * @param messageId system message identifier
	 * @return
	 * @throws WordsException
	 * @throws IOException
	 */
	public GetSystemMessageResponse execute( String playerId, String messageId ) throws WordsException, IOException
	{
		String url = resolveUrl( String.format( URI, playerId, messageId ));
		
		if( Log.isLoggable( TAG, 3 ))
		{
			Log.d( TAG, "Loading system message: " + url );
		}
		
		// No body or method is set on the builder, so OkHttp sends this request as a GET.
		Request.Builder req = new Request.Builder().url( url );
		
		JSONObject response = send( req );
		
		return new GetSystemMessageResponse( response );
	}
}
