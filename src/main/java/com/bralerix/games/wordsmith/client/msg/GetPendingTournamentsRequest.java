/*
 * Fetches the pending tournament list for one player. The player id goes into the query string,
 * the cached etags go into a form body posted to that URL, and the JSON reply is wrapped in a
 * GetPendingTournamentsResponse.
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
 * Request for looking up pending tournaments.
 */
public class GetPendingTournamentsRequest extends BaseRequest
{
    /**
     * URI pattern for simple listing of pending tournaments. Parameters are player
     * identifier.
     */
    private static final String GET_PENDING_TOURNAMENTS_URI = "/tournament/pendinglist?p=%1$s";
    
    /**
     * playerId is formatted into the path as given, without URL encoding.
     */
    public GetPendingTournamentsResponse execute( String playerId, List<String> etags) throws WordsException, IOException
    {
        String url = resolveUrl( String.format( GET_PENDING_TOURNAMENTS_URI, playerId));
        
        if( Log.isLoggable( TAG, 3 ))
        {
            Log.d( TAG, "Looking up pending tournaments: " + url );
        }
        
        FormBody.Builder bob = new FormBody.Builder();
        
        // The etags must be added before bob.build(), because an OkHttp FormBody cannot be changed
        // once it is built.
        setETagList( bob, etags );
        
        Request.Builder req = new Request.Builder().url( url ).post( bob.build() );
        
        JSONObject response = send( req );
        
        return new GetPendingTournamentsResponse( response );
    }
    
}
