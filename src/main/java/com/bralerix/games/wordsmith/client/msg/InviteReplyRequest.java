/*
 * Accepts or declines one invite by posting an empty body to a URL naming the player, the invite
 * and the choice, and returns the invite and game parsed from the reply.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.WordsException;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Sends an invite reply to the given player.
 *
 */
public class InviteReplyRequest extends BaseRequest
{
    /** Format string for URI for sending invite reply. */
    private static final String INVITE_REPLY_URI = "/invite/reply?p=%1$s&i=%2$s&r=%3$s";
    
    public InviteReplyResponse execute( String playerId, String inviteId, boolean accept ) throws WordsException, IOException
    {
        // The boolean is formatted with %s, so accepting gives r=true and declining gives r=false.
        String url = resolveUrl( String.format( INVITE_REPLY_URI, playerId, inviteId, accept ));
        
        if( Log.isLoggable( TAG, 3 ))
        {
            Log.d( TAG, "Sending invite reply: " + url );
        }
        
        // Every argument travels in the query string, so the POST body stays empty.
        Request.Builder req = new Request.Builder().url( url ).post( emptyBody() );
        
        JSONObject response = send( req );
        
        return new InviteReplyResponse( response );
    }
    
}
