/*
 * Asks the server for a random invite. The player id and the requested player count go into the
 * URL, an optional tournament division is appended, and an empty POST is sent whose JSON reply
 * becomes an InviteResponse.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Makes a request to find random players.
 * 
 */
public class InviteRandomRequest extends BaseRequest
{
    /** Format string for URI for sending a random invite. */
    private static final String INVITE_RANDOM_URI = "/invite/random?p=%1$s&n=%2$d";
    
    public InviteResponse execute( String playerId, int noPlayers, int tournamentDivision ) throws WordsException, IOException
    {
        String url = resolveUrl( String.format( INVITE_RANDOM_URI, playerId, noPlayers ));
        
        // Zero means no division, so td is left out; for example, division 2 with 4 players yields
        // p=id&n=4&td=2.
        if( tournamentDivision != 0 )
        {
            url += "&td=" + tournamentDivision;
        }
        
        if( Log.isLoggable( TAG, 3 ))
        {
            Log.d( TAG, "Sending invite random: " + url );
        }
        
        Request.Builder req = new Request.Builder().url( url ).post( emptyBody() );
        
        JSONObject response = send( req );
        
        return new InviteResponse( response );
    }
    
}
