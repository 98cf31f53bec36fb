package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.games.wordsmith.client.model.SystemMessage;

import org.json.JSONObject;

/**
 * Contains a system message loaded from the server.
 */
public class GetSystemMessageResponse
{
	/** The system message. */
	private SystemMessage message;
	
	/**
	 * The whole reply object is the system message; there is no wrapping field.
	 */
	public GetSystemMessageResponse( JSONObject obj )
	{
		this.message = new SystemMessage( obj );
	}
	
	/**
	 * System message contained in this response.
	 * @return
	 */
	public SystemMessage getSystemMessage()
	{
		return message;
	}
}
