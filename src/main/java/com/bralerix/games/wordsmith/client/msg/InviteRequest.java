/*
 * Sends an invite to players named by PlayerRef values. execute builds numbered, URL-encoded name
 * parameters plus an optional tournament division and game expiry, posts an empty body, and wraps
 * the reply in an InviteResponse. onError turns two server error codes into exceptions listing the
 * affected names and passes every other code to the base class.
 */
package com.bralerix.games.wordsmith.client.msg;

import com.bralerix.android.util.Log;
import com.bralerix.games.wordsmith.client.PlayerNotFoundException;
import com.bralerix.games.wordsmith.client.UpgradeRequiredException;
import com.bralerix.games.wordsmith.client.WordsException;
import com.bralerix.games.wordsmith.core.net.ProtocolConstants;
import com.bralerix.games.wordsmith.model.PlayerRef;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests sending the given invite to the given player.
 * 
 */
public class InviteRequest extends BaseRequest
{
    /** URI template. */
    private static final String INVITE_BYNAME_URI = "/invite/byname?i=%1$s&p=%2$s&%3$s";
    
    public InviteResponse execute( String inviteId, String playerId, List<PlayerRef> players, int tournamentDivision,
            String gameExpiry) throws WordsException, IOException
    {
        StringBuilder names = new StringBuilder();
        
        for( int i = 0; i < players.size(); i++ )
        {
            // An ampersand goes only between pairs, so the string never starts with one; the
            // template supplies the separator before it.
            if( names.length() != 0 )
            {
                names.append( '&' );
            }
            
            String val = players.get( i ).formatValue();
            
            // Names are numbered from 1, so Ann Lee and Bo give n1=Ann+Lee&n2=Bo, because
            // URLEncoder turns spaces into plus signs.
            names.append( 'n' );
            names.append( i + 1 );
            names.append( '=' );
            names.append( URLEncoder.encode(val, "UTF-8") );
        }
        
        // A zero division adds nothing, while division 3 appends &td=3 after the names.
        if( tournamentDivision != 0 )
        {
            names.append( "&td=" );
            names.append( tournamentDivision );
        }
        
        String url = resolveUrl( String.format( INVITE_BYNAME_URI, inviteId, playerId,
                names.toString() ));
        
        // gameExpiry is appended after the template is resolved and, unlike the names, is not
        // URL-encoded.
        if( gameExpiry != null )
        {
            url += "&g=" + gameExpiry;
        }
        
        if( Log.isLoggable( TAG, 3 ))
        {
            Log.d( TAG, "Sending invite by name: " + url );
        }
        
        Request.Builder req = new Request.Builder().url( url ).post( emptyBody() );
        
        JSONObject response = send( req );
        
        InviteResponse ret = new InviteResponse( response );
        
        if( Log.isLoggable( TAG, 3 ))
        {
            Log.d( TAG, "Requested invite by name. names=" + players );
        }
        
        return ret;
    }
    
    @Override
    protected void onError(int errCode, JSONObject response) throws WordsException, IOException {
        // The optional notFound array is copied into the exception; if it is absent, the list is
        // simply empty.
        if( errCode == ProtocolConstants.E_PLAYER_NOT_FOUND ) {
            List<String> notFound = new ArrayList<String>();
            try
            {
                JSONArray notFoundArr = response.optJSONArray( "notFound" );
                
                if( notFoundArr != null )
                {
                    for( int i = 0; i < notFoundArr.length(); i++ )
                    {
                        String name = notFoundArr.getString( i );
                        
                        notFound.add( name );
                    }
                }
                
                // PlayerNotFoundException is not a JSONException, so this throw skips the catch
                // below and leaves the method.
                throw new PlayerNotFoundException( "Player not found.", errCode, notFound );
            }
            catch( JSONException e )
            {
                // A parse failure is rethrown as an IOException with the raw response in its
                // message and the JSONException as its cause.
                IOException ioe = new IOException( "Cannot parse JSON response: " + response );
                ioe.initCause( e );
                throw ioe;
            }    
        }
        else if( errCode == ProtocolConstants.E_4PLAYERS_UPGRADE_REQUIRED ) {
            try
            {
                List<String> upgradeRequired = new ArrayList<String>();
                // Unlike notFound, this array is read with getJSONArray, so a missing
                // upgradeRequired key ends in an IOException rather than an
                // UpgradeRequiredException.
                JSONArray upgradeRequiredArr = response.getJSONArray( "upgradeRequired" );
                
                for( int i = 0; i < upgradeRequiredArr.length(); i++ )
                {
                    String name = upgradeRequiredArr.getString( i );
                    
                    upgradeRequired.add( name );
                }
                
                throw new UpgradeRequiredException( "Player requires upgrade.", errCode, upgradeRequired );
            }
            catch( JSONException e )
            {
                IOException ioe = new IOException( "Cannot parse JSON response: " + response );
                ioe.initCause( e );
                throw ioe;
            }    
        } else {
            // Every other error code goes to the BaseRequest handling.
            super.onError(errCode, response);
        }
    }
    
}
