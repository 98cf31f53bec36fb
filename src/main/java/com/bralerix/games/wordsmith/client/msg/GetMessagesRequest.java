package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Request for preparing messages received from the server.
 */
public class GetMessagesRequest extends BaseRequest
{
	/** Format string for uri for preparing messages. */
	private static final String PREPARE_MESSAGES_URI = "/messages?p=%s&d=%s";
	
	/**
	 * Executes the request and blocks the calling thread until the response arrives.
	 * @param playerId player identifier.
	 * @param deviceId the device identifier.
	 * @param transactionId if not null, the transaction identifier is added to the request.
	 * @return
	 * @throws WordsException
	 * @throws IOException
	 */
	public GetMessagesResponse execute( String playerId, String deviceId, String transactionId ) throws WordsException, IOException
	{
		// The player and device identifiers fill the two %s slots in that order.
		String url = resolveUrl( String.format( PREPARE_MESSAGES_URI, playerId, deviceId));
		
		// The transaction identifier is appended only when given, as the "i" query parameter.
		if( transactionId != null )
		{
			url += "&i=" + transactionId;
		}
		
		if( Log.isLoggable( TAG, 3 ))
		{
			Log.d( TAG, "Preparing message transfer: " + url );
		}
		
		// The request carries its data in the URL, so the POST body is empty.
		Request.Builder req = new Request.Builder().url( url ).post( emptyBody() );
		
		JSONObject response = send( req );
		
		return new GetMessagesResponse( response );
	}
}
