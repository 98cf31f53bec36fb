package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Request for looking up the invites of a player. The player's cached etag is
 * sent along with the request.
 */
public class GetInvitesRequest extends BaseRequest
{
    /**
     * URI pattern for simple listing of invites. Parameters are player
     * identifier.
     */
    private static final String GET_INVITES_URI = "/invites?p=%1$s";
    
    /**
     * Looks up the player's invites, sending the cached etag so the server can report which
     * invites are unchanged.
     */
    public GetInvitesResponse execute( String playerId, String etag) throws WordsException, IOException
    {
        String url = resolveUrl( String.format( GET_INVITES_URI, playerId));
        
        if( Log.isLoggable( TAG, 3 ))
        {
            Log.d( TAG, "Looking up invites: " + url );
        }
        
        FormBody.Builder bob = new FormBody.Builder();
        
        // The etag travels in the POST form body, not in the URL.
        setETag( bob, etag );
        
        Request.Builder req = new Request.Builder().url( url ).post( bob.build() );
        
        // Blocks until the server answers; the reply is parsed into invite lists and a new etag.
        JSONObject response = send( req );
        
        return new GetInvitesResponse( response );
    }
    
}
