/*
 * Holds the success node of a C2DM reply without reading any field from it.
 */
package com.bralerix.games.wordsmith.client.msg;

import org.json.JSONObject;

public class C2DMResponse
{
    public C2DMResponse(JSONObject json)
    {
    }
}
