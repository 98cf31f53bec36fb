/*
 * Holds the success node of an add-friend reply without reading any field from it.
 */
package com.bralerix.games.wordsmith.client.msg;

import org.json.JSONObject;

public class AddFriendResponse
{
    public AddFriendResponse(JSONObject json)
    {
    }
}
